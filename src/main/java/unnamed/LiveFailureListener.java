package unnamed;

/**
 * Told when the liveness check fails: a title, a message and the failure type (2: time out).
 */
public interface LiveFailureListener {
    void onLiveFailed(String title, String message, int code);
}
