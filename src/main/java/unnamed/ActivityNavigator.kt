/*
 * Every entry point, in the object and in the top-level functions, ends in start, except
 * startForResult and hideSoftInput; the many names are aliases with the same behaviour.
 * @JvmOverloads gives Java callers a version without extras.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Starts activities by class, with optional extras; a non-Activity context starts a new task.
 */
object ActivityNavigator {

    @JvmStatic
    @JvmOverloads
    fun start(context: Context, cls: Class<*>, extras: Bundle? = null) {
        // Extras are put into the intent only when they are given.
        val intent = Intent(context, cls)
        extras?.let { intent.putExtras(it) }
        // Starting an activity from a non-Activity context, such as the application context,
        // throws without FLAG_ACTIVITY_NEW_TASK, so the flag is added in that case only.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun startActivity(context: Context, cls: Class<*>, extras: Bundle? = null) = start(context, cls, extras)

    @JvmStatic
    @JvmOverloads
    fun navigate(context: Context, cls: Class<*>, extras: Bundle? = null) = start(context, cls, extras)

    @JvmStatic
    @JvmOverloads
    fun launch(context: Context, cls: Class<*>, extras: Bundle? = null) = start(context, cls, extras)

    /**
     * requireContext throws when the fragment is not attached.
     */
    @JvmStatic
    @JvmOverloads
    fun navigate(fragment: Fragment, cls: Class<*>, extras: Bundle? = null) = start(fragment.requireContext(), cls, extras)

    @JvmStatic
    @JvmOverloads
    fun open(context: Context, cls: Class<*>, extras: Bundle? = null) = start(context, cls, extras)

    @JvmStatic
    @JvmOverloads
    fun openActivity(context: Context, cls: Class<*>, extras: Bundle? = null) = start(context, cls, extras)

    @JvmStatic
    @JvmOverloads
    fun navigateTo(context: Context, cls: Class<*>, extras: Bundle? = null) = start(context, cls, extras)

    @JvmStatic
    @JvmOverloads
    fun startFromContext(context: Context, cls: Class<*>, extras: Bundle? = null) = start(context, cls, extras)

    @JvmStatic
    fun startActivityWithExtras(context: Context, cls: Class<*>, extras: Bundle?) = start(context, cls, extras)

    @JvmStatic
    @JvmOverloads
    fun launchFromFragment(fragment: Fragment, cls: Class<*>, extras: Bundle? = null) =
        start(fragment.requireContext(), cls, extras)

    /**
     * This needs an Activity, so no task flag is set; the result returns to that activity's
     * onActivityResult with requestCode.
     */
    @JvmStatic
    fun startForResult(activity: Activity, cls: Class<*>, extras: Bundle?, requestCode: Int) {
        val intent = Intent(activity, cls)
        extras?.let { intent.putExtras(it) }
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        // With no focused view there is no window token to use, so nothing is hidden.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * The top-level functions below are shortcuts to start; the Activity and Fragment extensions pass
 * no extras.
 */
fun Activity.navigate(cls: Class<*>) = ActivityNavigator.start(this, cls)

fun navigate(context: Context, cls: Class<*>, extras: Bundle? = null) = ActivityNavigator.start(context, cls, extras)

fun Activity.openActivity(cls: Class<*>) = ActivityNavigator.start(this, cls)

fun openActivity(context: Context, cls: Class<*>, extras: Bundle? = null) = ActivityNavigator.start(context, cls, extras)

fun Fragment.launchActivity(cls: Class<*>) = ActivityNavigator.start(requireContext(), cls)

fun launchActivity(context: Context, cls: Class<*>) = ActivityNavigator.start(context, cls)

fun Activity.startPage(cls: Class<*>) = ActivityNavigator.start(this, cls)

fun Activity.navigateActivity(cls: Class<*>, extras: Bundle? = null) = ActivityNavigator.start(this, cls, extras)

fun openPage(context: Context, cls: Class<*>, extras: Bundle? = null) = ActivityNavigator.start(context, cls, extras)
