package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/**
 * Compresses a picked image off the main thread: scaled to at most 1280 px on its longer side and
 * written as an 80% JPEG into the cache directory. The listener hears back on the main thread.
 */
object ImageCompressor {

    interface Listener {
        fun onStart() {}
        fun onError(e: Throwable)
        fun onSuccess(file: File)
    }

    /** The listener under the name the mine tab gives it. */
    abstract class CompressCallback : Listener

    /** The listener under the name the profile page gives it. */
    interface OnCompressListener : Listener

    @JvmStatic
    fun compress(context: Context, path: String, listener: Listener) = compress(context, listOf(path), listener)

    private const val MAX_SIDE = 1280

    @JvmStatic
    fun compressPictures(context: Context, paths: List<String>, listener: Listener) = compress(context, paths, listener)

    @JvmStatic
    fun compressPicture(context: Context, path: String, listener: Listener) = compress(context, listOf(path), listener)

    @JvmStatic
    fun compress(context: Context, paths: List<String>, listener: Listener) {
        val main = Handler(Looper.getMainLooper())
        val cacheDir = context.cacheDir
        listener.onStart()
        Thread {
            for (path in paths) {
                try {
                    val file = compressOne(path, cacheDir)
                    main.post { listener.onSuccess(file) }
                } catch (e: Throwable) {
                    main.post { listener.onError(e) }
                }
            }
        }.start()
    }

    private fun compressOne(path: String, cacheDir: File): File {
        val bitmap = BitmapFactory.decodeFile(path) ?: throw IllegalArgumentException("不是图片: $path")
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else bitmap
        val out = File(cacheDir, "compress_${System.currentTimeMillis()}.jpg")
        FileOutputStream(out).use { scaled.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return out
    }
}
