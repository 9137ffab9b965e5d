package unnamed

import android.content.Context
import android.os.Vibrator

/**
 * The call's ring: the phone vibrates (on for 1 s, off for 1 s, repeating) from start until stop.
 */
object CallRingHelper {

    private val pattern = longArrayOf(0L, 1000L, 1000L)

    private fun vibrator(): Vibrator? =
        ContextHolder.getContext()?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    @JvmStatic
    fun start() {
        val vibrator = vibrator() ?: return
        if (vibrator.hasVibrator()) vibrator.vibrate(pattern, 1)
    }

    @JvmStatic
    fun stop() {
        vibrator()?.cancel()
    }
}
