package unnamed

/**
 * Marks a screen that configures its own status bar (BaseActivity).
 */
interface StatusConfigProvider
