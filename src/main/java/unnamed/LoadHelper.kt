package unnamed

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads a list's photos (centre-cropped, rounded) and can cancel the loads of rows being replaced. */
class LoadHelper(private val activity: Activity) {

    private val targets = HashSet<ImageView>()

    fun loadImage(imageView: ImageView, url: String) {
        if (activity.isDestroyed) return
        targets.add(imageView)
        Glide.with(activity).load(url).transform(CenterCrop(), RoundedCorners(8)).into(imageView)
    }

    /** Cancels the pending loads and clears the photos shown. */
    fun clear() {
        if (!activity.isDestroyed) targets.forEach { Glide.with(activity).clear(it) }
        targets.clear()
    }
}
