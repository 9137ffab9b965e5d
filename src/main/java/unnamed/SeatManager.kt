package unnamed

import android.content.Context

/**
 * The live rooms' seat and RTC holder. init (after consent) keeps the application context the RTC
 * engine is later created with.
 */
object SeatManager {

    @JvmField
    val instance = this

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
