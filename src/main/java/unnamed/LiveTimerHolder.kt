package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The room's running timers (countdowns, live time): stop() ends them all when the room closes. */
class LiveTimerHolder private constructor() {
    private val timers = CompositeDisposable()

    fun add(timer: Disposable) {
        timers.add(timer)
    }

    fun stop() = timers.clear()

    companion object {
        private val INSTANCE = LiveTimerHolder()

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun instance() = INSTANCE
    }
}
