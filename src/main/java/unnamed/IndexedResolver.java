/*
 * Extends Resolver with resolveIndex, which maps one int index to another.
 */
package unnamed;

public interface IndexedResolver<T> extends Resolver<T> {
    int resolveIndex(int index);
}
