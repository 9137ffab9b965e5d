/*
 * show builds a full-screen dialog around one ImageView and keeps the shown position in a local
 * var that its click listener advances.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows pictures full screen: opens at index, a tap moves to the next one, past the last it closes. */
class ImagePreviewer(private val activity: Activity) {

    fun show(urls: List<String>, index: Int) {
        if (urls.isEmpty()) return
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val image = ImageView(activity)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        // Out-of-range starts are clamped: index 5 with three URLs opens the third, -1 opens the
        // first.
        var current = index.coerceIn(0, urls.size - 1)
        Glide.with(activity).load(urls[current]).into(image)
        image.setOnClickListener {
            // With three URLs, a tap on the third makes current 3, equal to the size, which
            // dismisses the dialog.
            current++
            if (current < urls.size) Glide.with(activity).load(urls[current]).into(image) else dialog.dismiss()
        }
        dialog.setContentView(image, ViewGroup.LayoutParams(-1, -1))
        dialog.show()
    }

    fun preview(urls: List<String>, index: Int) = show(urls, index)
}
