package unnamed

import android.graphics.Bitmap

/** How a PAG effect fills the screen. */
enum class ScaleMode { FULL, SCALE }

/**
 * A PAG effect to play: its file, which view plays it (type 1 gift, 2 with avatars, 3 entrance),
 * and the avatars and texts put into it.
 */
class PagRequest private constructor(
    val type: Int,
    val path: String,
    val scaleMode: ScaleMode,
    val bitmap: Bitmap?,
    val bitmaps: List<Bitmap>,
    val texts: List<String>,
) {
    class Builder {
        var type: Int = 1
        var path: String = ""
        var scaleMode: ScaleMode = ScaleMode.FULL
        var bitmap: Bitmap? = null
        var bitmaps: List<Bitmap> = emptyList()
        var texts: List<String> = emptyList()

        fun build() = PagRequest(type, path, scaleMode, bitmap, bitmaps, texts)
    }

    override fun toString() = "PagRequest(type=$type, path=$path, scaleMode=$scaleMode)"
}
