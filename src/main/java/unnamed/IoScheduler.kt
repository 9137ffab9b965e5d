package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The background (IO) scheduler. */
object IoScheduler {
    @JvmStatic
    fun get(): Scheduler = Schedulers.io()
}
