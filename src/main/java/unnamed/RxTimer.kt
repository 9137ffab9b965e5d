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

    /** The same ticks for a span given in milliseconds (the PK end, the invite card's 30000 ms). */
    @JvmStatic
    fun countDown(millis: Long): Observable<Long> = countdown(millis / 1000)

    @JvmStatic
    fun countDown(millis: Int): Observable<Long> = countDown(millis.toLong())

    /** One tick (0) after delayMillis. */
    @JvmStatic
    fun timer(delayMillis: Long): Observable<Long> =
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun timer(delayMillis: Int): Observable<Long> = timer(delayMillis.toLong())
}
