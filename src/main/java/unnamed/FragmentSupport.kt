/*
 * Keeps process-wide flags for whether the activity lifecycle watcher has been registered and
 * whether the code has been marked ready, plus a one-time check that the AndroidX fragment
 * lifecycle callback class can be loaded. register attaches ActivityLifecycleWatcher to the
 * Application and sets registered, while markReady sets ready on its own; nothing shown here
 * resets either flag.
 */
package unnamed

import android.app.Application

interface FragmentSupport : j83 {

    companion object FragmentSupportInstaller {

        internal var registered = false
        internal var ready = false

        /**
         * Evaluated once, on first access; a missing class is logged and yields false instead of
         * throwing.
         */
        internal val fragmentEnabled by lazy {
            try {
                Class.forName("androidx.fragment.app.FragmentManager\$FragmentLifecycleCallbacks")
                SupportLogger.log("AndroidX Fragment enabled.")
                true
            } catch (e: ClassNotFoundException) {
                SupportLogger.log("AndroidX Fragment disabled.")
                SupportLogger.logError(e)
                false
            }
        }

        fun markReady() {
            ready = true
        }

        fun isFragmentEnabled(): Boolean {
            return fragmentEnabled
        }

        fun isReady(): Boolean {
            return ready
        }

        fun isRegistered(): Boolean {
            return registered
        }

        fun register(application: Application): FragmentSupportInstaller {
            application.registerActivityLifecycleCallbacks(ActivityLifecycleWatcher)
            registered = true
            return this
        }
    }

}
