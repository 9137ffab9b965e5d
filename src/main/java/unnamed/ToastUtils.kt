/*
 * Shows toasts from any thread. Every public variant ends in the private toast, which drops null
 * or empty text and calls Toast.makeText on the main thread. Only showLong and showLongToast use
 * the long duration; every other variant, and the String extensions, shows a short toast.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.Utils

/**
 * Toasts on the application context, from any thread; an empty message shows nothing.
 */
object ToastUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun toast(msg: CharSequence?, duration: Int) {
        if (msg.isNullOrEmpty()) return
        val show = { Toast.makeText(Utils.getApp(), msg, duration).show() }
        // Calls made on the main thread show the toast at once; calls from any other thread are
        // posted to the main looper, where toasts must be created.
        if (Looper.myLooper() == Looper.getMainLooper()) show() else mainHandler.post(show)
    }

    @JvmStatic
    fun show(msg: CharSequence?) = toast(msg, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToast(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun toast(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showShort(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showTip(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showCenter(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showWarning(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showError(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showErrorToast(msg: CharSequence?) = show(msg)

    @JvmStatic
    fun showLong(msg: CharSequence?) = toast(msg, Toast.LENGTH_LONG)

    @JvmStatic
    fun showLongToast(msg: CharSequence?) = showLong(msg)

    /**
     * The text is resolved immediately on the calling thread, so an unknown id throws
     * Resources.NotFoundException before any thread switch.
     */
    @JvmStatic
    fun showToastRes(@StringRes resId: Int) = show(Utils.getApp().getString(resId))
}

fun String?.toast() = ToastUtils.show(this)

fun String?.toastError() = ToastUtils.showError(this)
