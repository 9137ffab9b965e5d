/*
 * Keeps a MagicIndicator in step with a ViewPager by passing each page callback through unchanged.
 */
package unnamed

import androidx.viewpager.widget.ViewPager
import com.pelviza.live.lib.common.widget.magicindicator.MagicIndicator

/**
 * Makes a MagicIndicator follow a ViewPager.
 */
object ViewPagerHelper {

    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) = magicIndicator.onPageSelected(position)

            override fun onPageScrollStateChanged(state: Int) = magicIndicator.onPageScrollStateChanged(state)
        })
        // The listener reports only later changes, so the current page is pushed here once.
        // Calling bind again adds a second listener.
        magicIndicator.onPageSelected(viewPager.currentItem)
    }
}
