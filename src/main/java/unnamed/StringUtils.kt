package unnamed

/** Text as it is sent: typed input without its stray blanks. */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /** Trimmed, each run of blanks and line breaks inside as one space. */
    @JvmStatic
    fun normalize(text: String?): String = text.orEmpty().trim().replace(Regex("\\s+"), " ")

    @JvmStatic
    fun format(text: String?): String = normalize(text)

    @JvmStatic
    fun contains(text: String?, part: String, ignoreCase: Boolean): Boolean =
        part.isNotEmpty() && text.orEmpty().contains(part, ignoreCase)

    @JvmStatic
    fun endsWith(text: String?, suffix: String, ignoreCase: Boolean): Boolean =
        suffix.isNotEmpty() && text.orEmpty().endsWith(suffix, ignoreCase)
}
