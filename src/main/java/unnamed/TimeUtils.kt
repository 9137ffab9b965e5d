package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates and durations as the screens and the event reports show them.
 */
object TimeUtils {

    const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** Now, as the analytics events' "fjTime". */
    @JvmStatic
    fun getFjStaticTime(): String = formatTime(System.currentTimeMillis())

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    @JvmOverloads
    fun formatTime(timeMillis: Long, pattern: String = DATE_PATTERN): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(timeMillis))

    /** A server time string ("yyyy-MM-dd HH:mm:ss") shortened to "MM-dd HH:mm"; other text as is. */
    @JvmStatic
    fun formatTime(time: String): String =
        runCatching { formatTime(parseTime(time, DATE_PATTERN), "MM-dd HH:mm") }.getOrDefault(time)

    /** Milliseconds of a date string in the given pattern. */
    @JvmStatic
    fun parseTime(time: String, pattern: String): Long =
        SimpleDateFormat(pattern, Locale.CHINA).parse(time)!!.time

    /** Seconds as mm:ss, or HH:mm:ss from an hour on. */
    @JvmStatic
    fun formatDuration(seconds: Long): String =
        if (seconds >= 3600) String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        else String.format("%02d:%02d", seconds / 60, seconds % 60)

    /** A remaining time in seconds as mm:ss (HH:mm:ss from an hour on); other text as is. */
    @JvmStatic
    fun formatCreateAt(time: String): String = time.toLongOrNull()?.let { formatDuration(it) } ?: time
}
