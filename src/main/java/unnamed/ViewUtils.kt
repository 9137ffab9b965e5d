/*
 * Java-callable wrappers over the View extensions in ViewExt. Each @JvmStatic method forwards to
 * visible, gone, invisible or onClick, with show and hide as aliases.
 */
package unnamed

import android.view.View

/**
 * Visibility, enabled state and clicks of single views.
 */
object ViewUtils {

    @JvmStatic
    fun visible(view: View) = view.visible()

    @JvmStatic
    fun show(view: View) = view.visible()

    @JvmStatic
    fun gone(view: View) = view.gone()

    @JvmStatic
    fun hide(view: View) = view.gone()

    @JvmStatic
    fun invisible(view: View) = view.invisible()

    /**
     * A null view passed from Java fails on Kotlin's parameter null check.
     */
    @JvmStatic
    fun enable(view: View) { view.isEnabled = true }

    @JvmStatic
    fun disable(view: View) { view.isEnabled = false }

    @JvmStatic
    fun onClick(view: View, block: (View) -> Unit) = view.onClick(block)

    @JvmStatic
    fun click(view: View, block: (View) -> Unit) = view.onClick(block)
}
