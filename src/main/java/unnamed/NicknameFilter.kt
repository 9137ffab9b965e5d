package unnamed

/**
 * What a typed nickname keeps: letters (any script), digits and underscores. Spaces, emoji and
 * other symbols are dropped.
 */
object NicknameFilter {
    private val notAllowed = Regex("[^\\p{L}\\p{N}_]")

    @JvmStatic
    fun filter(text: String): String = text.replace(notAllowed, "")
}
