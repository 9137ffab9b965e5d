/*
 * Contract for named nodes that link to a parent and test names through matches.
 */
package unnamed;

public interface Identifiable {
    Identifiable getParent();

    String getName();

    boolean matches(String name);

    @Override // java.lang.Object
    String toString();
}
