package unnamed

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Timers on the main thread.
 */
object RxTimer {

    /** Ticks once a second with the seconds left, count - 1 down to 0. */
    @JvmStatic
    fun countdown(count: Long): Observable<Long> =
        Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
            .map { count - 1 - it }
            .observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun countdown(count: Int): Observable<Long> = countdown(count.toLong())

    @JvmStatic
    fun countDown(count: Long): Observable<Long> = countdown(count)

    @JvmStatic
    fun countDown(count: Int): Observable<Long> = countdown(count.toLong())

    /** One tick (0) after delayMillis. */
    @JvmStatic
    fun timer(delayMillis: Long): Observable<Long> =
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun timer(delayMillis: Int): Observable<Long> = timer(delayMillis.toLong())
}
