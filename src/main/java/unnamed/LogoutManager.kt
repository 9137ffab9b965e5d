package unnamed

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/**
 * Logs the user out: the stored user is cleared, every page is closed and the login page opens
 * (after a logout from settings, a cancelled account or a lost sign-in), once.
 */
class LogoutManager private constructor() {

    fun logout(toLoginPage: Boolean = true, isAccountCancel: Boolean = false) {
        // Once: a second request answering 401 together with the first finds the user already cleared.
        if (AppUserState.token.isEmpty()) return
        AppUserState.clearUserInfo()
        ActivityUtils.finishAllActivities()
        if (toLoginPage || isAccountCancel) {
            val intent = Intent().setClassName(Utils.getApp(), "com.pelviza.live.blinddate.page.login.LoginActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            Utils.getApp().startActivity(intent)
        }
    }

    companion object {
        @get:JvmName("instance")
        val instance: LogoutManager by lazy { LogoutManager() }

        @JvmStatic
        fun getInstance(): LogoutManager = instance
    }
}
