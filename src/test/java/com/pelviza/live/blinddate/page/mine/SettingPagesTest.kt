/*
 * Tests the settings pages under Robolectric against a StubServer started for each test: the black
 * list, blocking from a chat, the privacy switches, call do-not-disturb, account cancellation with
 * its countdown, and the call price and about pages. Pages open through open or through their own
 * controllers, all kept in screens for stop to destroy, and waitFor pumps the main looper until
 * server answers arrive. Results are checked on the server's state, mostly the switches object
 * keyed by user id. stop resets RxJavaPlugins first, which removes the test scheduler that the
 * account cancel test installs.
 */
package com.pelviza.live.blinddate.page.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.setting.AccountCancelActivity
import com.pelviza.live.blinddate.page.setting.AboutUsActivity
import com.pelviza.live.blinddate.page.setting.BlackListActivity
import com.pelviza.live.blinddate.page.setting.LiveCallPriceConfigActivity
import com.pelviza.live.blinddate.page.setting.SettingActivity
import com.pelviza.live.blinddate.page.setting.SettingSwitchActivity
import com.pelviza.live.stub.StubServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelviza.live.blinddate.page.imkit.ChatActivity
import unnamed.ChatNavigator
import unnamed.ApiProvider
import unnamed.AppUserState
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingPagesTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        // Logged in as 10004 with no nickname saved locally.
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004", sex = "1"))
    }

    private val screens = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        // Resetting first keeps the computation scheduler swapped in by the account cancel test
        // from carrying into the next test.
        RxJavaPlugins.reset()
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    private fun intent(cls: Class<*>) = Intent(RuntimeEnvironment.getApplication(), cls)

    /**
     * The server's user row for the given id, or null if there is none.
     */
    private fun user(id: String) = server.state.find("users", "userId", id)

    @Test
    fun blackListShowsTheBlockedUsersAndUnblocksOne() {
        // Also built with visible(), which attaches the page to a window.
        val page = Robolectric.buildActivity(BlackListActivity::class.java, intent(BlackListActivity::class.java)).also { screens.add(it) }.setup().visible().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The server holds two blocked users; unblocking the first must leave one, both in the
        // list and in the server's blackList.
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("小雨", row.findViewById<TextView>(R.id.tvNickName).text.toString())
        row.findViewById<TextView>(R.id.tvUnBlack).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(1, server.state.list("blackList").size())
    }

    /** 拉黑 in a chat's more menu: she is on 设置 → 黑名单, and the chat, opened again, sends her nothing (hasBlack). */
    @Test
    fun aUserBlackedInAChatIsOnTheBlackListAndGetsNoMessage() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Each call opens a new private chat with 11003 through ChatNavigator, using the intent
        // the host recorded.
        val chat = {
            ChatNavigator.startPrivateChat(host, "11003", "小美")
            open(ChatActivity::class.java, shadowOf(host).nextStartedActivity)
        }
        chat().findViewById<android.view.View>(R.id.right_image).performClick()
        // The more menu is a popup window, and its block item asks for confirmation in an
        // AlertDialog.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<TextView>(R.id.tvBlackPop).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val page = Robolectric.buildActivity(BlackListActivity::class.java, intent(BlackListActivity::class.java)).also { screens.add(it) }.setup().visible().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The newly blocked user is listed after the two seeded ones, at position 2.
        waitFor { list.adapter!!.itemCount == 3 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("小美", list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tvNickName).text.toString())
        val again = chat()
        // The reopened chat loads its relation; once hasBlack is 1, sending is refused with a
        // toast.
        waitFor { ChatActivity.getCurrentRelation()?.hasBlack == "1" }
        again.findViewById<android.widget.EditText>(R.id.rc_edit_text).setText("你好")
        again.findViewById<android.view.View>(R.id.rc_send_toggle).performClick()
        assertEquals("拉黑状态未解除,不能进行此操作", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun privacySwitchesAreKeptOnTheServer() {
        // Starting states are guard 0, live call 0 and chat 1.
        val start = intent(SettingSwitchActivity::class.java).putExtra("KEY_GUARD_STATUS", "0")
            .putExtra("KEY_LIVE_CALL_STATUS", "0").putExtra("KEY_CHAT_STATUS", "1")
        val page = open(SettingSwitchActivity::class.java, start)
        for (id in listOf(R.id.switchLiveCall, R.id.switchChat)) {
            // isPressed is set before each click, as a real touch would leave it, and both
            // switches are flipped.
            page.findViewById<android.widget.CompoundButton>(id).apply { isPressed = true; performClick() }
        }
        val switches = { server.state.data.getAsJsonObject("switches").getAsJsonObject("10004") }
        // On the server the chat setting goes from 1 to 0 under privateChatStatus, and the live
        // call setting goes from 0 to 1 under oneToOneRoomStatus.
        waitFor { switches()?.get("privateChatStatus")?.asString == "0" && switches()?.get("oneToOneRoomStatus")?.asString == "1" }
        assertEquals("1", switches().get("oneToOneRoomStatus").asString)
    }

    /** 通话勿扰 switched on in 设置 reads 通话勿扰 again when 设置 opens anew. */
    @Test
    fun callDoNotDisturbReadsTheSameWhenSettingsOpenAgain() {
        // A lambda, so settings can be opened twice; each opening loads the switch state from the
        // server.
        val open = { Robolectric.buildActivity(SettingActivity::class.java, intent(SettingActivity::class.java)).also { screens.add(it) }.setup().get() }
        val page = open()
        val switch = { p: SettingActivity -> p.findViewById<android.widget.CompoundButton>(R.id.switchOneToOne) }
        // The switch starts off, labelled as allowing calls.
        waitFor { page.findViewById<TextView>(R.id.tvOneToOne).text.toString() == "允许通话" }
        switch(page).apply { isPressed = true; performClick() }
        waitFor { server.state.data.getAsJsonObject("switches").getAsJsonObject("10004")?.get("oneToOneRoomStatus")?.asString == "1" }
        val again = open()
        // The second page must read the saved 1, then show the switch checked and the
        // do-not-disturb label.
        waitFor { switch(again).isChecked }
        assertEquals("通话勿扰", again.findViewById<TextView>(R.id.tvOneToOne).text.toString())
    }

    @Test
    fun accountCancelWaits15SecondsAndAsksTwiceThenGoesToLogin() {
        val clock = TestScheduler()
        // The computation scheduler is replaced, so the countdown moves only when the test
        // advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val page = open(AccountCancelActivity::class.java, intent(AccountCancelActivity::class.java))
        val button = page.findViewById<TextView>(R.id.tvLogout)
        // triggerActions runs the work due at time zero, which shows the full 15 seconds.
        waitFor { clock.triggerActions(); button.text.toString() == "申请注销（15s）" }
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        waitFor { button.text.toString() == "申请注销（5s）" }
        // The button stays hidden while counting, though its text keeps updating: 15 − 10 leaves
        // 5s.
        assertEquals(android.view.View.GONE, button.visibility)
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        waitFor { button.isShown }
        button.performClick()
        // Two confirmation dialogs follow in turn, and the idle after each one lets the next
        // dialog appear.
        repeat(2) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Cancelling is expected to set the server user's status to 0, clear the local user, start
        // the login page from the application context and finish this page.
        waitFor { user("10004")!!.get("status").asString == "0" }
        waitFor { AppUserState.currentUser() == null }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.pelviza.live.blinddate.page.login.LoginActivity", started.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun settingsOpenTheCallPriceWhichIsKeptOnTheServerAndAboutUsShowsTheVersion() {
        val settings = open(SettingActivity::class.java, intent(SettingActivity::class.java))
        val price = settings.findViewById<TextView>(R.id.tvCallPrice)
        // The price of 60 comes from the server's switches.
        waitFor { price.text.toString() == "60玫瑰/分钟" }
        waitFor { settings.model.shortUserInfo.value?.nickName == "阿杰" } // the guard shown: the user's own card
        settings.findViewById<android.view.View>(R.id.llCallPrice).performClick()
        val start = shadowOf(settings).nextStartedActivity
        val page = open(LiveCallPriceConfigActivity::class.java, start)
        // Progress 50 is expected to be saved on the server as a price of 70.
        page.findViewById<android.widget.SeekBar>(R.id.seekBarPrice).progress = 50
        page.findViewById<TextView>(R.id.tvSave).performClick()
        waitFor { page.isFinishing }
        assertEquals(70, server.state.data.getAsJsonObject("switches").getAsJsonObject("10004").get("oneToOnePrice").asInt)

        settings.findViewById<android.view.View>(R.id.llAboutUs).performClick()
        val about = open(AboutUsActivity::class.java, shadowOf(settings).nextStartedActivity)
        // The about page shows the version with the prefix version and no space.
        assertEquals("version1.0.0", about.findViewById<TextView>(R.id.tvVersion).text.toString())
    }
}
