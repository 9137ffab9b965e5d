/*
 * Drives the mine section's profile edit pages under Robolectric against a StubServer started
 * fresh for each test, then reads the saved fields back from the server's users table and from the
 * app's stored user. Each test opens a page through open, acts on its views, and calls waitFor to
 * pump the main looper until the page finishes after its save answers. stop destroys every opened
 * page before it stops the server.
 */
package com.pelviza.live.blinddate.page.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.ApiProvider
import unnamed.AppUserState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        // The base URL property is set before any page opens, so requests made during setup
        // already go to this test's server.
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        // Every test starts logged in as user 10004 with a token and a nickname, and the pages
        // read this as the current user.
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004", nickName = "阿杰", sex = "1"))
    }

    private val screens = ArrayList<ActivityController<*>>()

    /**
     * Each controller is kept in screens so stop can destroy it; setup runs create, start and
     * resume before the activity is returned.
     */
    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
    }

    /**
     * Polls for up to 10 seconds: each round advances the paused main looper by 100 ms so posted
     * callbacks run, then sleeps 10 ms so network threads can answer. The final assert checks once
     * more, so a timeout fails the test instead of passing quietly.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    /**
     * Reads one field of user 10004 as the server holds it now; it is null when the field is
     * absent, and the !! fails the test if the user row is gone.
     */
    private fun stored(key: String) = server.state.find("users", "userId", "10004")!!.get(key)?.asString

    @Test
    fun anEmptyNicknameIsRefusedAndANewOneIsSaved() {
        val start = Intent(RuntimeEnvironment.getApplication(), EditNicknameActivity::class.java)
            .putExtra("key_user_edit_nick_name", "阿杰")
        val page = open(EditNicknameActivity::class.java, start)
        val input = page.findViewById<EditText>(R.id.etNickname)
        val save = page.findViewById<TextView>(R.id.right_text)
        // The counter shows the 2 characters of the starting nickname against the 8 it shows as
        // the limit.
        assertEquals("2/8", page.findViewById<TextView>(R.id.tvWordCount).text.toString())
        input.setText("   ")
        save.performClick()
        // The input was only whitespace, so after a second of looper time the page must still be
        // open, which means the save was refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(page.isFinishing)
        input.setText(" 小  太阳 ")
        save.performClick()
        // The outer spaces are expected to be dropped and the inner double space cut to one, so "
        // 小  太阳 " is stored as "小 太阳" both on the server and locally.
        waitFor { page.isFinishing }
        assertEquals("小 太阳", stored("nickName"))
        assertEquals("小 太阳", AppUserState.getNickName())
    }

    @Test
    fun theSignatureIsSaved() {
        val start = Intent(RuntimeEnvironment.getApplication(), EditBlindSignatureActivity::class.java)
            .putExtra("key_user_blind_signature", "")
        val page = open(EditBlindSignatureActivity::class.java, start)
        page.findViewById<EditText>(R.id.etContent).setText("想找个一起看海的人")
        page.findViewById<TextView>(R.id.right_text).performClick()
        waitFor { page.isFinishing }
        assertEquals("想找个一起看海的人", stored("signature"))
    }

    @Test
    fun theProfilePageSavesThePickedEducationAndHeight() {
        val page = open(EditUserDataActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditUserDataActivity::class.java))
        // The profile loads asynchronously; the nickname field being filled marks the load as done
        // before the pickers are used.
        waitFor { page.findViewById<TextView>(R.id.etNickname).text.toString() == "阿杰" }
        page.findViewById<View>(R.id.containerEdu).performClick()
        // Position 4 of the education list is expected to read 本科, and position 30 of the height
        // list is expected to be stored as 170.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
        page.findViewById<View>(R.id.containerHeight).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(30)
        assertEquals("本科", page.findViewById<TextView>(R.id.etEducation).text.toString())
        page.findViewById<TextView>(R.id.right_text).performClick()
        waitFor { page.isFinishing }
        assertEquals("本科", stored("education"))
        assertEquals(170, server.state.find("users", "userId", "10004")!!.get("height").asInt)
    }
}
