package unnamed;

/**
 * Told when the liveness detector has finished and when the check has passed.
 */
public interface LiveDetectListener {
    void onDetectComplete();

    void onLiveSuccess();
}
