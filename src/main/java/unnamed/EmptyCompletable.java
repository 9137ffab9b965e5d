/*
 * Observable that emits no items and completes as soon as it is subscribed, also usable as a
 * callable returning null; EMPTY is a shared instance.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;

/** An empty source; {@link #call()} yields null. */
public final class EmptyCompletable extends Observable<Object>
        implements ResultCallable<Object> {

    public static final Observable<Object> EMPTY = new EmptyCompletable();

    @Override
    public void subscribeActual(Observer<? super Object> subscriber) {
        // Calls onSubscribe with an already-disposed disposable, then onComplete, and nothing
        // else.
        EmptyDisposable.complete(subscriber);
    }

    @Override
    public Object call() {
        return null;
    }
}
