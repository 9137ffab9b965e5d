package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A stretchable (nine-patch) drawable from a plain bitmap: it stretches at the middle column and row
 * (stretchX / stretchY pixels wide), and pads its content by a quarter of its size. null when the
 * bitmap is too small to stretch.
 */
class NinePatchBuilder(private val resources: Resources, private val bitmap: Bitmap) {
    private var stretchX = 1
    private var stretchY = 1

    fun setStretchX(x: Int) {
        stretchX = x
    }

    fun setStretchY(y: Int) {
        stretchY = y
    }

    fun build(): NinePatchDrawable? {
        val w = bitmap.width
        val h = bitmap.height
        if (w <= stretchX + 2 || h <= stretchY + 2) return null
        val left = (w - stretchX) / 2
        val top = (h - stretchY) / 2
        val chunk = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder())
        chunk.put(1.toByte()).put(2.toByte()).put(2.toByte()).put(9.toByte())
        chunk.putInt(0).putInt(0)
        val padding = Rect(w / 4, h / 4, w / 4, h / 4)
        chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom)
        chunk.putInt(0)
        chunk.putInt(left).putInt(left + stretchX)
        chunk.putInt(top).putInt(top + stretchY)
        repeat(9) { chunk.putInt(1) }
        val bytes = chunk.array()
        if (!NinePatch.isNinePatchChunk(bytes)) return null
        return NinePatchDrawable(resources, bitmap, bytes, padding, null)
    }
}
