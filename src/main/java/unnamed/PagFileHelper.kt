package unnamed

/** Tells a loaded gift effect file that PagHelper plays (.pag) from the other effect files. */
object PagFileHelper {
    @JvmStatic
    fun isPagFile(path: String): Boolean = unnamed.isPagFile(path)
}
