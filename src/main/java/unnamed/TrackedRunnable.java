package unnamed;

public final class TrackedRunnable extends ey2 implements Runnable {

    public static final long serialVersionUID = 1811839108042568751L;

    public TrackedRunnable(Runnable run) {
        super(run);
    }

    @Override
    public void run() {
        // b holds the running thread only while a.run() executes. It is cleared both on return and
        // on throw.
        b = Thread.currentThread();
        try {
            a.run();
            b = null;
        }
        catch(Throwable e) {
            b = null;
            lazySet(c);
            zy2.p(e);
        }
    }
}
