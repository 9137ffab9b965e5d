package unnamed

/**
 * Marks a screen part built on the base classes (BaseFragment).
 */
interface BaseView
