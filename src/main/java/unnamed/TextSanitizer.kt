package unnamed

/** Cleans text the user typed before it is sent: control characters out (line breaks kept), ends trimmed. */
object TextSanitizer {

    fun filter(text: String): String =
        text.filter { it == '\n' || !Character.isISOControl(it) }.trim()
}
