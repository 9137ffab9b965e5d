// Stand-in for the result base type of the unidentified library Success comes from.
package unnamed;

public abstract class Outcome<T> {
}
