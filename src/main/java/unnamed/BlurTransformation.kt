/*
 * Blurs in two box passes through a scratch array and writes the result into a pooled bitmap the
 * size of the source, not outWidth by outHeight.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Blurs the loaded picture (a box blur of the given radius, across then down). */
class BlurTransformation(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val pixels = IntArray(w * h)
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        // The first pass blurs each row (step 1, rows w apart) into tmp. The second swaps roles
        // and reads tmp column by column (step w, columns 1 apart) back into pixels.
        boxBlur(pixels, tmp, w, h, 1, w)
        boxBlur(tmp, pixels, h, w, w, 1)
        val out = pool.get(w, h, toTransform.config ?: Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /** Averages each pixel with its neighbours within radius along one axis (step apart; lines lineStep apart). */
    private fun boxBlur(src: IntArray, dst: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                // The window is clipped at the edges, so n counts only real neighbours: with
                // radius 2, i = 0 averages indices 0 to 2 and n = 3.
                for (k in maxOf(0, i - radius)..minOf(length - 1, i + radius)) {
                    val c = src[base + k * step]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                }
                // Each channel is averaged on its own and packed back as ARGB, so alpha blurs as
                // well.
                dst[base + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the cache key, so blurs of different radii are cached apart, which
        // matches equals and hashCode.
        messageDigest.update("unnamed.BlurTransformation$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius

    override fun hashCode() = radius
}

fun <T> RequestBuilder<T>.blur(radius: Int): RequestBuilder<T> = transform(BlurTransformation(radius))
