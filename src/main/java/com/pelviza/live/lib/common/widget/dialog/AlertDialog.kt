/*
 * Builder.create either inflates the layout or takes the given view. It applies the cancel, width,
 * gravity, background and animation settings to the window, then sets the stored texts and click
 * listeners by view id on the new dialog. Many Builder methods are aliases that fill the same few
 * fields, so for any one setting the last call wins. The dialog's getView, setText and
 * setOnClickListener all work on the content view that the Builder assigned.
 */
package com.pelviza.live.lib.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.njtonggong.ruhuo.live.R

/**
 * A dialog showing one layout; the Builder sets its texts and wires its sub-views' clicks, each
 * click handed the view and this dialog.
 */
class AlertDialog(context: Context, themeResId: Int = R.style.CommonAlertDialog) : Dialog(context, themeResId) {

    /**
     * Assigned only in Builder.create. A dialog constructed directly has none, and getView on it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contentView: View

    fun <T : View> getView(@IdRes id: Int): T = contentView.findViewById(id)

    fun <T : View> findView(@IdRes id: Int): T = getView(id)

    fun setClick(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) = setOnClickListener(id, listener)

    fun setText(@IdRes id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }

    fun setOnClickListener(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) {
        // A tap does not dismiss the dialog; the listener is handed the dialog so it can call
        // dismiss itself.
        getView<View>(id).setOnClickListener { listener(it, this) }
    }

    class Builder(private val context: Context) {
        private var layoutId = 0
        private var view: View? = null
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var fromBottom = false
        private var animation = false
        /**
         * Keyed by view id; setting the same id again replaces the earlier value.
         */
        private val texts = SparseArray<CharSequence?>()
        private val clicks = SparseArray<(View, AlertDialog) -> Unit>()
        private var dismissListener: ((AlertDialog) -> Unit)? = null

        fun setContentView(@LayoutRes layoutId: Int) = apply { this.layoutId = layoutId }
        /**
         * When both a view and a layout id are set, create uses the view.
         */
        fun setContentView(view: View) = apply { this.view = view }
        fun setLayout(@LayoutRes layoutId: Int) = setContentView(layoutId)
        fun setLayoutRes(@LayoutRes layoutId: Int) = setContentView(layoutId)
        fun withLayout(@LayoutRes layoutId: Int) = setContentView(layoutId)

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }
        fun setCancelableByOutSide(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun addCancel(isCanceledOnTouchOutside: Boolean) = setCanceledOnTouchOutside(isCanceledOnTouchOutside)

        fun setWidth(width: Int) = apply { this.width = width }
        fun setFullWidth(fullWidth: Boolean = true) = apply {
            width = if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        fun fullWidth() = setFullWidth(true)
        fun setFromBottom(fromBottom: Boolean) = apply { this.fromBottom = fromBottom }
        fun setDefaultAnimation() = apply { animation = true }

        fun setText(@IdRes id: Int, text: CharSequence?) = apply { texts.put(id, text) }

        fun setOnClickListener(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) = apply { clicks.put(id, listener) }
        fun setClickListener(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) = setOnClickListener(id, listener)
        fun addViewOnclick(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) = setOnClickListener(id, listener)
        fun onSubViewClick(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) = setOnClickListener(id, listener)
        fun setConfirmListener(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) = setOnClickListener(id, listener)

        fun setDismissListener(listener: (AlertDialog) -> Unit) = apply { dismissListener = listener }

        fun create(): AlertDialog {
            val dialog = AlertDialog(context)
            // Inflated against a parent, the layout's root keeps its own size (a 300dp card stays 300dp).
            val content = view ?: LayoutInflater.from(context).inflate(layoutId, android.widget.FrameLayout(context), false)
            dialog.contentView = content
            // A view built without layout params falls back to match-parent in both directions.
            dialog.setContentView(content, content.layoutParams ?: ViewGroup.LayoutParams(-1, -1))
            dialog.setCancelable(cancelable)
            // Outside touches cancel only when the dialog is cancelable at all, so
            // setCancelable(false) turns them off as well.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside)
            dialog.window?.let { window ->
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                if (fromBottom) window.setGravity(Gravity.BOTTOM)
                // Clearing the window background leaves only the layout's own background visible.
                if (transparent) window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                // A bottom dialog gets the bottom animation even without setDefaultAnimation.
                if (animation || fromBottom) window.setWindowAnimations(R.style.DialogBottomAnimation)
            }
            // Texts and clicks are applied after the content is set and are looked up by id in it,
            // so each id must exist in that layout.
            for (i in 0 until texts.size()) dialog.setText(texts.keyAt(i), texts.valueAt(i))
            for (i in 0 until clicks.size()) dialog.setOnClickListener(clicks.keyAt(i), clicks.valueAt(i))
            // A dismiss by any means, whether a tap listener's call or a cancel, calls the
            // listener with this dialog.
            dismissListener?.let { listener -> dialog.setOnDismissListener { listener(dialog) } }
            return dialog
        }

        fun build() = create()

        // The live rooms' names for the same settings.
        fun layout(@LayoutRes layoutId: Int) = setContentView(layoutId)
        fun text(@IdRes id: Int, text: CharSequence?) = setText(id, text)
        fun onClick(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) = setOnClickListener(id, listener)
        fun setOnClick(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) = setOnClickListener(id, listener)
        fun setButton(@IdRes id: Int, listener: (View, AlertDialog) -> Unit) = setOnClickListener(id, listener)
        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)
        fun canceledOnTouchOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun width(width: Int) = setWidth(width)
        fun fromBottom(fromBottom: Boolean) = setFromBottom(fromBottom)
        fun transparent(transparent: Boolean) = apply { this.transparent = transparent }
        /**
         * Declared below transparent(), but it is still false until that method runs, because
         * property initializers finish at construction.
         */
        private var transparent = false

        /**
         * Creates and shows a dialog in one step; each call builds a new dialog.
         */
        fun show(): AlertDialog = create().also { it.show() }
    }
}
