/*
 * Robolectric tests that drive the main page's home tab against a local StubServer. Each test
 * starts the stub, points ApiProvider at it through a system property, saves a logged-in user and
 * grants four permissions before any activity is opened. Tests change stub records through
 * server.state before a tap, so the same tap takes a different route, and then read back started
 * intents, shown dialogs or the records the stub kept. Every built activity goes into screens, so
 * stop can destroy it after dismissing dialogs and before the server stops. waitFor spins the main
 * looper until a value appears.
 */
package com.pelviza.live.blinddate.page.live

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.SplashActivity
import com.pelviza.live.blinddate.page.mine.auth.VolcAuthActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.stub.StubServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale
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
import unnamed.ApiProvider
import unnamed.AppUserState

/** The main page's home tab (BlindFragment): its pages, "start live" and the red-pack float. */
@RunWith(RobolectricTestRunner::class)
class BlindTabTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use reads the current Robolectric application instead of one captured when
     * the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StubServer.start()
        // Set before any activity is opened in the tests below, so this is the base URL in place
        // when pages first load.
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        // Default user 10004; the banner and red-pack tests overwrite it with 11000 before opening
        // the main page.
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004"))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Filled by open and emptied only through destroy in stop; dialogs and the stub are closed
     * around it.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() } // stops a shown red-pack countdown
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        // Stopped last, so the screens are destroyed while the stub is still up.
        server.stop()
    }

    /**
     * The controller is added to screens before setup(), so it is destroyed in stop even if setup
     * throws; setup takes the activity through create, start and resume.
     */
    private fun <T : Activity> open(page: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    /**
     * Returns the first non-null value. Each pass first runs the work posted to the main looper,
     * then sleeps 10 ms so background replies can arrive. After 10 s it fails with "timed out".
     */
    private fun <T> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * The extra idle lets the work posted during setup run, such as adding the tab fragments,
     * before a test looks for views.
     */
    private fun mainPage(): MainActivity = open(MainActivity::class.java,
        Intent(app, MainActivity::class.java)).also { shadowOf(Looper.getMainLooper()).idle() }

    /** Taps "start live" with the user's going-live state on the server; returns the page it opens. */
    private fun startLive(main: Activity, apply: String, certified: String, alert: String): Intent {
        // The !! fails the test at once if the stub holds no user 10004.
        val me = server.state.find("users", "userId", "10004")!!
        if (apply.isEmpty()) me.remove("liveApply") else me.addProperty("liveApply", apply) // "": never applied
        me.addProperty("certified", certified); me.addProperty("fraudAlert", alert)
        main.findViewById<View>(R.id.ivStartLive).performClick()
        // With alert "1", the notice dialog must be confirmed with tvOk before any page starts;
        // other values start a page directly.
        if (alert == "1") waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvOk) }.performClick()
        // nextStartedActivity removes the intent it returns, so repeated calls on one page each
        // see only the start that follows their own tap.
        return waitFor { shadowOf(main).nextStartedActivity }
    }

    @Test
    fun theLauncherOpensTheMainPageOnTheLiveRoomPages() {
        val splash = open(SplashActivity::class.java, Intent(app, SplashActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        // The splash page shows a dialog, and its tvOk must be tapped before the splash starts the
        // next page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        val started = waitFor { shadowOf(splash).nextStartedActivity }
        // The splash's own intent is used to build MainActivity, so the main page gets whatever
        // extras the launcher path passed.
        val main = open(MainActivity::class.java, started)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("main_tab_0") is BlindFragment)
        val pages = main.findViewById<ViewPager>(R.id.viewPager)
        // The home tab has three pages, and the one at position 2 is a room list.
        assertEquals(3, pages.adapter!!.count)
        assertTrue(pages.adapter!!.instantiateItem(pages, 2) is BlindListFragment)
    }

    @Test
    fun startLiveOpensTheRoomConfigForACertifiedHost() {
        val config = startLive(mainPage(), "1", "1", "0")
        assertEquals(LiveConfigActivity::class.java.name, config.component!!.className)
        val room = open(LiveConfigActivity::class.java, config)
        assertEquals(2, room.binding.containerRoom.childCount)
    }

    @Test
    fun startLiveLeadsToApplyThenVerifyThenTheFraudNoticeBeforeTheRoomConfig() {
        val main = mainPage()
        // The three calls run in order on one main page, each with its own state. No apply record
        // leads to the apply page. An apply with certified "0" leads to verification. With both
        // set, alert "1" shows the notice first and then the room config.
        val routes = listOf(startLive(main, "", "1", "0"), startLive(main, "1", "0", "0"), startLive(main, "1", "1", "1"))
        assertEquals(listOf(LiveOwnerApplyActivity::class.java, VolcAuthActivity::class.java, LiveConfigActivity::class.java).map { it.name },
            routes.map { it.component!!.className })
    }

    /** 相亲's list pulled up to its second page: banners coming again then (a late banner reply) add no room twice. */
    @Test
    fun bannersComingAfterTheSecondPageAddNoRoomTwice() {
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000")) // two friends live: their count comes
        val main = mainPage()
        val home = main.supportFragmentManager.findFragmentByTag("main_tab_0") as BlindFragment
        // Waits for the BLINDDATE list to hold its first five rooms.
        val blind = waitFor { home.childFragmentManager.fragments.filterIsInstance<BlindListFragment>()
            .firstOrNull { it.arguments?.getString("roomTypeFilter") == "BLINDDATE" && it.getRoomList().size == 5 } }
        // The first load's requests all in (the friends' room count last): a later one's end would cancel the pull-up.
        waitFor { main.findViewById<View>(R.id.tvFloatingRoomCount).takeIf { it.visibility == View.VISIBLE } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the refresh's close settles
        // autoLoadMore returns true only when the pull-up actually starts.
        assertTrue(blind.binding.refreshLayout.autoLoadMore())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the pull-up opens and asks for page 2
        waitFor { blind.getRoomList().takeIf { it.size == 6 } }
        // Assigning the value to itself delivers the same banner list to the observers again, as a
        // late reply would.
        blind.mViewModel.banners.run { value = value } // the banners' reply arrives again, late, after page 2
        shadowOf(Looper.getMainLooper()).idle()
        // After page 2 the list has six entries, five of them with messageType 0. The check
        // requires that no roomId repeats and that the second banner delivery adds nothing.
        val rooms = blind.getRoomList().filter { it.messageType == 0 }.map { it.roomId }
        assertEquals(rooms.distinct(), rooms)
        assertEquals(5, rooms.size)
    }

    @Test
    fun theRedPackFloatCountsDownAndOpensThePack() {
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai")) // a phone in China time: the countdown is no time of day
        try {
            AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000"))
            val pack = server.state.find("redPacks", "redPackId", "501")!!
            // Now is cut to whole seconds because the formatted string carries no milliseconds.
            // Adding 9,000,000 ms puts the expiry 2 h 30 min ahead, so the first ticks show
            // 2:29:5x.
            val expire = System.currentTimeMillis() / 1000 * 1000 + 9_000_000
            // SimpleDateFormat writes in the default zone, Asia/Shanghai here, so the stub gets
            // that wall-clock time.
            pack.addProperty("expireTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(expire))
            val main = mainPage()
            val dialog = waitFor { ShadowDialog.getLatestDialog() }
            assertTrue(main.findViewById<View>(R.id.ivFloatRedView).isShown)
            val second = dialog.findViewById<TextView>(R.id.tvSecond)
            val first = second.text.toString()
            waitFor { second.text.toString().takeIf { it != first } } // ticks: the hours, minutes and seconds left until expireTime (2:29:5x)
            // Folds hour, minute and second into seconds; for example 2, 29, 55 gives
            // (2*60+29)*60+55 = 8995.
            val shown = listOf(R.id.tvHour, R.id.tvMinute, R.id.tvSecond).fold(0) { sum, id -> sum * 60 + dialog.findViewById<TextView>(id).text.toString().toInt() }
            // Allows up to 2 s of drift between the tick that was read and the time now.
            assertTrue(Math.abs(shown - (expire - System.currentTimeMillis()) / 1000) <= 2)
            dialog.findViewById<View>(R.id.container).performClick()
            val page = waitFor { shadowOf(main).nextStartedActivity }
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            // Tapping the pack changes the stub record's status to "2".
            assertEquals("2", pack.get("status").asString)
        } finally {
            // Restores the zone even when an assertion fails, so later tests run in the machine's
            // own zone.
            java.util.TimeZone.setDefault(zone)
        }
    }
}
