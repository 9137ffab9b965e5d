/*
 * Runs the three-seat room screens for owner and audience under Robolectric against a StubServer
 * whose JSON state the tests both read and assert on. start brings the server up, points
 * ApiProvider's base URL at it, wires IM through RoomHost and sets up RoomDialogManager before any
 * screen opens. Each screen is launched from a plain Activity and built from the intent that
 * activity started. Each opened controller is recorded so that stop destroys it before the server
 * goes away. Other phones' actions are posted straight to the server with callAs, and idleUntil
 * then pumps the main looper until the screen shows the server's push. The user saved in
 * AppUserState before a launch decides which side the test plays, as
 * ownerCannotEnterOwnRoomAsAudience shows.
 */
package com.pelviza.live.blinddate.page.live

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.imkit.LiveChatListFragment
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.rong.imlib.RongIMClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.RoomDialogManager

/** The three-person room (room3001: a HALL room of 11002, 11001 on the female seat "2"), entered as the room list enters it. */
@RunWith(RobolectricTestRunner::class)
class ThreeRoomTest {
    /**
     * Created anew for every test in start and stopped in stop. Tests reach the room's stored JSON
     * through server.state.find.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        // The server must start first, because its baseUrl is needed for the system property on
        // the next line.
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        // The IM client is initialised before RoomHost.wireIm connects it to the server.
        RongIMClient.init(RuntimeEnvironment.getApplication(), "key")
        RoomHost.wireIm(server)
        RoomDialogManager.init()
        // Camera and microphone are granted up front, so any permission check for them passes in
        // the test application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Holds every controller made by open. stop destroys them all, whatever state each test left
     * them in.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        // Screens are destroyed while the server they talk to is still running.
        screens.forEach { it.destroy() }
        server.stop()
    }

    /**
     * Waits for done for at most 500 rounds. Each round runs the main looper's queued tasks and
     * then sleeps 10 ms, which gives about 5 s of sleeping in all. It returns quietly on timeout,
     * so every caller follows it with its own assertion to fail the test.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The sleep gives OkHttp's background threads time to deliver responses, which the
            // next idle round then handles on the main thread.
            Thread.sleep(10)
        }
    }

    /** The other party's phone acting on the room, as the app's requests do. */
    private fun callAs(userId: String, path: String, json: String) {
        // The token "tk-<id>" is the same one saved in UserInfoBean for that user, so the request
        // counts as that user's own. Only the side effect on server state matters; the response
        // body is closed unread.
        val request = Request.Builder().url(server.baseUrl() + path).header("userToken", "tk-$userId")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    /**
     * Builds the screen from the intent that from most recently started, then runs create, start
     * and resume through setup. nextStartedActivity takes that intent off the queue, so call this
     * only once per launch.
     */
    private fun <T : Activity> open(screen: Class<T>, from: Activity): T =
        Robolectric.buildActivity(screen, shadowOf(from).nextStartedActivity).also { screens.add(it) }.setup().get()

    /** LivePreviewActivity's LiveThreeForOwnerActivity.launch(this, bean) with the owner's room. */
    private fun ownerScreen(): LiveThreeForOwnerActivity {
        // 11002 is the anchor at position "0" in room, so this user opens the room as its owner.
        AppUserState.saveUserInfo(UserInfoBean(userId = "11002", token = "tk-11002", sex = "1"))
        val preview = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveThreeForOwnerActivity.launch(preview, room)
        // Seat "2" filling in with 11001 shows that the seats have been loaded from the server,
        // not just from the bean.
        return open(LiveThreeForOwnerActivity::class.java, preview).also { idleUntil { it.mBinding.threeView.seatUser("2") != null } }
    }

    /**
     * Clicks OK on the most recent dialog. The cast fails if the latest dialog is not an AppCompat
     * AlertDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Only the owner is listed in the bean. Seats "1" and "2" come from the server's room state.
     */
    private val room = LiveRoomInfoBean(roomId = "3001", roomName = "room3001", roomType = "HALL", chatRoomId = "chat3001",
        anchorList = listOf(LiveAnchorItem(userId = "11002", nickName = "王老师", position = "0")))

    /** BlindListFragment's LiveThreeForAudienceActivity.launch(activity, roomInfoBean) from the room list. */
    private fun launchAs(userId: String): Activity {
        // The token follows the same "tk-<id>" rule that callAs uses.
        AppUserState.saveUserInfo(UserInfoBean(userId = userId, token = "tk-$userId", sex = "1"))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveThreeForAudienceActivity.launch(list, room)
        // Returns the list activity, not the room; the caller passes it to open to build the
        // started screen.
        return list
    }

    @Test
    fun audienceSeesTheRoomsSeats() {
        val seats = open(LiveThreeForAudienceActivity::class.java, launchAs("11006")).mBinding.threeView
        idleUntil { seats.seatUser("2") != null }
        // Expected layout: seat "0" holds the owner, seat "1" is empty and seat "2" holds 11001.
        assertEquals("11002", seats.seatUser("0")?.userId)
        assertNull(seats.seatUser("1"))
        assertEquals("11001", seats.seatUser("2")?.userId)
    }

    /** 11006 applies from his phone; the owner agrees in the dialog, sees him seated (IM 122) and takes him off. */
    @Test
    fun ownerApprovesAGuestWhoShowsOnTheSeatThenKicksHim() {
        val owner = ownerScreen()
        val seats = owner.mBinding.threeView
        // 11006 applies for seat "1" from outside the app. The listener below is registered before
        // any idling, so the IM push sent after the owner agrees still reaches it.
        callAs("11006", "api/seat/guestApplyJoinRoomRequest", """{"userId":"11006","position":"1","roomName":"room3001"}""")
        var agreed = false
        RoomDialogManager.getInstance().registerOnRoomListener(object : RoomDialogManager.OnRoomListener {
            override fun onRoomMessage(chatRoomId: String, eventId: Int, payload: String) {
                // The || keeps agreed true once event 103 has been seen, whatever events arrive
                // after it.
                agreed = agreed || eventId == 103
            }
        })
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // tv_ok is the agree button on the application dialog that this application raised on the
        // owner's screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        idleUntil { agreed }
        // The guest confirms that he joined only after the owner has agreed. The server's push of
        // that join is what fills seat "1".
        callAs("11006", "api/seat/guestJoinRoomSucceed", """{"roomName":"room3001","position":"1"}""")
        idleUntil { seats.seatUser("1") != null }
        assertEquals("11006", seats.seatUser("1")?.userId)

        // seats[1] is the view for position "1". Clicking an occupied seat asks for confirmation,
        // and confirm then takes the guest off.
        seats.seats[1].root.performClick()
        confirm()
        idleUntil { seats.seatUser("1") == null }
        assertNull(seats.seatUser("1"))
        // The kick changes only seat "1"; seat "2" keeps 11001.
        assertEquals("11001", seats.seatUser("2")?.userId)
    }

    /** The owner switches HALL to EXCLUSIVE and back, hides the room from the list and opens his score. */
    @Test
    fun ownerSwitchesTheRoomTypeHidesTheRoomAndSeesHisScore() {
        val owner = ownerScreen()
        // The room's stored JSON object, which the assertions below read again after each switch.
        val room3001 = server.state.find("rooms", "roomName", "room3001")!!
        owner.mBinding.tvSwitch.performClick()
        confirm()
        // The first switch goes from HALL to EXCLUSIVE; the second, below, goes back to HALL.
        idleUntil { owner.roomType == "EXCLUSIVE" }
        assertEquals(View.VISIBLE, owner.mBinding.ivExclusiveDecorate.visibility)
        assertEquals("EXCLUSIVE", room3001.get("roomType").asString)
        owner.mBinding.tvSwitch.performClick()
        confirm()
        idleUntil { owner.roomType == "HALL" }
        assertEquals("HALL", room3001.get("roomType").asString)

        owner.mBinding.switchView.isPressed = true
        owner.mBinding.switchView.performClick()
        // hiddenStatus is missing from the room until the hide request arrives, so its appearance
        // marks that request.
        idleUntil { room3001.has("hiddenStatus") }
        assertEquals("1", room3001.get("hiddenStatus").asString)

        // The dialog left over from earlier is dismissed, so the next latest dialog is the score
        // dialog.
        ShadowDialog.getLatestDialog().dismiss()
        owner.mBinding.llOwnerLiveScore.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvDayIncome) != null }
        assertEquals("0元", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDayIncome).text.toString())
    }

    /** 10004 applies from the room and the owner takes him: he sits on the male seat "1". */
    private fun seatedGuest(): LiveThreeForAudienceActivity {
        // seatedGuest plays 10004, who waits for seat "2" to load before applying, as a real
        // viewer would.
        val guest = open(LiveThreeForAudienceActivity::class.java, launchAs("10004"))
        idleUntil { guest.mBinding.threeView.seatUser("2") != null }
        guest.mBinding.llApplyEnter.performClick()
        // The apply button's label changes once the apply request has returned.
        idleUntil { guest.mBinding.tvApplyEnter.text == "已申请" }
        // The owner's acceptance is posted as 11002 and names seat "1".
        callAs("11002", "api/seat/ownerAcceptJoinRoomRequest", """{"userId":"10004","position":"1","roomName":"room3001"}""")
        idleUntil { guest.mBinding.threeView.seatUser("1") != null }
        assertEquals("10004", guest.mBinding.threeView.seatUser("1")?.userId)
        return guest
    }

    /** 10004 is seated as the male guest; the owner's switch to EXCLUSIVE (IM 123) keeps him there; taken off, he leaves the seat. */
    @Test
    fun seatedGuestFollowsTheSwitchToTheExclusiveRoom() {
        val guest = seatedGuest()
        // Seated, he asks for his free applies (a balance with action 3): in first, so it can't cover the switch's (action 1).
        idleUntil { guest.liveViewModel.roseBalanceResult().value?.action == 3 }

        // The owner's switch is sent from his phone as 11002. The guest only learns of it through
        // the server's push.
        callAs("11002", "api/seat/changeRoomType", """{"roomName":"room3001","userId":"11002","action":"2"}""")
        // The switch asks the seated guest to confirm in a dialog; clicking tvOk moves him into
        // the exclusive room.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvOk)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        // Both the type and the shown timer container are awaited, because either can lag behind
        // the other.
        idleUntil { guest.roomType == "EXCLUSIVE" && guest.mBinding.llExclusiveTimeContainer.isShown }
        assertEquals(View.VISIBLE, guest.mBinding.ivExclusiveDecorate.visibility)
        // Following the switch keeps the guest in the room.
        assertEquals(false, guest.isFinishing)

        // The owner's seat action on 10004 takes him off. After that both the seat view and
        // isOnMic must show him off the mic.
        callAs("11002", "api/seat/seatMoreAction", """{"roomId":"3001","roomName":"room3001","userId":"10004","action":"2"}""")
        idleUntil { guest.mBinding.threeView.seatUser("1") == null }
        assertEquals(false, guest.isOnMic)
    }

    /** The seated guest's back key asks 退出房间 as 关闭 does; 确认退出 frees his seat on the server and leaves. */
    @Test
    fun seatedGuestsBackKeyConfirmsLeavingAndFreesTheSeat() {
        val guest = seatedGuest()
        // Both halves of the key press are sent, as a real back key sends them.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { guest.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        assertEquals("退出房间", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_title).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // The room's positions object is fetched once. The wait below then watches it until key
        // "1" is removed.
        val positions = server.state.find("rooms", "roomName", "room3001")!!.getAsJsonObject("positions")
        idleUntil { !positions.has("1") }
        // The guest both leaves the screen and frees position "1" on the server.
        assertTrue(guest.isFinishing && !positions.has("1"))
    }

    /**
     * Collects the texts of all TextViews under v in pre-order: a view's own text comes before its
     * children's, and children follow their index. As a result, last() gives the text of the
     * lowest row in a vertical list.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    /** 10004's bar: his chat shows, 私信 lists his conversations, a gift beyond his 200 roses leads to recharge, 分享 says how it ended, 关闭 leaves. */
    @Test
    fun audienceUsesTheRoomBar() {
        val room = open(LiveThreeForAudienceActivity::class.java, launchAs("10004"))
        val bar = room.mBinding.bottomContainer
        // Opening chat shows the input. After sending, the input container must be GONE again.
        bar.tvChat.performClick()
        room.mBinding.etInput.setText("大家好")
        room.mBinding.tvSendMessage.performClick()
        // The message comes back through IM, so the test waits for it to appear in the chat view.
        idleUntil { "大家好" in texts(room.mBinding.liveChatView) }
        assertEquals("大家好", texts(room.mBinding.liveChatView).last())
        assertEquals(View.GONE, room.mBinding.messageInputContainer.visibility)
        bar.ivPrivateChat.performClick()
        // The private chat list opens as a fragment tagged ChatListFragment; the test waits until
        // its view exists.
        idleUntil { room.supportFragmentManager.findFragmentByTag("ChatListFragment")?.view != null }
        assertTrue(room.supportFragmentManager.findFragmentByTag("ChatListFragment") is LiveChatListFragment)
        bar.ivGift.performClick()
        idleUntil { room.giftDialog()?.view != null }
        // The panel's first text names the owner, the only anchor in room, as the gift's receiver.
        assertEquals("送给 王老师", texts(room.giftDialog()!!.view!!).first())
        // The send is called directly with a 520-rose gift and a balance of "200", so the balance
        // cannot cover it.
        room.onSendGift("NOTFREE", GiftItemBean(giftId = 21, giftName = "跑车", giftPrice = 520), ShortUserInfo(userId = "11002"), "200")
        idleUntil { ShadowToast.getTextOfLatestToast() == "玫瑰余额不足" }
        // A short balance leads to LiveRechargeActivity as well as the toast.
        assertEquals(LiveRechargeActivity::class.java.name, shadowOf(room).nextStartedActivity?.component?.className)
        bar.ivShare.performClick() // the room's share data goes to WeChat, which this phone lacks
        idleUntil { ShadowToast.getTextOfLatestToast() == "分享失败!" }
        assertEquals("分享失败!", ShadowToast.getTextOfLatestToast())
        bar.ivCloseLive.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // No idling is needed here: finishing follows straight from the confirm click.
        assertTrue(room.isFinishing)
    }

    /** The owner closes the live from the bar: the server closes it and he sees its summary until 完成. */
    @Test
    fun ownerClosesTheLiveAndSeesItsSummary() {
        val owner = ownerScreen()
        owner.mBinding.bottomContainer.ivCloseLive.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // The test waits for both the summary container and the server's CLOSED status, because
        // the two can arrive in either order.
        idleUntil { owner.mBinding.containerCalc.isShown && server.state.find("rooms", "roomName", "room3001")!!.get("livingStatus").asString == "CLOSED" }
        assertEquals("王老师", owner.findViewById<TextView>(R.id.tvNameCalc).text.toString())
        assertEquals("CLOSED", server.state.find("rooms", "roomName", "room3001")!!.get("livingStatus").asString)
        // The summary's tvShareCalc button is what ends the owner's screen.
        owner.findViewById<View>(R.id.tvShareCalc).performClick()
        assertTrue(owner.isFinishing)
    }

    /** 10004 takes the male seat (IM 122): the owner's online count follows. */
    @Test
    fun ownerCountFollowsAGuestJoiningASeat() {
        val owner = ownerScreen()
        // Waiting for the count of 3 first makes sure that 4 comes from the join and not from the
        // initial load.
        idleUntil { owner.mBinding.tvOnlineMore.text == "在线3人" }
        callAs("10004", "api/seat/guestJoinRoomSucceed", """{"roomName":"room3001","position":"1"}""")
        idleUntil { owner.mBinding.tvOnlineMore.text == "在线4人" }
        assertEquals("在线4人", owner.mBinding.tvOnlineMore.text.toString())
    }

    @Test
    fun ownerCannotEnterOwnRoomAsAudience() {
        // Entering his own room as audience starts no screen and only shows the toast checked
        // below.
        assertNull(shadowOf(launchAs("11002")).nextStartedActivity)
        assertEquals("不能以观众身份进入自己的房间", ShadowToast.getTextOfLatestToast())
    }
}
