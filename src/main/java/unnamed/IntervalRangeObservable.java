/*
 * Emits the Long values from start to end, one each period after initialDelay, then completes.
 * subscribeActual gives the observer an IntervalRangeObserver as its Disposable and schedules that
 * same object as the periodic task. Disposing it cancels the schedule. With TrampolineScheduler
 * the task runs through a created Worker that becomes the resource; other schedulers use
 * schedulePeriodicallyDirect.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class IntervalRangeObservable extends Observable<Long> {
    public final Scheduler scheduler;
    public final long start;
    public final long end;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;

    public IntervalRangeObservable(long start, long end, long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
        this.start = start;
        this.end = end;
    }

    @Override
    public void subscribeActual(Observer<? super Long> observer) {
        IntervalRangeObservable.IntervalRangeObserver is = new IntervalRangeObservable.IntervalRangeObserver(observer, this.start, this.end);
        // onSubscribe comes before scheduling so the downstream can dispose before the first tick.
        observer.onSubscribe(is);
        Scheduler sh = this.scheduler;
        if (sh instanceof TrampolineScheduler) {
            Scheduler.Worker w = sh.createWorker();
            is.setResource(w);
            w.schedulePeriodically(is, this.initialDelay, this.period, this.unit);
        } else {
            Disposable d = sh.schedulePeriodicallyDirect(is, this.initialDelay, this.period, this.unit);
            is.setResource(d);
        }

    }

    /**
     * Holds the schedule's Disposable in itself, so disposing the observer also cancels the
     * periodic task.
     */
    public static final class IntervalRangeObserver extends AtomicReference<Disposable> implements Disposable, Runnable {
        public static final long serialVersionUID = 1891866368734007884L;
        public final Observer<? super Long> downstream;
        public final long end;
        public long count;

        public IntervalRangeObserver(Observer<? super Long> actual, long start, long end) {
            this.downstream = actual;
            this.count = start;
            this.end = end;
        }

        public void setResource(Disposable d) {
            // If the observer was disposed before scheduling returned, setOnce disposes the new
            // resource at once.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public boolean isDisposed() {
            return this.get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            // Each tick emits the current count and advances it, e.g. start 3 and end 5 emit 3, 4,
            // 5 and then complete.
            if (!this.isDisposed()) {
                long c2 = this.count;
                this.downstream.onNext(c2);
                if (c2 == this.end) {
                    // Disposal comes before onComplete so no later tick can emit after completion.
                    DisposableHelper.dispose(this);
                    this.downstream.onComplete();
                    return;
                }

                this.count = c2 + 1L;
            }
        }
    }
}
