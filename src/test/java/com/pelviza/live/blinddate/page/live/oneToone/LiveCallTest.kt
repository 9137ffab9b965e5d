/*
 * Tests 1v1 video calls between 10004 and 10002, the call summary page and the foreground notice
 * service against a StubServer. start saves 10004 as the current user and wires room IM and call
 * IM. The call IM hook stores each user's invite envelope in invites. start also leaves any RTC
 * channel an earlier test left open. Calls begin in two ways. dial() starts a call as 10004
 * through startCall. ring() creates and sends the invite as 10004, then switches the current user
 * to 10002 and opens the call through startCaller. Tests wait with waitFor, then check both the
 * page and the server's calls list and users' rose balances.
 */
package com.pelviza.live.blinddate.page.live.oneToone

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.CustomApplication
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.IM1v1InviteBlindBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.LiveNoticeService
import com.pelviza.live.blinddate.page.live.LiveRechargeActivity
import com.pelviza.live.blinddate.page.live.component.GiftSeriesView
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import com.pelviza.live.blinddate.page.mine.auth.VolcAuthActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.stub.CallHost
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import java.util.concurrent.TimeUnit
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.CameraCapturer
import unnamed.RoomDialogManager
import unnamed.SeatManager

/**
 * 1v1 calls of caller 10004 (200 roses) and callee 10002 (50 roses; both priced 60 roses a minute),
 * and the summary of call-9001 (3 minutes, 6.00 income).
 */
@RunWith(RobolectricTestRunner::class)
class LiveCallTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004"))
        RoomHost.wireIm(server)
        // Keeps only the latest envelope per user; a later invite to the same user replaces the
        // earlier one.
        CallHost.wireIm { userId, json -> invites[userId] = json }
        // Leaving first means no channel from an earlier test is still joined when this one
        // starts.
        SeatManager.leaveChannel()
        // The ringtones (res/raw) play as half-second media here.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
    }

    @After
    fun stop() {
        // Pages are destroyed before the channel is left and the engine is destroyed. reset
        // removes the TestScheduler hook set in anUnansweredDialTimesOut.
        pages.forEach { it.destroy() }
        SeatManager.leaveChannel()
        RtcEngine.destroy()
        RxJavaPlugins.reset()
        server.stop()
    }

    /**
     * theGiftPanelMayBeOpenWhenTheCallEndsInTheBackground removes its page from this list, so stop
     * does not destroy it a second time.
     */
    private val pages = ArrayList<ActivityController<LiveCallActivity>>()

    private fun open(host: Activity) =
        Robolectric.buildActivity(LiveCallActivity::class.java, shadowOf(host).nextStartedActivity).also { pages.add(it) }.setup().get()

    /** The IM 401 envelopes the server sent, by user. */
    private val invites = HashMap<String, String>()

    /**
     * Returns the user's stored JSON, or null. Tests set a user's fields here before dialing to
     * build their case.
     */
    private fun user(id: String) = server.state.find("users", "userId", id)

    /** 10004 calls 10002 the way the chat's call button does. */
    private fun dial(): LiveCallActivity {
        val chat = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opens a call as 10004, the saved user, to 10002.
        LiveCallActivity.startCall(chat, "10002", ShortUserInfo(userId = "10002", nickName = "小雨", sex = "2"))
        return open(chat)
    }

    /** 10004's call to 10002, answered by 10002's phone: the talk's time shows. */
    private fun answeredCall(): LiveCallActivity {
        val page = dial()
        // 10002 must have received the invite before CallHost.answer can accept it for that phone.
        waitFor { invites.containsKey("10002") }
        CallHost.answer(server, "10002")
        // tvTime turning visible marks the start of the talk.
        waitFor { page.findViewById<View>(R.id.tvTime)!!.visibility == View.VISIBLE }
        return page
    }

    /**
     * Runs the main looper in 50 ms steps of its clock, so delayed tasks run as well, until
     * condition holds or 10 s of wall time pass. The last check fails the test if it timed out.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @Test
    fun callSummaryShowsDurationAndIncome() {
        val call = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveCallDetailActivity.start(call, "call-9001")
        val page = Robolectric.buildActivity(LiveCallDetailActivity::class.java, shadowOf(call).nextStartedActivity).setup().get()
        // The values come from call-9001 in the server state: 3 minutes with 6.00 income.
        waitFor { page.binding.tvDuration.text.toString() == "3分钟" }
        assertEquals("6.00元", page.binding.tvIncome.text.toString())
        assertEquals("小雨", page.binding.tvNickName.text.toString())
        // The refresh indicator must have stopped once the load is done.
        assertTrue(!page.binding.swipeRefreshLayout.isRefreshing)
    }

    @Test
    fun noticeServiceRunsInTheForeground() {
        // startCommand gets flags 0 and start id 1, as the system gives a service's first start.
        val service = Robolectric.buildService(LiveNoticeService::class.java).create().startCommand(0, 1).get()
        assertEquals("收到新消息", shadowOf(service).lastForegroundNotification.extras.getString("android.title"))
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id must exist on the NotificationManager once the service has started.
        assertEquals("living", manager.getNotificationChannel("living").id)
    }

    @Test
    fun anUnverifiedCallerIsSentToVerify() {
        // With certified set to "0", dialing shows a dialog. Its tvOk opens VolcAuthActivity and
        // ends the call page.
        user("10004").addProperty("certified", "0")
        val page = dial()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk)!!.performClick()
        assertEquals(VolcAuthActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun tooFewRosesLeadToRecharge() {
        // 59 roses is one less than the 60 a minute that 10004's call costs, so the page ends and
        // opens RechargeActivity.
        user("10004").addProperty("rose", 59)
        val page = dial()
        waitFor { page.isFinishing }
        assertEquals(RechargeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // The short balance must leave exactly one entry in the server's calls list.
        assertEquals(1, server.state.list("calls").size())
    }

    @Test
    fun anUnansweredDialTimesOut() {
        val clock = TestScheduler()
        // The hook must be in place before dial so the call's timer runs on this clock. Then 60
        // seconds can pass without waiting, and stop undoes the hook.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val page = dial()
        waitFor { invites.containsKey("10002") }
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        waitFor { page.findViewById<TextView>(R.id.tvErrorState)!!.text.toString() == "对方无应答" }
        // The timeout also closes the call on the server.
        assertEquals("CLOSED", server.state.list("calls").last().asJsonObject.get("state").asString)
    }

    /** 10004's call rings 10002 (IM 401), who opens it as the IM helper does; returns the page. */
    private fun ring(): LiveCallActivity {
        // The callee must be certified for the invite to go through.
        user("10002").addProperty("certified", "1")
        // Runs as 10004, still the saved user here, to create the room on the server and invite
        // 10002.
        val caller = ViewModelLiveBase()
        caller.createRoom("10002")
        waitFor { caller.createRoomData().value != null }
        caller.inviteUser(caller.createRoomData().value!!.roomName, "10002")
        waitFor { invites.containsKey("10002") }
        // The user switches to 10002 only after the invite is sent, so the opened page runs on the
        // callee's side.
        AppUserState.saveUserInfo(UserInfoBean(userId = "10002", token = "tk-10002"))
        val payload = JsonParser.parseString(invites["10002"]).asJsonObject
        // 401 is the event id of an invite envelope; its payload field holds the
        // IM1v1InviteBlindBean.
        assertEquals(401, payload.get("eventId").asInt)
        val invite = Gson().fromJson(payload.get("payload"), IM1v1InviteBlindBean::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveCallActivity.startCaller(host, invite)
        return open(host)
    }

    /** The callee accepts while the caller's phone is in the channel; returns the connected page. */
    private fun answer(): LiveCallActivity {
        val page = ring()
        // A second engine joins the call's channel as uid 10004, so the caller is present when the
        // callee connects.
        val callerPhone = RtcEngine.create(null, "", null)
        callerPhone.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        callerPhone.joinChannel("", server.state.list("calls").last().asJsonObject.get("roomName").asString, null, 10004)
        // Permissions are granted right before the connect click, which needs them for the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        page.findViewById<View>(R.id.ivConnect)!!.performClick()
        waitFor { page.findViewById<View>(R.id.tvTime)!!.visibility == View.VISIBLE }
        return page
    }

    @Test
    fun theCalleeAcceptsAndHangsUpToTheSummary() {
        val page = answer()
        // The caller paid for one minute when the call connected: 200 − 60 = 140.
        assertEquals("140", user("10004").get("rose").asString)
        page.findViewById<View>(R.id.ivClose)!!.performClick()
        // The summary page is started before the call page finishes.
        assertEquals(LiveCallDetailActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        waitFor { page.isFinishing }
        assertEquals("CLOSED", server.state.list("calls").last().asJsonObject.get("state").asString)
    }

    @Test
    fun theGiftPanelMayBeOpenWhenTheCallEndsInTheBackground() {
        val page = answer()
        page.findViewById<View>(R.id.llGift)!!.performClick()
        waitFor { page.supportFragmentManager.findFragmentByTag("liveGiftDialog") != null }
        // Drives the page's own controller through pause, stop and destroy while the gift dialog
        // is open. The test passes when none of these calls throws.
        pages.removeAt(0).pause().stop().destroy()
    }

    @Test
    fun inTheCallTheMicMutesTheCameraTurnsAndReportOpens() {
        val page = answer()
        page.findViewById<View>(R.id.llMic)!!.performClick()
        // Each button acts right away on the shared engine and camera, with no idling.
        assertTrue(SeatManager.getRtcEngine().isLocalAudioMuted)
        page.findViewById<View>(R.id.llCameraSwitch)!!.performClick()
        assertFalse(CameraCapturer.getInstance().isFrontFacing)
        page.findViewById<View>(R.id.ivReport)!!.performClick()
        // Reporting opens a page for the other party, 10004, passed as key_user_id.
        assertEquals("10004", shadowOf(page).nextStartedActivity.getStringExtra("key_user_id"))
    }

    @Test
    fun aGiftInTheCallCostsRosesAndShowsInTheSeries() {
        val page = answer()
        // A 1-rose gift from the callee's 50 leaves 49, and the send shows as one row in the gift
        // series.
        page.onSendGift("NOTFREE", GiftItemBean(giftId = 20, giftName = "玫瑰", giftPrice = 1), ShortUserInfo(userId = "10004"), "50")
        waitFor { page.findViewById<GiftSeriesView>(R.id.giftSeriesView)!!.rowCount() == 1 }
        assertEquals("49", user("10002").get("rose").asString)
    }

    /** 10002 (50 roses) sends a 跑车 (520): the server refuses it; she reads so, 连送 goes and the recharge page opens. */
    @Test
    fun aGiftTooDearForTheSenderOpensRecharge() {
        val page = answer()
        // A 520-rose gift against a balance of 50, so the server refuses it.
        page.onSendGift("NOTFREE", GiftItemBean(giftId = 21, giftName = "跑车", giftPrice = 520), ShortUserInfo(userId = "10004"), "50")
        waitFor { ShadowToast.getTextOfLatestToast() == "你的玫瑰余额不足" }
        assertEquals(View.GONE, page.findViewById<View>(R.id.quickSendContainer)!!.visibility)
        assertEquals(LiveRechargeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun theNoticeRunsWhileTheCallIsInTheBackground() {
        answer()
        (RuntimeEnvironment.getApplication() as CustomApplication).onBackground()
        pages.last().pause().stop()
        assertEquals(LiveNoticeService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
        // Going to the background also starts LiveNoticeService and mutes the local microphone.
        assertTrue(SeatManager.getRtcEngine().isLocalAudioMuted)
    }

    @Test
    fun theCalleeRejects() {
        val page = ring()
        // The ringing callee sees these two labels on the close and connect buttons.
        assertEquals("挂断" to "接听", page.findViewById<TextView>(R.id.ivClose)!!.text.toString() to page.findViewById<TextView>(R.id.ivConnect)!!.text.toString())
        page.findViewById<View>(R.id.ivClose)!!.performClick()
        waitFor { page.isFinishing }
        assertEquals("CLOSED", server.state.list("calls").last().asJsonObject.get("state").asString)
        // The caller still has all 200 roses: a rejected call charges nothing.
        assertEquals("200", user("10004").get("rose").asString)
        assertNotEquals("对方已取消视频", ShadowToast.getTextOfLatestToast()) // the reject came from this side
    }

    @Test
    fun theCallersHangUpEndsTheCallOnTheServer() {
        val page = answeredCall()
        page.findViewById<View>(R.id.ivClose)!!.performClick()
        waitFor { page.isFinishing }
        val call = server.state.list("calls").last().asJsonObject
        // The call closes on the server with one minute recorded, and the caller is charged once:
        // 200 − 60 = 140.
        assertEquals("CLOSED" to "1", call.get("state").asString to call.get("minutes").asString)
        assertEquals("140", user("10004").get("rose").asString)
    }

    @Test
    fun theCalleesHangUpEndsTheCallersPage() {
        // The hang-up reaches the caller's page through the app's IM, which this init sets up.
        RoomDialogManager.init() // the app's IM, as after the user agreement
        val page = answeredCall()
        // 10002 hangs up from the callee's phone.
        CallHost.hangUp(server, "10002")
        waitFor { page.isFinishing }
    }

    /** In an answered call a kick-out (IM 105 into the call's chat room) naming 小雨 leaves our call on; one naming us ends it. */
    @Test
    fun aKickOutEndsTheCallOnlyForTheUserItNames() {
        RoomDialogManager.init() // the app's IM, as after the user agreement
        val page = answeredCall()
        val room = server.state.list("calls").last().asJsonObject.get("roomName").asString
        // Hands the room IM client a chat-room message for the call's room as if it had arrived.
        // The looper is then idled so the handlers have run before the assertions.
        val kickOut = { userId: String ->
            RongIMClient.getInstance().receive(Message.obtain(room, Conversation.ConversationType.CHATROOM,
                TextMessage.obtain("""{"eventId":105,"conversationType":"CHATROOM","payload":{"userId":"$userId","roomName":"$room"}}""")))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A kick-out naming the other party must leave this page open.
        kickOut("10002")
        assertFalse(page.isFinishing)
        kickOut("10004")
        assertTrue(page.isFinishing)
        assertEquals("通话已被系统关闭", ShadowToast.getTextOfLatestToast())
    }
}
