package unnamed

/**
 * Chat input as it is sent: line breaks become spaces and the ends are trimmed, so a message of
 * only blanks is empty (and is not sent).
 */
object ChatTextFilter {
    @JvmStatic
    fun filter(text: String?): String = (text ?: "").replace('\n', ' ').replace('\r', ' ').trim()
}
