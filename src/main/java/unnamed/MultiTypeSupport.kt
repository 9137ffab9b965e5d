package unnamed

/**
 * Picks the row layout of each item of a RecyclerViewCommonAdapter.
 */
interface MultiTypeSupport<T> {
    fun getLayoutId(item: T): Int
}
