package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates and durations as the screens and the event reports show them.
 */
object TimeUtils {

    const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** Now, as the analytics events' "fjTime" (the phone's zone). */
    @JvmStatic
    fun getFjStaticTime(): String = SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(Date())

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    /** A length of time in milliseconds in the pattern ("HH:mm:ss": its hours, minutes and seconds), whatever the phone's zone. */
    @JvmStatic
    fun formatTime(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(timeMillis))

    /** A server time string ("yyyy-MM-dd HH:mm:ss") shortened to "MM-dd HH:mm" (the phone's zone); other text as is. */
    @JvmStatic
    fun formatTime(time: String): String =
        runCatching { SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(parseTime(time, DATE_PATTERN))) }.getOrDefault(time)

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
