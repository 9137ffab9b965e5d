package unnamed;

/**
 * Told by LifecycleMonitor when the app's activities all leave the screen or one comes back.
 */
public interface ForegroundListener {

    void onForeground();

    void onBackground();
}
