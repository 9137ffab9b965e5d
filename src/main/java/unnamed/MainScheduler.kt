package unnamed

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The main-thread scheduler. */
object MainScheduler {
    @JvmStatic
    fun get(): Scheduler = AndroidSchedulers.mainThread()
}
