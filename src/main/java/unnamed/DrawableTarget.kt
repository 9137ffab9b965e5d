package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget

/**
 * A Glide target for a loaded picture that keeps nothing to clear.
 */
abstract class DrawableTarget<T : Any> : CustomTarget<T>() {
    override fun onLoadCleared(placeholder: Drawable?) {}
}
