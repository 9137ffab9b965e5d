package unnamed

/**
 * Effect file kinds, by name.
 */
object EffectFileUtils {
    @JvmStatic
    fun isPagFile(path: String?): Boolean = path?.substringBefore('?')?.endsWith(".pag", true) == true

    @JvmStatic
    fun isPag(path: String?): Boolean = isPagFile(path)
}
