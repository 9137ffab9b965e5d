package unnamed

import org.libpag.PAGView

/**
 * A PAG view's listener where only the end matters.
 */
interface PagAnimationListener : PAGView.PAGViewListener {
    override fun onAnimationStart(view: PAGView) {}
    override fun onAnimationCancel(view: PAGView) {}
    override fun onAnimationRepeat(view: PAGView) {}
    override fun onAnimationUpdate(view: PAGView) {}
}
