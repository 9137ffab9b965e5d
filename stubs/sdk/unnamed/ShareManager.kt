// Stand-in for the WeChat share SDK behind the app's ShareManager (WXAPIFactory / SendMessageToWX),
// which needs the WeChat app: none is installed here, so every share ends in onError.
package unnamed

import android.app.Activity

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

    companion object {
        private val instance = ShareManager()

        @JvmStatic
        fun getInstance(): ShareManager = instance
    }
}
