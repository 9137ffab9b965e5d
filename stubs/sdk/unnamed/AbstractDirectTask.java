// Stand-in for RxJava2's io.reactivex.internal.schedulers.AbstractDirectTask, which the library
// keeps package-private: the base of TrackedRunnable (the runnable, its running thread, FINISHED).
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractDirectTask extends AtomicReference<Future<?>> {

    protected static final FutureTask<Void> FINISHED = new FutureTask<Void>(() -> null);

    protected final Runnable runnable;

    protected Thread runner;

    protected AbstractDirectTask(Runnable runnable) {
        this.runnable = runnable;
    }
}
