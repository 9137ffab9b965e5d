package unnamed

import android.app.Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's Glide entry (Glide's generated GlideApp): with(activity).load(url).into(view).
 */
object GlideApp {
    @JvmStatic
    fun with(activity: Activity): RequestManager = Glide.with(activity)
}
