package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Time strings of the app: getFjStaticTime is the local time stamped on analytics events. */
object TimeUtils {

    @JvmStatic
    fun getFjStaticTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
}
