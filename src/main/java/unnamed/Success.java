/*
 * Outcome subclass carrying a value; the dependency argument is ignored.
 */
package unnamed;

public final class Success<T> extends Outcome<T> {
    public final T value;

    public Success(OutcomeSource<? extends T> dependency, T value) {
        this.value = value;
    }
}
