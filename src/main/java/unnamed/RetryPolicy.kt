package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * For retryWhen: a request that failed on the network (IOException) is tried again after a
 * second, at most [maxRetries] times; any other failure, or the last one, is passed on.
 */
class RetryPolicy(private val maxRetries: Int = 3) : Function<Observable<Throwable>, ObservableSource<*>> {
    private var retries = 0

    override fun apply(errors: Observable<Throwable>): ObservableSource<*> = errors.flatMap { error ->
        if (error is IOException && ++retries <= maxRetries) Observable.timer(1, TimeUnit.SECONDS)
        else Observable.error<Any>(error)
    }
}
