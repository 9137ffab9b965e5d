/*
 * Carries one response from PostingCallback to the dispatcher's main-thread runner and, when run,
 * hands it to that callback's delegate.
 */
package unnamed;

/**
 * Runnable that delivers result to callback.
 */
public final class PostResultRunnable implements Runnable {
    public final PostingCallback parent;
    public final ApiResponse response;

    public PostResultRunnable(PostingCallback parent, ApiResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public final void run() {
        parent.delegate.onResult(response);
    }
}
