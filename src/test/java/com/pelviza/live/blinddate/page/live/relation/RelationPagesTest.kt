/*
 * Tests the guard ranking, the couple page and a seat's gift rank against a StubServer, with 10004
 * saved as the user by default. Before a page opens, gifts writes receiver → (sender → amount)
 * maps straight into a room's stored JSON. Each page is opened through its own start method from a
 * plain activity, and waitFor pumps the main looper until the loaded values show. Every controller
 * is kept and destroyed before the server stops.
 */
package com.pelviza.live.blinddate.page.live.relation

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.live.seven.LiveGiftRankActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiProvider
import unnamed.AppUserState

/** Guard ranking, the couple page and a seat's gift rank, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class RelationPagesTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        // The default user for this file; theAcceptorUnbindsTheCoupleByPayingTheReleasePrice saves
        // another user over it.
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004", memberType = "1"))
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
    }

    /**
     * Steps the main looper's clock by 50 ms per round for up to 10 s of wall time, then asserts,
     * so a timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** Roses given in a room: receiver -> (sender -> amount), as sendGift keeps them. */
    private fun gifts(roomName: String, json: String) =
        server.state.find("rooms", "roomName", roomName)!!.add("gifts", JsonParser.parseString(json))

    /** Starts the page the way its launcher does, from a plain activity. */
    private fun <T : Activity> open(cls: Class<T>, launch: (Activity) -> Unit): T {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        launch(from)
        // Builds the page from the intent that launch made from, and records its controller for
        // stop.
        return Robolectric.buildActivity(cls, shadowOf(from).nextStartedActivity).also { screens.add(it) }.setup().get()
    }

    @Test
    fun seatGiftRankListsTheSendersOfThatRoomMostFirst() {
        // Two senders give 5 + 8 = 13 to 11003, which gives a total of 13 and two rows.
        gifts("room3002", """{"11003": {"10004": 5, "10002": 8}}""")
        val page = open(LiveGiftRankActivity::class.java) { LiveGiftRankActivity.start(it, "11003", "小美", "room3002") }
        waitFor { page.findViewById<TextView>(R.id.tvTotal).text == "13" }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("小美收到玫瑰明细", page.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun guardRankShowsTheTopThreeAndListsTheRest() {
        // Four senders to 10004 with 9, 5, 3 and 1. The top three fill the first, second and third
        // places, with 5 in second, and only the one with 1 goes into the list.
        gifts("room3002", """{"10004": {"11001": 9, "11003": 5, "11004": 3, "11005": 1}}""")
        val page = open(GuardListActivity::class.java) { GuardListActivity.start(it, "10004") }
        waitFor { page.findViewById<TextView>(R.id.firstName).text == "晓晓" }
        assertEquals("5玫瑰", page.findViewById<TextView>(R.id.secondGift).text.toString())
        assertEquals(1, page.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun theAcceptorUnbindsTheCoupleByPayingTheReleasePrice() {
        // 10002 is the user who accepted the couple, so she is the one who pays to unbind.
        AppUserState.saveUserInfo(UserInfoBean(userId = "10002", token = "tk-10002"))
        val page = open(LoverInfoActivity::class.java) { LoverInfoActivity.start(it, "10002") }
        waitFor { page.findViewById<TextView>(R.id.tvFromNickName).text == "阿杰" }
        page.findViewById<android.view.View>(R.id.tvUnbind).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The release price of 30 roses appears on the confirm button.
        assertEquals("解除(30玫瑰)", dialog.findViewById<TextView>(R.id.tvOk).text.toString())
        dialog.findViewById<android.view.View>(R.id.tvOk).performClick()
        // Unbinding removes the couple from the server's loves list.
        waitFor { server.state.list("loves").size() == 0 }
        // 20 roses remain after the 30-rose release price is paid.
        assertEquals(20, server.state.find("users", "userId", "10002")!!.get("rose").asInt)
    }
}
