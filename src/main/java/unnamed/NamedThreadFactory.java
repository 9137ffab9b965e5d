/*
 * Thread factory that uses its AtomicLong base as a thread-safe counter for names. Each thread it
 * makes is named prefix-N, with N starting at 1. It gets the configured priority and daemon
 * status, so it does not keep the process alive. useCustomThread chooses the NamedThread subclass
 * instead of a plain Thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A ThreadFactory implementation that creates named, prioritized daemon threads.
 */
public final class NamedThreadFactory extends AtomicLong
        implements ThreadFactory {
    public static final long serialVersionUID = -7789753024099756196L;

    public final String prefix;

    public final int priority;

    public final boolean useCustomThread;

    public NamedThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY, false);
    }

    public NamedThreadFactory(String prefix, int priority) {
        this(prefix, priority, false);
    }

    public NamedThreadFactory(String prefix, int priority, boolean useCustomThread) {
        this.prefix = prefix;
        this.priority = priority;
        this.useCustomThread = useCustomThread;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet runs before first use, so a prefix of io gives io-1, io-2 and so on.
        String name = prefix + '-' + incrementAndGet();
        Thread t = useCustomThread ? new NamedThread(runnable, name) : new Thread(runnable, name);
        t.setPriority(priority);
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + prefix + "]";
    }

    public static final class NamedThread extends Thread {

        public NamedThread(Runnable run, String name) {
            super(run, name);
        }
    }
}
