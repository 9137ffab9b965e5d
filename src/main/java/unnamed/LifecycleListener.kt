/*
 * Callbacks for resume, pause and destroy events, plus indexed numeric value changes.
 */
package unnamed

/**
 * 生命周期事件监听
 */
open interface LifecycleListener {
    fun onResume()

    fun onPause()

    fun onDestroy()

    fun onValueChanged(position: Int, value: Double)
}
