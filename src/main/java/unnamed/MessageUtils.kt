package unnamed

/**
 * Chat text as it goes out: a blank text encodes to "" (nothing is sent), and mobile numbers typed
 * into it are masked; a number is handed over only through the chat's phone-send channel, which
 * sends unencoded. The rule is the same whoever the receiver (uid) is.
 */
object MessageUtils {
    private val MOBILE = Regex("1[3-9]\\d{9}")

    @JvmStatic
    fun encodeText(uid: String, text: String?): String {
        if (text.isNullOrBlank()) return ""
        return MOBILE.replace(text.trim()) { "*".repeat(it.value.length) }
    }
}
