package unnamed

import com.blankj.utilcode.util.Utils
import java.io.File

/** The app's cache folders. */
object PathUtils {
    /** Where cropped and picked images are written: images/ under the app's cache directory. */
    @JvmStatic
    fun getImageCacheDir(): File = File(Utils.getApp().cacheDir, "images").apply { mkdirs() }
}
