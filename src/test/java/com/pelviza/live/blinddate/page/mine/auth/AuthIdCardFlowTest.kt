/*
 * Drives the ID-card binding through real activities under Robolectric against a StubServer
 * started for each test, with user 10004 saved as the signed-in user before any screen opens. Each
 * screen is opened through open, which records its controller so stop can destroy it before the
 * server shuts down. waitFor pumps the main looper in 50 ms steps until its condition holds or 10
 * s pass, then asserts the condition, so a timeout fails at the wait itself. The test reads the
 * state on the auth center, follows its click into the ID-card page and submits there, then opens
 * a second auth center to see the new state.
 */
package com.pelviza.live.blinddate.page.mine.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.stub.StubServer
import com.njtonggong.ruhuo.live.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState

@RunWith(RobolectricTestRunner::class)
class AuthIdCardFlowTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        // The base URL is handed over as a system property, so it is set after the server has its
        // address and before the first screen sends a request.
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004", memberType = "1"))
    }

    private val screens = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // idleFor runs main-looper work due in the next 50 ms of looper time, and the short
            // real sleep gives other threads time to deliver responses that post back to it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun authCenter(): AuthCenterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AuthCenterActivity::class.java)
        return open(AuthCenterActivity::class.java, intent)
    }

    @Test
    fun submittingNameAndIdNumberBindsTheIdCard() {
        val center = authCenter()
        waitFor { center.findViewById<TextView>(R.id.tvIdCardState).text == "未绑定" }
        center.findViewById<View>(R.id.idCardBindContainer).performClick()
        // The intent the click recorded is taken here and used to build the ID-card page, so that
        // page starts exactly as the auth center asked.
        val next = shadowOf(center).nextStartedActivity
        assertEquals(AuthIDCardActivity::class.java.name, next.component!!.className)

        val page = open(AuthIDCardActivity::class.java, next)
        page.findViewById<EditText>(R.id.etName).setText("张三")
        page.findViewById<EditText>(R.id.etIdCard).setText("11010519491231002X")
        page.findViewById<View>(R.id.tvSubmit).performClick()
        waitFor { page.isFinishing }
        assertEquals("身份证信息提交成功!", ShadowToast.getTextOfLatestToast())

        // A new auth center is opened rather than reusing the first, whose state was read before
        // the submit.
        val after = authCenter()
        waitFor { after.findViewById<TextView>(R.id.tvIdCardState).text == "已绑定" }
    }
}
