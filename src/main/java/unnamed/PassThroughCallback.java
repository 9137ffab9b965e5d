/*
 * Forwards each result unchanged to the wrapped callback on the calling thread; the api argument
 * is not kept.
 */
package unnamed;

/**
 * Generic pass-through callback without extra processing.
 */
public final class PassThroughCallback implements ResultCallback {
    public final ResultCallback delegate;

    public PassThroughCallback(BytedCertApi api, ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(ApiResponse response) {
        delegate.onResult(response);
    }
}
