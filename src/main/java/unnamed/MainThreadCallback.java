/*
 * Wraps a callback so each result is handed to ResultDispatcher.runOnMainThread and delivered to
 * the delegate from there; the api argument is not stored.
 */
package unnamed;

/**
 * Callback wrapper that delivers the result through the SDK context.
 */
public final class MainThreadCallback implements ResultCallback {
    public final ResultCallback delegate;

    public MainThreadCallback(BytedCertApi api, ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(final ApiResponse response) {
        ResultDispatcher.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                MainThreadCallback.this.delegate.onResult(response);
            }
        });
    }
}
