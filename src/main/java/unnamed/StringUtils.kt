package unnamed

/** Text as it is sent: typed input without its stray blanks. */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /** Trimmed, each run of blanks and line breaks inside as one space. */
    @JvmStatic
    fun normalize(text: String?): String = text.orEmpty().trim().replace(Regex("\\s+"), " ")
}
