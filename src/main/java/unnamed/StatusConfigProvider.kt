package unnamed

/**
 * Marks a screen that configures its own status bar (BaseActivity): whether it draws under the
 * status bar (full screen) and the bar's colour.
 */
interface StatusConfigProvider {
    fun isFullScreen(): Boolean = false

    fun getStatusBarColorString(): String = "#121212"
}
