package unnamed;

/**
 * Callback that posts the result through the SDK context.
 */
public final class PostingCallback implements ResultCallback {
    public final ResultCallback delegate;

    public PostingCallback(BytedCertApi api, ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(ApiResponse response) {
        // Delivery is deferred to SdkContext.post, and the delegate runs when the posted runnable
        // runs.
        ResultDispatcher.getInstance().runOnMainThread(new PostResultRunnable(this, response));
    }
}
