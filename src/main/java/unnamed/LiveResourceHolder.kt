package unnamed

import android.graphics.Bitmap

/**
 * Bitmaps the open room keeps while it is open (avatars put into effects); released on leaving.
 */
class LiveResourceHolder private constructor() {
    private val bitmaps = HashMap<String, Bitmap>()

    fun put(key: String, bitmap: Bitmap) {
        bitmaps[key] = bitmap
    }

    fun get(key: String): Bitmap? = bitmaps[key]

    fun release() {
        bitmaps.clear()
    }

    companion object {
        private val INSTANCE = LiveResourceHolder()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
