package unnamed

/**
 * The indicator drawn under a navigator's titles; it follows the pager's scrolling.
 */
interface IPagerIndicator {
    /** The titles' left and right edges, in the navigator's coordinates. */
    fun onPositionDataProvide(positions: List<IntArray>)
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: Int)
}
