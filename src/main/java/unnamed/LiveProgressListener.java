package unnamed;

/**
 * Told the seconds left of the liveness countdown.
 */
public interface LiveProgressListener {
    void onProgressChanged(int progress);
}
