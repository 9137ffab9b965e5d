package unnamed;

/** An empty source; {@link #call()} yields null. */
public final class EmptyCompletable extends hv2<Object>
        implements CallableSource<Object> {

    /**
     * Shared instance; the class holds no state of its own.
     */
    public static final hv2<Object> EMPTY = new EmptyCompletable();

    @Override
    public void L(mv2<? super Object> subscriber) {
        kw2.a(subscriber);
    }

    @Override
    public Object call() {
        return null;
    }
}
