/*
 * Tests shared base rules: how BaseViewModel.request routes a BaseResult by its code to the
 * success callback, the failure callback, logout or a recharge event, and how AlertDialog.Builder
 * wires click listeners to the dialog it builds. The request tests pass each result through the
 * helper run, which idles the main looper so posted callbacks and LiveData updates are visible
 * before the asserts.
 */
package com.pelviza.live.blinddate.base

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiException
import unnamed.AppUserState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseRulesTest {

    /**
     * Feeds a fixed result through request and collects whichever callback fired, giving (data,
     * null) on success and (null, error) otherwise.
     */
    private fun <T> run(vm: BaseViewModel, result: BaseResult<T>): Pair<T?, Throwable?> {
        var data: T? = null
        var error: Throwable? = null
        vm.request({ result }, { data = it }, failed = { error = it })
        // Callbacks and LiveData posts land on the main looper; without idling it, both values
        // would still be null here.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return data to error
    }

    @Test
    fun code0IsSuccessAndHandsOverData() {
        val vm = BaseViewModel()
        val (data, error) = run(vm, BaseResult(0, "", "payload"))
        assertEquals("payload", data)
        assertNull(error)
        // On success, loadFinished is true and loadingEvent is false, so the loading state is
        // closed.
        assertEquals(true, vm.loadFinished.value)
        assertEquals(false, vm.loadingEvent.value)
    }

    @Test
    fun code401And403LogOutTheUser() {
        // Each pass saves a signed-in user again, because the pass before it has just logged that
        // user out.
        for (code in listOf(401, 403)) {
            AppUserState.saveUserInfo(UserInfoBean(userId = "42", token = "t"))
            val vm = BaseViewModel()
            val (data, error) = run(vm, BaseResult(code, "请重新登录", "x"))
            assertNull(data)
            assertEquals(code, (error as ApiException).code)
            // Logout empties the stored user id, and the result's message becomes the toast.
            assertEquals("", AppUserState.getUserId())
            assertEquals("请重新登录", vm.toastEvent.value)
        }
    }

    @Test
    fun balanceCodesAskForRecharge() {
        AppUserState.saveUserInfo(UserInfoBean(userId = "42"))
        val vm = BaseViewModel()
        // Code 3401 raises rechargeEvent but keeps the user signed in, unlike 401 and 403.
        run(vm, BaseResult(3401, "余额不足", "x"))
        assertEquals(true, vm.rechargeEvent.value)
        assertEquals("42", AppUserState.getUserId())
        // Code 5411 is only checked not to count as success.
        assertFalse(BaseResult(5411, "", "x").isSuccess())
    }

    @Test
    fun alertDialogClickReachesItsListenerWithTheDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val content = FrameLayout(activity).apply {
            // The button gets a generated id so that setText and setOnClickListener can find it by
            // id inside the content view.
            addView(TextView(activity).apply { id = View.generateViewId() })
        }
        val button = content.getChildAt(0)
        var clicked: AlertDialog? = null
        val dialog = AlertDialog.Builder(activity)
            .setContentView(content)
            .setText(button.id, "确定")
            .setOnClickListener(button.id) { _, d -> clicked = d; d.dismiss() }
            .show()
        assertEquals("确定", dialog.getView<TextView>(button.id).text.toString())
        assertTrue(dialog.isShowing)
        button.performClick()
        // The listener receives the same dialog that show() returned.
        assertSame(dialog, clicked)
        assertFalse(dialog.isShowing)
    }
}
