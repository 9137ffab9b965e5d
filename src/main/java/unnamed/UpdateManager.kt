package unnamed

import android.app.Activity
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads the update package the version check found: the apk at the address stored under
 * "key_apk_download_url", for the server version stored under "key_apk_server_version", into the
 * app's cache; the caller hears the file and that version on the main thread.
 */
class UpdateManager private constructor(private val activity: Activity) {

    fun download(onDone: (File, String) -> Unit) {
        val url = SpUtils.get<String>("key_apk_download_url", "")
        val version = SpUtils.get<String>("key_apk_server_version", "")
        val file = File(activity.cacheDir, "update-$version.apk")
        Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                    file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                }
                activity.runOnUiThread { onDone(file, version) }
            } catch (e: Exception) {
                activity.runOnUiThread { ToastUtils.show("下载失败") }
            }
        }.start()
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = UpdateManager(activity)
    }
}
