/*
 * Robolectric tests of the host's going-live flow against a StubServer, logged in as host 10004.
 * They cover the room card price list and purchase, a buy screen started without a price, the
 * beauty preview, and creating a room from the config screen. Two tests get a CheckPreCreateRoom
 * by calling ViewModelBlindList.checkPreCreateRoom(1) directly and waiting for its LiveData. They
 * pass it to a static launch helper on a bare host Activity, then open the intent that helper
 * started. Opened screens are destroyed in stop before the server stops.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.live.CheckPreCreateRoom
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.stub.StubServer
import java.time.Duration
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
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState

/** Going live as host 10004: room types from the server, the card price list and its purchase. */
@RunWith(RobolectricTestRunner::class)
class GoLiveTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004"))
    }

    private val screens = ArrayList<ActivityController<*>>()

    /**
     * The intent is optional; a null intent lets Robolectric build the activity's default launch
     * intent.
     */
    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
    }

    /**
     * Each pass advances the main looper 50 ms, so delayed posts also run. The condition is
     * checked once more after the loop, so a timeout ends in a failed assertion.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** The pre-create check as BlindFragment asks it before opening the room config. */
    private fun preCreateCheck(): CheckPreCreateRoom {
        val model = ViewModelBlindList()
        model.checkPreCreateRoom(1)
        waitFor { model.preCreateRoom.value != null }
        // The !! cannot fail here, since waitFor has already asserted the value is set.
        return model.preCreateRoom.value!!
    }

    @Test
    fun buyingARoomCardWithoutPaymentStaysUnpaid() {
        // A plain Activity that only records the intent started by launch; it is not kept in
        // screens.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveTimeConfigActivity.launch(host, "SEVENFRIEND", preCreateCheck())
        val prices = open(LiveTimeConfigActivity::class.java, shadowOf(host).nextStartedActivity)
        val rows = prices.binding.priceOptionsLayout
        // The stub returns two price rows, and the first shows ¥12.5.
        assertEquals(2, rows.childCount)
        assertEquals("¥12.5", rows.getChildAt(0).findViewById<TextView>(R.id.tvPrice).text.toString())
        rows.getChildAt(0).findViewById<TextView>(R.id.tvBuy).performClick()

        // tvBuy starts the buy screen for a result, so its intent is read from the
        // started-for-result queue.
        val buy = open(RoomCardBuyActivity::class.java, shadowOf(prices).nextStartedActivityForResult.intent)
        // The first pay tap, before a payment method is chosen, ends in the failure toast.
        buy.binding.tvPay.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        buy.binding.llWxPay.performClick()
        buy.binding.tvPay.performClick()
        // Two orders are expected: the failed first tap also left one on the stub.
        waitFor { server.state.list("payOrders").size() == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        val orders = server.state.list("payOrders").map { it.asJsonObject }
        assertEquals(listOf("ROOMCARD", "ROOMCARD"), orders.map { it.get("orderType").asString })
        assertEquals(listOf("71", "71"), orders.map { it.get("goodsId").asString })
        assertTrue(orders.all { it.get("status").asString == "UNPAID" })
        // Neither screen closes while the order stays unpaid.
        assertFalse(buy.isFinishing)
        assertFalse(prices.isFinishing)
    }

    @Test
    fun aRoomCardWithoutAPriceShowsTheParameterErrorAndCloses() {
        // Card id and room type are given but no price, so the screen finishes during creation and
        // shows param_error.
        val start = Intent(RuntimeEnvironment.getApplication(), RoomCardBuyActivity::class.java)
            .putExtra("key_room_card_id", 71).putExtra("key_live_room_type", "SEVENFRIEND")
        val buy = open(RoomCardBuyActivity::class.java, start)
        assertTrue(buy.isFinishing)
        assertEquals(buy.getString(R.string.param_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun beautyPreviewShowsTheCameraAndRefreshesItsPanel() {
        val screen = open(PreviewBeautyActivity::class.java)
        // The RTC engine comes from a static on SeatManager, so the test reads the same instance
        // the preview screen started.
        val engine = unnamed.SeatManager.getRtcEngine()
        assertTrue(engine.isPreviewing)
        assertEquals(screen.findViewById<android.view.View>(R.id.previewContainer), engine.localCanvas.view)
        // The beauty panel is filled with ten entries while the screen is created.
        assertEquals(10, screen.findViewById<android.view.ViewGroup>(R.id.beautyPanel).childCount)
        assertTrue(unnamed.BeautyManager.getInstance().isEnabled)
    }

    @Test
    fun hostPicksARoomTypeAndCreatesTheRoom() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveConfigActivity.start(home, preCreateCheck())
        val config = open(LiveConfigActivity::class.java, shadowOf(home).nextStartedActivity)
        val rows = config.binding.containerRoom
        assertEquals(2, rows.childCount)
        assertEquals("视频聚会", rows.getChildAt(0).findViewById<TextView>(R.id.tvRoomType).text.toString())
        // The beauty button on the first room-type row opens LivePreviewActivity.
        rows.getChildAt(0).findViewById<TextView>(R.id.ivBeauty).performClick()
        val preview = open(LivePreviewActivity::class.java, shadowOf(config).nextStartedActivity)
        val engine = unnamed.SeatManager.getRtcEngine()
        assertTrue(engine.isPreviewing)
        preview.binding.etRoomWelcome.setText("欢迎来到我的直播间")
        preview.binding.ivStartLive.performClick()
        // peekNextStartedActivity leaves the intent in the queue, so each poll sees the same start
        // until it appears.
        waitFor { shadowOf(preview).peekNextStartedActivity()?.component?.className == LiveThreeForOwnerActivity::class.java.name }
        val room = server.state.find("rooms", "ownerId", "10004")!!
        // The stub stored the first row's type as HALL, along with the welcome text that was typed
        // in.
        assertEquals(listOf("HALL", "欢迎来到我的直播间"), listOf(room.get("roomType").asString, room.get("roomWelcome").asString))
        // Starting the room stops the camera preview and closes the preview screen.
        assertFalse(engine.isPreviewing)
        assertTrue(preview.isFinishing)
    }
}
