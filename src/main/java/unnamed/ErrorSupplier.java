/*
 * Observable that calls the supplied Callable on every subscription and delivers the returned
 * Throwable to the observer as an immediate error, passing an empty disposable. If the callable
 * returns null or throws, that failure is delivered instead.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import java.util.concurrent.Callable;

public final class ErrorSupplier<T> extends Observable<T> {

    public final Callable<? extends Throwable> error;

    public ErrorSupplier(Callable<? extends Throwable> error) {
        this.error = error;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Throwable throwable;

        try {
            throwable = error.call();
            ObjectHelper.requireNonNull(throwable, "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable t) {
            throwable = t;
            // A fatal throwable is rethrown here and never reaches the observer.
            Exceptions.throwIfFatal(t);
        }

        EmptyDisposable.error(throwable, observer);
    }
}
