package unnamed

import android.util.Base64
import java.io.File

/**
 * Base64 of files for the upload api's "image" parameter.
 */
object Base64Utils {
    @JvmStatic
    fun fileToBase64(path: String): String = encodeFile(path)

    @JvmStatic
    fun encodeFile(path: String): String = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
}
