package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The certification SDK's shared state: the current liveness check, the user's parameters, the
 * look of the screens, and where the flow's result goes (resultCallback, set by whoever starts
 * the flow). Results are handed over on the main thread.
 */
public final class ResultDispatcher {
    private static final ResultDispatcher INSTANCE = new ResultDispatcher();

    public ResultCallback resultCallback;
    private LiveInfo liveInfo;
    private final CertParams certParams = new CertParams();
    private final ThemeConfig themeConfig = new ThemeConfig();
    private final UiConfig uiConfig = new UiConfig();
    private volatile boolean libraryLoaded;
    private Handler handler;

    public static ResultDispatcher getInstance() {
        return INSTANCE;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    public CertParams getCertParams() {
        return certParams;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void updateLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public void setLibraryLoaded(boolean loaded) {
        this.libraryLoaded = loaded;
    }

    /** Hands the flow's result to resultCallback, if one is set. */
    public void dispatchResult(ApiResponse result) {
        ResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /** Like dispatchResult, but later, from the main thread. */
    public void postEvent(final ApiResponse result) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchResult(result);
            }
        });
    }

    public synchronized void runOnMainThread(Runnable runnable) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    /** The liveness screen is closing: its check is over. */
    public void onFaceLiveFinish() {
        liveInfo = null;
    }

    /** Drops whatever is still waiting to run on the main thread. */
    public synchronized void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
