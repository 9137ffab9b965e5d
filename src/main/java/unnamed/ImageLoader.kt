package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.IOException

/**
 * Image loading over Glide.
 */
object ImageLoader {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)

    /** Loads a picture into the view, centre-cropped with rounded corners of the given radius (px). */
    @JvmStatic
    fun loadRounded(context: Context, url: String, view: ImageView, radius: Int) {
        Glide.with(context).load(url).transform(CenterCrop(), RoundedCorners(radius)).into(view)
    }

    /** A drawable resource, as [loadRounded]. */
    @JvmStatic
    fun loadRoundedRes(context: Context, @DrawableRes resId: Int, view: ImageView, radius: Int) {
        Glide.with(context).load(resId).transform(CenterCrop(), RoundedCorners(radius)).into(view)
    }

    /** Loads a picture as a bitmap, delivered on the main thread. */
    @JvmStatic
    fun loadBitmap(context: Context, url: String, callback: BitmapCallback) {
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback.onBitmap(resource)
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Loads a picture as a bitmap; the callback hears it, or the failure, on the main thread. */
    @JvmStatic
    fun loadBitmap(context: Context, url: String, callback: Callback<Bitmap?>) {
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback.onSuccess(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = callback.onError(IOException("load failed: $url"))
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Hears the result of one load. */
    abstract class Callback<T> {
        abstract fun onSuccess(result: T)
        abstract fun onError(e: Throwable)
    }
}
