package unnamed

/**
 * The app mode the server gives the signed-in user (UserInfoBean.appMode). Mode "2" is the one the
 * friend list treats as free dating; the chat shows its quick phrases, and leaves the message long
 * press to IMKit, while it is active.
 */
object ModeHelper {
    @JvmStatic
    fun isActive(): Boolean = AppUserState.getAppMode() == "2"
}
