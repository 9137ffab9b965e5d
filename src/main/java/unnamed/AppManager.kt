package unnamed

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/**
 * The app's open pages as a whole: init makes sure blankj's activity list tracks them (the
 * Application normally started it already), exitApp closes every one of them.
 */
class AppManager private constructor() {

    fun init() {
        Utils.init(Utils.getApp())
    }

    fun exitApp() {
        ActivityUtils.finishAllActivities()
    }

    companion object {
        private val INSTANCE = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = INSTANCE
    }
}
