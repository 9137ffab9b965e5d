// Stand-in for the WeChat share SDK behind the app's ShareManager (WXAPIFactory / SendMessageToWX),
// which needs the WeChat app: none is installed here, so every share ends in onError.
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import com.blankj.utilcode.util.Utils

class ShareManager private constructor() {

    /** The last share asked for (mini-program path), or null. */
    var lastShare: String? = null
        private set

    /** Shares a mini-program card to a WeChat session; without WeChat it reports onError. */
    fun shareMiniProgram(
        activity: Activity,
        appId: String,
        miniAppId: String,
        title: String,
        description: String,
        thumbData: String,
        webpageUrl: String,
        path: String,
        miniProgramType: Int,
        listener: ShareResultListener
    ) {
        lastShare = path
        activity.runOnUiThread { listener.onError() }
    }

    /** Shares a picture to WeChat (scene 0 a session); without WeChat it reports onError. */
    fun shareImage(activity: Activity, appId: String, bitmap: Bitmap, scene: Int, listener: ShareResultListener) {
        lastShare = "image:$scene"
        activity.runOnUiThread { listener.onError() }
    }

    /** Loads the picture to share (the app's own part: over ImageLoader). */
    fun loadBitmap(url: String, callback: ImageLoader.Callback<Bitmap?>) {
        ImageLoader.loadBitmap(Utils.getApp(), url, callback)
    }

    companion object {
        private val instance = ShareManager()

        @JvmStatic
        fun getInstance(): ShareManager = instance
    }
}
