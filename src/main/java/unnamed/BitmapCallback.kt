package unnamed

import android.graphics.Bitmap

/** Hears a loaded bitmap. */
interface BitmapCallback {
    fun onBitmap(bitmap: Bitmap)
}
