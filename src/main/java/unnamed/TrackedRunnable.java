package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

public final class TrackedRunnable extends AbstractDirectTask implements Runnable {

    public static final long serialVersionUID = 1811839108042568751L;

    public TrackedRunnable(Runnable run) {
        super(run);
    }

    @Override
    public void run() {
        // runner holds the running thread only while runnable.run() executes. It is cleared both on return and
        // on throw.
        runner = Thread.currentThread();
        try {
            runnable.run();
            runner = null;
        }
        catch(Throwable e) {
            runner = null;
            lazySet(FINISHED);
            RxJavaPlugins.onError(e);
        }
    }
}
