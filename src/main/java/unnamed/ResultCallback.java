package unnamed;

/**
 * Receives the outcome of a certification request or of the liveness flow.
 */
public interface ResultCallback {
    void onResult(ApiResponse response);
}
