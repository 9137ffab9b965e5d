package unnamed

/**
 * One title of a navigator: told when its page becomes the selected one or stops being it.
 */
interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)
    fun onDeselected(index: Int, totalCount: Int)
}
