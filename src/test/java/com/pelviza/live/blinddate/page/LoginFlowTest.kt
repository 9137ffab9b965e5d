/*
 * End-to-end Robolectric flows for sign-in, the main page, account loss and deep links, run
 * against a local StubServer. Before each test, the server's base URL is set as a system property
 * and the stored user is cleared. Pages are opened through open, which keeps each controller so
 * that stop can destroy them before the server stops. Server answers arrive on other threads, so
 * the await helpers loop, idling the main looper and sleeping, until a LiveData value, a started
 * intent or a recorded SMS code appears, and give up after 10 seconds. Server-side records are
 * read back through server.state to check what the app wrote.
 */
package com.pelviza.live.blinddate.page

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import android.widget.TextView
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.live.FriendLiveRoomCountBean
import com.pelviza.live.blinddate.page.login.EditSexActivity
import com.pelviza.live.blinddate.page.login.InviteCodeInputActivity
import com.pelviza.live.blinddate.page.login.LoginActivity
import com.pelviza.live.blinddate.page.login.PhoneLoginInputActivity
import com.pelviza.live.blinddate.page.login.ViewModelLogin
import com.pelviza.live.blinddate.page.live.LiveSevenForAudienceActivity
import com.pelviza.live.blinddate.page.near.NearFragment
import android.widget.EditText
import com.pelviza.live.stub.StubServer
import com.njtonggong.ruhuo.live.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class LoginFlowTest {
    /**
     * Assigned in start before each test.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        // The property is set before the test body builds any page or model.
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        // Each test starts signed out, and tests that need a user save one themselves.
        AppUserState.clearUserInfo()
    }

    /**
     * Controllers of every activity opened through open; stop destroys them all.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * setup() runs create, start and resume; with a null intent, Robolectric builds a default one.
     */
    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
    }

    /**
     * Polls until the LiveData holds a non-null value. Each pass idles the main looper to deliver
     * posted values, then sleeps 10 ms so the network threads can progress. If no value comes
     * within 10 s, the !! throws and the test fails.
     */
    private fun <T> await(data: LiveData<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (data.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value!!
    }

    @Test
    fun mainPageTabsSwitchAndTheBusKeySelectsTheLiveList() {
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004"))
        val main = open(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        val fm = main.supportFragmentManager
        // The main page opens on the blind tab.
        assertEquals(MainActivity.TAB_BLIND, main.currentTab)
        main.findViewById<android.view.View>(R.id.tvTabNear).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tab fragments are tagged main_tab_ plus their index: the near page is index 1 and mine
        // is index 3, as the lookups below use.
        val near = fm.findFragmentByTag("main_tab_1") as NearFragment
        // Waiting for the count means the unread badge has its data, and the extra idle lets the
        // observer update the view.
        await(near.mModel.interactionMessageCount)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(near.requireView().findViewById<android.view.View>(R.id.ivCircleUnRead).isShown)
        main.findViewById<android.view.View>(R.id.tvTabMine).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fm.findFragmentByTag("main_tab_3")!!.isVisible)
        // Switching tabs hides the previous fragment rather than removing it, so tab 0 can still
        // be found.
        assertTrue(fm.findFragmentByTag("main_tab_0")!!.isHidden)
        assertTrue(main.findViewById<android.view.View>(R.id.tvTabMine).isSelected)
        // Posting this key on the bus must bring the main page back to the blind tab and hide the
        // mine tab.
        LiveEventBus.get<String>("key_select_blind_list").post("key_select_blind_list")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity.TAB_BLIND, main.currentTab)
        assertTrue(fm.findFragmentByTag("main_tab_3")!!.isHidden)
        // Called directly on the activity; a count of 2 gives the text checked next.
        main.showFloatingRoomCount(FriendLiveRoomCountBean(count = 2))
        assertEquals("2位好友正在直播", main.findViewById<TextView>(R.id.tvFloatingRoomCount).text.toString())
    }

    @Test
    fun storedUidLogsInAndAStaleTokenLogsOut() {
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004"))
        val model = ViewModelLogin()
        // getUid reads from the user just saved, so this signs in as 10004 with that user's token.
        model.loginByUid(AppUserState.getUid())
        assertEquals("阿杰", await(model.getUserInfoLiveData()).nickName)

        // The same model is used for a second user whose token the server rejects.
        AppUserState.saveUserInfo(UserInfoBean(userId = "10002", token = "tk-stale"))
        model.loginByUid(AppUserState.getUid())
        // A rejected token must open the login page from the application context, clear the stored
        // user and empty the API token.
        assertEquals(LoginActivity::class.java.name, awaitStarted(RuntimeEnvironment.getApplication()).component!!.className)
        assertNull(AppUserState.currentUser())
        assertEquals("", ApiProvider.getInstance().token)
    }

    /** 阿杰's account is cancelled while he uses the app: 消息's first refresh sends two requests together, both answer 401, and one login page opens. */
    @Test
    fun aSignInLostDuringUseOpensTheLoginPageOnce() {
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004"))
        val main = open(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        // Cancels the account over plain HTTP with the user's token, outside the app, so the app's
        // next requests are refused.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "api/user/cancelUser").header("userToken", "tk-10004")
            .post("{}".toRequestBody("application/json".toMediaType())).build()).execute().close() // on another phone
        main.findViewById<android.view.View>(R.id.tvTabMessage).performClick()
        // The first refused answer opens the login page.
        assertEquals(LoginActivity::class.java.name, awaitStarted(main).component!!.className)
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } // the other answer
        // After the second answer has had time to arrive, no second page may have been started.
        assertNull(shadowOf(main).nextStartedActivity)
        assertNull(AppUserState.currentUser())
        // The main page finishes itself when it sends the user to log in.
        assertTrue(main.isFinishing)
    }

    @Test
    fun smsLoginRegistersANewPhoneWithoutSex() {
        val model = ViewModelLogin()
        model.sendSmsCode("13900000021")
        assertTrue(await(model.sendSmsCodeResult()))
        // The code is read from what the server recorded for that phone.
        val code = server.state.data.getAsJsonObject("smsCodes").get("13900000021").asString
        model.loginBySmsCode("13900000021", code, "")
        val user = await(model.loginResult())
        // A new phone gets sex "0"; the next test sets it on the sex page.
        assertEquals("0", user.sex)
        assertFalse(user.token.isEmpty())
    }

    @Test
    fun newUserSkipsTheInviteCodeThenPicksSexAndNicknameAndReachesTheMainPage() {
        val model = ViewModelLogin()
        model.sendSmsCode("13900000022")
        await(model.sendSmsCodeResult())
        val code = server.state.data.getAsJsonObject("smsCodes").get("13900000022").asString
        model.loginBySmsCode("13900000022", code, "")
        val user = await(model.loginResult())
        // Saved so the following pages act as this new user.
        AppUserState.saveUserInfo(user)

        // as InviteCodeInputActivity.start builds it for a user without invite code
        val invite = open(InviteCodeInputActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), InviteCodeInputActivity::class.java)
                .putExtra("key_invite_code", user.inviteCode).putExtra("key_invite_activity_id", user.inviteActivityId))
        // Skipping the invite code still goes to the server, which then stores inviteCode "20000"
        // for the user, as checked below.
        invite.findViewById<android.view.View>(R.id.tvNoInviteCode).performClick()
        val toSex = awaitStarted(invite)
        assertEquals(EditSexActivity::class.java.name, toSex.component!!.className)
        assertEquals("20000", server.state.find("users", "userId", user.userId).get("inviteCode").asString)

        // The sex page is opened with the exact intent the invite page started.
        val sex = open(EditSexActivity::class.java, toSex)
        val nickname = sex.findViewById<EditText>(R.id.etNickname)
        sex.findViewById<android.view.View>(R.id.llRefreshNickname).performClick()
        // The refresh asks the server for a nickname, and the extra idle lets it reach the
        // EditText.
        await(sex.mModel.generatedNickname)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(nickname.text.isNotEmpty())
        sex.findViewById<android.view.View>(R.id.llMale).performClick()
        // Confirm must store sex "1" after the male option and the nickname shown, then start the
        // main page.
        sex.findViewById<android.view.View>(R.id.tvConfirm).performClick()
        assertEquals(MainActivity::class.java.name, awaitStarted(sex).component!!.className)
        val stored = server.state.find("users", "userId", user.userId)
        assertEquals("1", stored.get("sex").asString)
        assertEquals(nickname.text.toString(), stored.get("nickName").asString)
    }

    @Test
    fun loginNeedsTheProtocolThenOneKeyFallsBackToSmsLoginWhichRefusesAnEmptyPhone() {
        val app = RuntimeEnvironment.getApplication()
        val login = open(LoginActivity::class.java, Intent(app, LoginActivity::class.java))
        login.findViewById<android.view.View>(R.id.tvPhoneLogin).performClick()
        // While the protocol box is unticked, the button only shows this toast and starts no page.
        assertEquals(app.getString(R.string.text_agree_service_privacy_protocol), ShadowToast.getTextOfLatestToast())
        login.findViewById<android.view.View>(R.id.ivProtocol).performClick()
        login.findViewById<android.view.View>(R.id.tvPhoneLogin).performClick()
        val toPhone = awaitStarted(login)
        assertEquals(PhoneLoginInputActivity::class.java.name, toPhone.component!!.className)

        val phone = open(PhoneLoginInputActivity::class.java, toPhone)
        // An empty phone must produce the empty-phone toast.
        phone.findViewById<EditText>(R.id.etPhone).setText("")
        phone.findViewById<android.view.View>(R.id.tvLogin).performClick()
        assertEquals(app.getString(R.string.text_phone_empty), ShadowToast.getTextOfLatestToast())
        phone.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        phone.findViewById<android.view.View>(R.id.tvVerifyCode).performClick()
        phone.findViewById<EditText>(R.id.etCode).setText(sentCode("13800000001"))
        phone.findViewById<android.view.View>(R.id.tvLogin).performClick()
        assertEquals(MainActivity::class.java.name, awaitStarted(phone).component!!.className)
        // This phone belongs to user 10004 in the server's data.
        assertEquals("10004", AppUserState.getUserId())
    }

    /** The SMS code the stand-in sent to [phone], once it has sent one. */
    private fun sentCode(phone: String): String {
        // Only the server's recorded codes are polled, every 10 ms for up to 10 s, with no looper
        // idling. If no code comes, get returns null and asString throws, which fails the test.
        val codes = server.state.data.getAsJsonObject("smsCodes")
        val end = System.currentTimeMillis() + 10_000
        while (!codes.has(phone) && System.currentTimeMillis() < end) Thread.sleep(10)
        return codes.get(phone).asString
    }

    /** A phone typed with spaces ("138 0000 0001") signs in by SMS as that phone's user, as one typed without them does. */
    @Test
    fun aPhoneTypedWithSpacesSignsInBySms() {
        val app = RuntimeEnvironment.getApplication()
        val phone = open(PhoneLoginInputActivity::class.java,
            Intent(app, PhoneLoginInputActivity::class.java).putExtra("keyWeChatLoginWithUnionId", "")) // as LoginActivity starts it
        phone.findViewById<EditText>(R.id.etPhone).setText("138 0000 0001")
        phone.findViewById<android.view.View>(R.id.tvVerifyCode).performClick()
        // The code is looked up under the number without spaces, so the page must send the
        // stripped number.
        phone.findViewById<EditText>(R.id.etCode).setText(sentCode("13800000001"))
        val login = phone.findViewById<android.view.View>(R.id.tvLogin)
        // The spaced input must still enable the login button.
        assertTrue(login.isEnabled)
        login.performClick()
        assertEquals(MainActivity::class.java.name, awaitStarted(phone).component!!.className)
        assertEquals("10004", AppUserState.getUserId())
    }

    /** The launcher: agreeing to the terms with no stored user leads to the login page. */
    @Test
    fun theLauncherLeadsToLoginOnceTheTermsAreAgreed() {
        // Opened with Robolectric's default intent; the launcher first shows the terms dialog.
        val splash = open(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking its OK button agrees to the terms, and with no stored user the next page
        // started is login.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tvOk).performClick()
        assertEquals(LoginActivity::class.java.name, awaitStarted(splash).component!!.className)
    }

    /** A deep link, with a stored user: the main page with the link's room over it, which loads itself from the link's id. */
    @Test
    fun aDeepLinkOpensItsRoomOverTheMainPage() {
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000"))
        val link = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse("ruhuo://link/liveRoom/liveSevenForAudience?roomId=3002&linkRoomType=seven"))
        val splash = open(SplashActivity::class.java, link)
        shadowOf(Looper.getMainLooper()).idle()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tvOk).performClick()
        val toRoom = awaitStarted(splash) // startActivities(main, room): Robolectric hands back the last first
        // Both intents are read back from the splash: the room first, then the main page.
        assertEquals(listOf(LiveSevenForAudienceActivity::class.java.name, MainActivity::class.java.name),
            listOf(toRoom, shadowOf(splash).nextStartedActivity).map { it?.component?.className })
        // The room is opened with the intent the splash started, so it carries the link's roomId.
        val room = open(LiveSevenForAudienceActivity::class.java, toRoom)
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s until the room's name has loaded from the server.
        while (room.roomName.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Room 3002 must load the name "room3002" and must not have finished itself.
        assertEquals("room3002" to false, room.roomName to room.isFinishing)
    }

    /**
     * Polls the started-intents queue of an activity or the application, idling the main looper
     * each round, and returns the first intent found or fails after 10 s. Each call takes that
     * intent off the queue, so a later nextStartedActivity returns the one after it.
     */
    private fun awaitStarted(activity: android.content.ContextWrapper): Intent {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing started")
    }
}
