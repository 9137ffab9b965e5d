package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Time strings the screens send and show. */
object TimeUtils {

    /** Now, as the analytics events carry it ("fjTime"). */
    @JvmStatic
    fun getFjStaticTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
}
