// Stand-in for the result-source type of the unidentified library Success comes from; Success
// takes one and keeps nothing of it.
package unnamed;

public interface OutcomeSource<T> {
}
