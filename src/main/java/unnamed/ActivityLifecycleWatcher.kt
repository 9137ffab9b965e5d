/*
 * Logs the creation, resume and destruction of every activity through SupportLogger; the other
 * callbacks do nothing. When FragmentSupport reports fragments enabled, one shared fragment
 * watcher is attached to each FragmentActivity's fragment manager and logs fragment resume and
 * destruction.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Registered by FragmentSupport: logs each activity's lifecycle and, when AndroidX Fragment is
 * there, its fragments' lifecycle too.
 */
object ActivityLifecycleWatcher : Application.ActivityLifecycleCallbacks {

    /**
     * A single instance serves all activities, since it keeps no per-activity state.
     */
    private val fragmentWatcher = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            SupportLogger.log("${f.javaClass.simpleName} resumed")
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            SupportLogger.log("${f.javaClass.simpleName} destroyed")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        SupportLogger.log("${activity.javaClass.simpleName} created")
        if (activity is FragmentActivity && FragmentSupport.isFragmentEnabled()) {
            // true registers recursively, so fragments nested in child fragment managers are
            // logged too; registering at creation catches fragments added from then on.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentWatcher, true)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        SupportLogger.log("${activity.javaClass.simpleName} resumed")
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        SupportLogger.log("${activity.javaClass.simpleName} destroyed")
    }
}
