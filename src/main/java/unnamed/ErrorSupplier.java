package unnamed;

import java.util.concurrent.Callable;

/**
 * Each subscription calls the callable again, so every observer gets a fresh throwable.
 */
public final class ErrorSupplier<T> extends hv2<T> {

    public final Callable<? extends Throwable> error;

    public ErrorSupplier(Callable<? extends Throwable> error) {
        this.error = error;
    }

    @Override
    public void L(mv2<? super T> observer) {
        Throwable throwable;

        try {
            throwable = error.call();
            ow2.d(throwable, "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable t) {
            throwable = t;
            yv2.b(t);
        }

        kw2.c(throwable, observer);
    }
}
