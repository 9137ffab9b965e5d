package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's background executor (downloads and other short work off the main thread).
 */
class ExecutorManager private constructor() {
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)

    fun execute(task: Runnable) = executor.execute(task)

    companion object {
        private val INSTANCE = ExecutorManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
