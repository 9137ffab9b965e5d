/*
 * Covers the wallet pages (points records and exchange, points tasks, coin and room-card lists,
 * invite income, real-person checking and recharge) as Robolectric activities against a StubServer
 * started for each test, with user 10004 signed in. Every screen is opened through open so stop
 * can destroy it before the server stops. waitFor pumps the main looper in 50 ms steps for at most
 * 10 s, then asserts its condition. rowTexts lays a list out at a fixed size and collects the text
 * of every TextView under its child rows, which the tests check with contains or containsAll.
 * Server data is read and changed directly through server.state, both to set up a case and to
 * confirm what a page sent.
 */
package com.pelviza.live.blinddate.page.wallet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.mine.RoomCardExchangeListActivity
import com.pelviza.live.blinddate.page.mine.coin.CoinListActivity
import com.pelviza.live.blinddate.page.mine.integral.IntegralExchangeActivity
import com.pelviza.live.blinddate.page.mine.integral.IntegralRecordDetailListActivity
import com.pelviza.live.blinddate.page.mine.integral.IntegralTaskListActivity
import com.pelviza.live.blinddate.page.invite.InviteFriendsActivity
import com.pelviza.live.blinddate.page.invite.InviteIncomeInfoActivity
import com.pelviza.live.blinddate.page.invite.InviteIncomeLisActivity
import com.pelviza.live.blinddate.page.mine.RoomCardExchangeActivity
import com.pelviza.live.blinddate.widget.view.FlowLayout
import org.robolectric.shadows.ShadowDialog
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.pelviza.live.stub.StubServer
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.njtonggong.ruhuo.live.R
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
import android.widget.EditText
import com.bytedance.labcv.bytedcertsdk.activities.FaceLivePreActivity
import com.pelviza.live.blinddate.page.mine.auth.VolcAuthActivity
import org.junit.Assert.assertNull
import unnamed.ApiResponse
import unnamed.ResultDispatcher
import unnamed.ApiProvider
import unnamed.AppUserState

@RunWith(RobolectricTestRunner::class)
class WalletFlowTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun rowTexts(list: RecyclerView): List<String> {
        // A RecyclerView turns adapter items into child views only when it is laid out, so the
        // list is measured and laid out at 1080×1920 before childCount is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).flatMap { i -> texts(list.getChildAt(i)) }
    }

    /**
     * Walks the view tree depth first, giving one entry per TextView (its subclasses such as
     * EditText and Button included) and nothing for other leaf views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    @Test
    fun pointsGainRecordsListTheServersRecords() {
        val intent = Intent(RuntimeEnvironment.getApplication(), IntegralRecordDetailListActivity::class.java)
            .putExtra(IntegralRecordDetailListActivity.KEY_PAGE_TYPE, IntegralRecordDetailListActivity.PAGE_TYPE_GAIN)
        val page = open(IntegralRecordDetailListActivity::class.java, intent)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The server holds one gain record for 10004, which must show its title and points.
        waitFor { list.adapter!!.itemCount == 1 }
        assertTrue(rowTexts(list).containsAll(listOf("邀请好友", "+150")))
    }

    @Test
    fun roomCardRecordsStartEmpty() {
        val page = open(RoomCardExchangeListActivity::class.java)
        // With no room-card records the empty view shows and the refresh layout is hidden.
        waitFor { page.findViewById<View>(R.id.flEmpty).visibility == View.VISIBLE }
        assertEquals(View.GONE, page.findViewById<View>(R.id.refreshLayout).visibility)
    }

    @Test
    fun coinDetailListShowsIncomeAndWithdrawals() {
        val list = open(CoinListActivity::class.java)
        waitFor { list.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1 }
        assertTrue(rowTexts(list.findViewById(R.id.recyclerView)).containsAll(listOf("收到礼物", "+300金币")))
        list.findViewById<View>(R.id.tvTabWithdraw).performClick()
        // idle lets the tab switch commit its fragment, which is then found by the WITHDRAW tag.
        shadowOf(Looper.getMainLooper()).idle()
        // The withdrawals are read from that fragment's own recyclerView, not the income list
        // checked above.
        val withdrawals = list.supportFragmentManager.findFragmentByTag("WITHDRAW")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { withdrawals.adapter?.itemCount == 1 }
        assertTrue(rowTexts(withdrawals).contains("+20.00元"))
    }

    @Test
    fun realPersonCheckGetsATokenAndOpensTheFaceCheck() {
        server.state.find("users", "userId", "10004").addProperty("certified", "0") // not yet certified, as those sent to the check are
        val page = open(VolcAuthActivity::class.java)
        page.findViewById<EditText>(R.id.etName).setText("张三")
        page.findViewById<EditText>(R.id.etNumber).setText("110101199003071234")
        page.findViewById<View>(R.id.tvSubmit).performClick()
        // The first ID number draws this toast and starts no activity.
        waitFor { ShadowToast.getTextOfLatestToast() == "身份证号码不正确" }
        assertNull(shadowOf(page).nextStartedActivity)

        page.findViewById<EditText>(R.id.etNumber).setText("11010519491231002X")
        page.findViewById<View>(R.id.tvSubmit).performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity on the next
        // line still returns it.
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(FaceLivePreActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // Before the face check starts, the page has stored the token the server gave in
        // ResultDispatcher's certParams.
        assertTrue(ResultDispatcher.getInstance().certParams.bytedToken.startsWith("rp-"))
        // A failed result is handed to ResultDispatcher as the face check's outcome, and the page
        // must answer with its failure toast.
        ResultDispatcher.getInstance().dispatchResult(ApiResponse(false, null))
        waitFor { ShadowToast.getTextOfLatestToast() == "真人认证未通过" }
    }

    @Test
    fun pointsExchangeSpendsPointsOrSendsToTheTasks() {
        val page = open(IntegralExchangeActivity::class.java)
        val grid = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The share info must be loaded as well before the exchange starts.
        waitFor { grid.adapter!!.itemCount == 2 && page.findViewById<TextView>(R.id.tvPoints).text == "150" && page.model.shareMiniInfoResult().value != null }
        // Called only to lay the grid out, so getChildAt(0) and getChildAt(1) return rows.
        rowTexts(grid)
        // A function rather than a list, so each call sees the dialogs shown up to that moment.
        val results = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>() }
        grid.getChildAt(0).performClick()
        // Points fall from 150 to 50, so the first item costs 100.
        waitFor { page.findViewById<TextView>(R.id.tvPoints).text == "50" }
        assertEquals("兑换成功", results().last().findViewById<TextView>(R.id.tvResult).text.toString())
        // The user's rose count starts at 200, as the recharge test also asserts, so the reward
        // brings it to 210.
        assertEquals(210, server.state.find("users", "userId", "10004").get("rose").asInt) // 10朵玫瑰 given
        // Each exchange also shares the mini program; the share stand-in (no WeChat) fails.
        waitFor { ShadowToast.getTextOfLatestToast() == "分享失败!" }

        // 500 points with 50 left: refused, and the dialog leads to the points tasks.
        grid.getChildAt(1).performClick()
        // The refusal shows a second AlertDialog, so the count reaching 2 marks it.
        waitFor { results().size == 2 }
        val dialog = results().last()
        assertEquals("兑换失败", dialog.findViewById<TextView>(R.id.tvResult).text.toString())
        // OK on the failure dialog opens the task list and finishes the exchange page.
        dialog.findViewById<View>(R.id.tvOk).performClick()
        assertEquals(IntegralTaskListActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun pointsTaskOpensItsPage() {
        val page = open(IntegralTaskListActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Three tasks are listed, and the third row opens the invite page.
        waitFor { list.adapter!!.itemCount == 3 }
        assertTrue(rowTexts(list).containsAll(listOf("首次充值", "+100积分", "邀请好友")))
        list.getChildAt(2).performClick()
        assertEquals(InviteFriendsActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun inviteIncomeShowsTheTotalsAndOpensEach() {
        val page = open(InviteIncomeInfoActivity::class.java)
        // tvTotalIncome reaching 5.00 shows the totals have loaded; the user count and points are
        // checked after it.
        waitFor { page.findViewById<TextView>(R.id.tvTotalIncome).text == "5.00" }
        assertEquals("1", page.findViewById<TextView>(R.id.tvUserNum).text.toString())
        assertEquals("150", page.findViewById<TextView>(R.id.tvIntegral).text.toString())
        // The user-count card opens the income list with type USER and its count, 1, as value.
        page.findViewById<View>(R.id.containerUserNum).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(InviteIncomeLisActivity::class.java.name, next.component!!.className)
        assertEquals("USER", next.getStringExtra("type"))
        assertEquals("1", next.getStringExtra("value"))
    }

    @Test
    fun roomCardExchangeSpendsFreeCards() {
        val page = open(RoomCardExchangeActivity::class.java)
        val seven = page.findViewById<FlowLayout>(R.id.flSevenContainer)
        waitFor { seven.childCount == 2 }
        page.findViewById<View>(R.id.tvExchange).performClick()
        // The toast is checked without waiting, so with nothing selected the click itself must
        // show it.
        assertEquals("请选择要兑换的选项", ShadowToast.getTextOfLatestToast())

        seven.getChildAt(0).performClick()
        page.findViewById<View>(R.id.tvExchange).performClick()
        // One exchange of the first option takes the free cards to 0; in the next test the same
        // exchange takes 6 down to 3.
        waitFor { page.findViewById<TextView>(R.id.tvFreeCardNum).text == "0" }
        assertEquals("兑换成功!", ShadowToast.getTextOfLatestToast())
        assertEquals(7200, server.state.find("wallets", "userId", "10004").get("sevenRoomCardLeftTime").asInt)
    }

    /** After an exchange the options come back unselected, and 兑换 asks for a choice again instead of exchanging the last card once more. */
    @Test
    fun aSecondExchangeNeedsAnOptionChosenAgain() {
        server.state.find("wallets", "userId", "10004").addProperty("freeCardNum", 6) // enough for two 1小时 seven-room cards
        val page = open(RoomCardExchangeActivity::class.java)
        val seven = page.findViewById<FlowLayout>(R.id.flSevenContainer)
        waitFor { seven.childCount == 2 }
        seven.getChildAt(0).performClick()
        page.findViewById<View>(R.id.tvExchange).performClick()
        waitFor { page.findViewById<TextView>(R.id.tvFreeCardNum).text == "3" }
        assertEquals(listOf(false, false), (0 until seven.childCount).map { seven.getChildAt(it).isSelected })
        page.findViewById<View>(R.id.tvExchange).performClick()
        assertEquals("请选择要兑换的选项", ShadowToast.getTextOfLatestToast())
        // The server still holds 3 cards, so the second tap sent no exchange.
        assertEquals(3, server.state.find("wallets", "userId", "10004").get("freeCardNum").asInt)
    }

    /** A pull-up that fails (the network down) and then one that works: the list goes on with the page that failed. */
    @Test
    fun pointsRecordsLoadAFailedPageAgain() {
        val records = server.state.list("pointsRecords")
        // The 25 records added here join the one gain record 10004 already has (the first test
        // lists it), giving 26.
        repeat(25) { records.add(JsonParser.parseString("""{"userId": "10004", "type": "gain", "title": "签到", "points": "+1", "dateTime": "2026-12-03 08:00"}""")) }
        val intent = Intent(RuntimeEnvironment.getApplication(), IntegralRecordDetailListActivity::class.java)
            .putExtra(IntegralRecordDetailListActivity.KEY_PAGE_TYPE, IntegralRecordDetailListActivity.PAGE_TYPE_GAIN)
        val page = open(IntegralRecordDetailListActivity::class.java, intent)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        val layout = page.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        waitFor { list.adapter!!.itemCount == 20 && layout.state == RefreshState.None } // 26 records: pages of 20 and 6
        // Points the base URL at a port where nothing answers, so the next load fails.
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, "http://127.0.0.1:1/") // nothing answers there
        // autoLoadMore returns true when it starts a load.
        assertTrue(layout.autoLoadMore())
        // The failed load must still bring the layout back to RefreshState.None.
        waitFor { layout.state == RefreshState.None }
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        // The failed page added nothing to the list.
        assertEquals(20, list.adapter!!.itemCount)
        assertTrue(layout.autoLoadMore())
        // Reaching 26 shows the failed page is asked for again; had the page number moved past it,
        // this load would ask for a third, empty page and stay at 20.
        waitFor { list.adapter!!.itemCount == 26 }
    }

    @Test
    fun rechargeListsThePackagesAndAFailedPaymentLeavesTheOrderUnpaid() {
        val page = open(RechargeActivity::class.java)
        val rows = page.findViewById<LinearLayout>(R.id.llRosePackages)
        // Three rose packages, and a balance of 200 taken from the user.
        waitFor { rows.childCount == 3 && page.findViewById<TextView>(R.id.tvRoseBalance).text == "我的玫瑰：200" } // two requests
        // The second package is the one with goodsId "2", as the stored orders show.
        rows.getChildAt(1).performClick()
        page.findViewById<View>(R.id.tvPay).performClick()
        // A first tap on pay, before llWxPay is chosen, ends in one toast.
        waitFor { ShadowToast.shownToastCount() == 1 }
        page.findViewById<View>(R.id.llWxPay).performClick()
        page.findViewById<View>(R.id.tvPay).performClick()
        // The second tap, with llWxPay chosen, ends in a second toast whose text is checked next.
        waitFor { ShadowToast.shownToastCount() == 2 }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        val orders = server.state.list("payOrders").map { it.asJsonObject }
        // Each of the two pay taps left a ROSE order for goods 2 on the server, and both stay
        // UNPAID.
        assertEquals(listOf("ROSE" to "2", "ROSE" to "2"), orders.map { it.get("orderType").asString to it.get("goodsId").asString })
        assertTrue(orders.all { it.get("status").asString == "UNPAID" })
        // The rose balance is still 200, and the page stays open.
        assertEquals(200, server.state.find("users", "userId", "10004")!!.get("rose").asInt)
        assertFalse(page.isFinishing)
    }
}
