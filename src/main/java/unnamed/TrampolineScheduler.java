/*
 * Runs work on the calling thread rather than a pool. scheduleDirect runs a task at once or after
 * sleeping for its delay. Each worker keeps a priority queue ordered by due time, then by enqueue
 * counter. The thread whose enqueue finds no drain running drains the queue, while enqueues made
 * during a drain only add to it. Delayed tasks are wrapped in SleepingRunnable, which sleeps until
 * they are due. Disposing a worker stops the drain and clears the queue, and CancelTask lets a
 * queued entry be skipped and removed.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrampolineScheduler extends Scheduler {
    /**
     * One shared instance serves all callers; workers are created per call to createWorker.
     */
    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }


    @Override
    public Scheduler.Worker createWorker() {
        return new TrampolineScheduler.TrampolineWorker();
    }


    @Override
    public Disposable scheduleDirect(Runnable run) {
        // The task has already run when this returns, so there is nothing left to cancel.
        RxJavaPlugins.onSchedule(run).run();
        return EmptyDisposable.INSTANCE;
    }


    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the caller for the whole delay. On interrupt the flag is restored, the error
            // goes to RxJavaPlugins, and the task is not run.
            unit.sleep(delay);
            RxJavaPlugins.onSchedule(run).run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(e);
        }

        return EmptyDisposable.INSTANCE;
    }

    public static final class TrampolineWorker extends Scheduler.Worker implements Disposable {
        public final PriorityBlockingQueue<TrampolineScheduler.TimedRunnable> queue = new PriorityBlockingQueue();
        /**
         * Counts drain requests; only the enqueue that raises it from 0 drains the queue.
         */
        public final AtomicInteger wip = new AtomicInteger();
        /**
         * Gives each entry an increasing index that breaks ties between equal due times.
         */
        public final AtomicInteger counter = new AtomicInteger();
        public volatile boolean disposed;

        public TrampolineWorker() {
        }


        @Override
        public boolean isDisposed() {
            return this.disposed;
        }


        @Override
        public Disposable schedule(Runnable run) {
            // Uses the current time as the due time, so the task sorts after entries due earlier.
            return this.enqueue(run, this.now(TimeUnit.MILLISECONDS));
        }


        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // The due time is now plus the delay in milliseconds, e.g. now 1000 and 250 ms give
            // 1250.
            long result = this.now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);
            return this.enqueue(new TrampolineScheduler.SleepingRunnable(run, this, result), result);
        }


        @Override
        public void dispose() {
            // Only sets the flag; a drain in progress clears the queue on its next pass.
            this.disposed = true;
        }

        public Disposable enqueue(Runnable run, long execTime) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            } else {
                TrampolineScheduler.TimedRunnable timedRunnable = new TrampolineScheduler.TimedRunnable(
                        run, execTime, this.counter.incrementAndGet()
                );
                this.queue.add(timedRunnable);
                // A drain loops while missed is non-zero: e.g. two enqueues during the drain raise
                // wip to 3, the first empty poll subtracts 1 and leaves 2, and the next empty poll
                // subtracts 2 and ends it.
                if (this.wip.getAndIncrement() == 0) {
                    int missed = 1;

                    do {
                        if (this.disposed) {
                            this.queue.clear();
                            return EmptyDisposable.INSTANCE;
                        }

                        TrampolineScheduler.TimedRunnable al = this.queue.poll();
                        if (al == null) {
                            missed = this.wip.addAndGet(-missed);
                        } else {
                            // Entries cancelled through CancelTask are skipped even if they were
                            // polled.
                            if (!al.disposed) {
                                al.runnable.run();
                            }
                        }
                    } while (missed != 0);

                    return EmptyDisposable.INSTANCE;
                } else {
                    // The task is still queued, so the caller gets a handle that can cancel it.
                    return Disposables.fromRunnable(new TrampolineScheduler.TrampolineWorker.CancelTask(timedRunnable));
                }
            }
        }

        /**
         * 标记任务已取消并将其移出队列。
         */
        public final class CancelTask implements Runnable {
            public final TrampolineScheduler.TimedRunnable timedRunnable;

            public CancelTask(TrampolineScheduler.TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                // The flag is set first so a drain that has already polled this entry still skips
                // it.
                timedRunnable.disposed = true;
                TrampolineWorker.this.queue.remove(timedRunnable);
            }
        }

    }

    public static final class SleepingRunnable implements Runnable {
        public final Runnable runnable;
        public final TrampolineScheduler.TrampolineWorker worker;
        public final long execTime;

        public SleepingRunnable(Runnable runnable, TrampolineScheduler.TrampolineWorker worker, long execTime) {
            this.runnable = runnable;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // Disposal is checked before and after the sleep, so disposing the worker during the
            // wait stops the task.
            if (!this.worker.disposed) {
                long t = this.worker.now(TimeUnit.MILLISECONDS);
                long delay = this.execTime;
                // Sleeps only for the remaining time; a task already due runs at once.
                if (delay > t) {
                    try {
                        Thread.sleep(delay - t);
                    } catch (InterruptedException e) {
                        // On interrupt the flag is restored, the error goes to RxJavaPlugins and
                        // the task is not run.
                        Thread.currentThread().interrupt();
                        RxJavaPlugins.onError(e);
                        return;
                    }
                }

                if (!this.worker.disposed) {
                    this.runnable.run();
                }

            }
        }
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final Runnable runnable;
        public final long time;
        public final int index;
        public volatile boolean disposed;

        public TimedRunnable(Runnable runnable, Long time, int index) {
            this.runnable = runnable;
            this.time = time;
            this.index = index;
        }

        @Override
        public int compareTo(TimedRunnable other) {
            // Equal due times fall back to the index, so they run in enqueue order.
            int timeCompare = ObjectHelper.compare(this.time, other.time);
            return timeCompare == 0 ? ObjectHelper.compare(this.index, other.index) : timeCompare;
        }
    }

}
