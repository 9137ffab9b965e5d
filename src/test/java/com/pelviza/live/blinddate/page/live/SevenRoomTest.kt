package com.pelviza.live.blinddate.page.live

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.page.live.list.AngelRankActivity
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.agora.rtc2.Constants
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.libpag.PAGFile
import org.libpag.PAGView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.PagAnimationListener
import unnamed.RoomDialogManager
import unnamed.SeatApi
import unnamed.SeatManager

/** The seven-seat room (room3002: a SEVENFRIEND room of 11003), entered as the room list enters it. */
@RunWith(RobolectricTestRunner::class)
class SevenRoomTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        RongIMClient.init(RuntimeEnvironment.getApplication(), "key")
        RoomHost.wireIm(server)
        RoomDialogManager.init()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    private val screens = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
    }

    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    private val room3002 = LiveRoomInfoBean(roomId = "3002", roomName = "room3002", roomType = "SEVENFRIEND",
        chatRoomId = "chat3002", anchorList = listOf(LiveAnchorItem(userId = "11003", position = "0")))

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** The other party: userId calls the server from his phone, then the token is ours again. */
    private fun callAs(userId: String, call: suspend SeatApi.() -> Unit) {
        val mine = ApiProvider.instance.token
        ApiProvider.instance.token = "tk-$userId"
        runBlocking { ApiProvider.instance.create(SeatApi::class.java).call() }
        ApiProvider.instance.token = mine
    }

    private fun ownerPage(room: LiveRoomInfoBean): LiveSevenForOwnerActivity {
        AppUserState.saveUserInfo(UserInfoBean(userId = room.anchorList[0].userId, token = "tk-${room.anchorList[0].userId}"))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveSevenForOwnerActivity.start(list, room)
        return open(LiveSevenForOwnerActivity::class.java, shadowOf(list).nextStartedActivity)
    }

    private fun enterAs(userId: String, invite: PayloadRoomApplyBlind? = null): LiveSevenForAudienceActivity {
        AppUserState.saveUserInfo(UserInfoBean(userId = userId, token = "tk-$userId"))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // BlindListFragment's LiveSevenForAudienceActivity.launch(mActivity, roomInfoBean); GlobalInviteDialog's adds the accepted invite
        LiveSevenForAudienceActivity.launch(list, room3002, invite)
        return open(LiveSevenForAudienceActivity::class.java, shadowOf(list).nextStartedActivity)
    }

    @Test
    fun audienceFromTheRoomListSeesTheOwnerSeated() {
        val room = enterAs("11006")
        val seats = room.mBinding.sevenSeatView
        idleUntil { "小美" in texts(seats) }
    }

    /** 拉黑 on the owner's card puts her on our blacklist and says 操作成功!. */
    @Test
    fun blockingFromAUsersCardSaysItIsDone() {
        val room = enterAs("11006")
        idleUntil { room.mBinding.sevenSeatView.seatUser("0") != null }
        room.mBinding.sevenSeatView.seats[0].head.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ivDialogBlack) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivDialogBlack).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "操作成功!" }
    }

    /** 私信's badge: hidden with nothing unread; two messages that came before entering by a link show as 2. */
    @Test
    fun privateChatBadgeIsHiddenAtZeroAndCountsWhatCameBeforeEntering() {
        RoomDialogManager.getInstance().clearUnread(RoomDialogManager.UNREAD_CONVERSATION_TYPES)
        val empty = enterAs("11006").mBinding.bottomContainer
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(empty.unreadContainer.isShown)
        repeat(2) { RongIMClient.getInstance().receive(Message.obtain("11007", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好"))) }
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004"))
        val link = android.content.Intent(RuntimeEnvironment.getApplication(), LiveSevenForAudienceActivity::class.java) // as SplashActivity's
            .putExtra("key_link_room_type", "seven").putExtra("key_link_room_id", "3002")
        val linked = open(LiveSevenForAudienceActivity::class.java, link)
        val bar = linked.mBinding.bottomContainer
        idleUntil { bar.unreadContainer.isShown && linked.roomName.isNotEmpty() } // the link's room loaded too
        assertEquals("2", bar.tvUnreadCount.text.toString())
    }

    /** The owner's 邀请 reaches the viewer in the room (IM 106 on his phone); 上麦 seats him on the offered seat. */
    @Test
    fun ownersInviteReachesTheViewerInTheRoomWhoTakesTheSeat() {
        val room = enterAs("11006")
        idleUntil { RoomDialogManager.getInstance().currentChatRoomId() == "chat3002" }
        callAs("11003") { ownerSendJoinRoomInvite(mapOf("roomName" to "room3002", "position" to "2", "userIds" to listOf("11006"))) }
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("2号麦", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvPosition).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        idleUntil { room.mBinding.sevenSeatView.seatUser("2")?.userId == "11006" }
    }

    /** 11006 watches while the owner accepts 10004's application: the accept (IM 103) is 10004's alone, so 11006 stays a viewer and 10004 sits down. */
    @Test
    fun aViewerStaysAViewerWhenAnothersApplicationIsAccepted() {
        val room = enterAs("11006")
        idleUntil { RoomDialogManager.getInstance().currentChatRoomId() == "chat3002" }
        callAs("10004") { guestApplyJoinRoomRequest(mapOf("userId" to "10004", "position" to "2", "roomName" to "room3002")) }
        callAs("11003") { ownerAcceptJoinRoomRequest(mapOf("userId" to "10004", "roomName" to "room3002")) }
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } // time for a viewer's page to act on an accept
        callAs("10004") { guestJoinRoomSucceed(mapOf("roomName" to "room3002", "position" to "2")) }
        idleUntil { room.mBinding.sevenSeatView.seatUser("2")?.userId == "10004" }
        assertFalse(room.isOnSeat())
    }

    /** An invite accepted outside the room (GlobalInviteDialog's 开始脱单) enters it on the offered seat. */
    @Test
    fun inviteAcceptedOutsideTheRoomEntersOnTheOfferedSeat() {
        val invite = PayloadRoomApplyBlind(roomId = "3002", roomName = "room3002", liveRoomType = "SEVENFRIEND", position = "3", customSelfUid = "11006")
        val room = enterAs("11006", invite)
        idleUntil { room.mBinding.sevenSeatView.seatUser("3")?.userId == "11006" }
    }

    /**
     * A guest applies without a seat ("-1", as the audience page's apply button does): the owner reads an
     * entry request and 1申请; once the agreed guest takes his seat (IM 121) the count goes.
     */
    @Test
    fun ownerReadsAnApplicationWithoutASeatAsAnEntryRequest() {
        val owner = ownerPage(room3002)
        callAs("11006") { guestApplyJoinRoomRequest(mapOf("userId" to "11006", "position" to "-1", "roomName" to "room3002")) }
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("入房申请", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.llPosition).visibility)
        idleUntil { owner.mBinding.tvOwnerApplyListDes.text.startsWith("1申请") }
        callAs("11003") { ownerAcceptJoinRoomRequest(mapOf("userId" to "11006", "roomName" to "room3002")) }
        callAs("11006") { guestJoinRoomSucceed(mapOf("roomName" to "room3002", "position" to "1")) }
        idleUntil { owner.mBinding.tvOwnerApplyListDes.text.toString() == "0申请/2人在线" }
    }

    /** 10004 gave roses to 10002 on a seat of the angel room (room3005 of 11007): 加冕 crowns her, goes off, and the 天使榜 shows her 皇冠. */
    @Test
    fun ownerCrownsAndTheAngelRankShowsTheCrown() {
        val room3005 = LiveRoomInfoBean(roomId = "3005", roomName = "room3005", roomType = "SEVENANGEL",
            chatRoomId = "chat3005", anchorList = listOf(LiveAnchorItem(userId = "11007", position = "0")))
        callAs("10002") { guestJoinRoomSucceed(mapOf("roomName" to "room3005", "position" to "1")) }
        callAs("10004") { sendGift(mapOf("giftId" to "20", "giftNum" to "5", "roomName" to "room3005", "giftType" to "NOTFREE", "toUserId" to arrayOf("10002"))) }
        val owner = ownerPage(room3005)
        idleUntil { owner.mBinding.ivUpgrade.isSelected }
        owner.mBinding.ivUpgrade.performClick()
        val crown = { owner.supportFragmentManager.findFragmentByTag("CrownAngelDialog")?.view as? ViewGroup }
        idleUntil { crown() != null }
        crown()!!.getChildAt(crown()!!.childCount - 1).performClick()
        idleUntil { !owner.mBinding.ivUpgrade.isSelected }
        owner.mBinding.ivAngelRank.performClick()
        val rank = open(AngelRankActivity::class.java, shadowOf(owner).nextStartedActivity)
        idleUntil { "1. 皇冠 小雨  5" in texts(rank.window.decorView) }
    }

    /** The owner takes a seated guest off (下麦, IM 104): the guest reads that the owner took him off. */
    @Test
    fun aGuestTakenOffReadsThatTheOwnerTookHimOff() {
        enterAs("11006")
        callAs("11006") { guestJoinRoomSucceed(mapOf("roomName" to "room3002", "position" to "1")) }
        callAs("11003") { seatMoreAction(mapOf("roomName" to "room3002", "userId" to "11006", "action" to "2")) }
        idleUntil { ShadowToast.getTextOfLatestToast() == "您已被房主抱下麦" }
    }

    /** As the gift panel sends: a gift the server refuses (3401, too few roses) offers no 连送; one it takes does. */
    @Test
    fun quickSendFollowsOnlyAGiftTheServerTook() {
        val room = enterAs("11006")
        val car = GiftItemBean(giftId = 21, giftName = "跑车", giftPrice = 520)
        val owner = ShortUserInfo(userId = "11003", nickName = "小美")
        room.onSendGift("NOTFREE", car, owner, "0")
        idleUntil { ShadowToast.getTextOfLatestToast() == "玫瑰余额不足" }
        assertEquals(View.GONE, room.mBinding.quickSendContainer.visibility)
        server.state.find("users", "userId", "11006")!!.addProperty("rose", 600)
        room.onSendGift("NOTFREE", car, owner, "600")
        idleUntil { room.mBinding.quickSendContainer.visibility == View.VISIBLE }
    }

    /** 私信 lists the conversations by name with their latest message; a tap opens the chat. */
    @Test
    fun privateMessagesListTheConversationsAndATapOpensTheChat() {
        val room = enterAs("11006")
        RongIMClient.getInstance().receive(Message.obtain("11003", Conversation.ConversationType.PRIVATE, TextMessage.obtain("来麦上聊聊")))
        room.mBinding.bottomContainer.ivPrivateChat.performClick()
        val list = { room.supportFragmentManager.findFragmentByTag("ChatListFragment")?.view }
        idleUntil { list()?.let { "小美：来麦上聊聊" in texts(it) } == true }
        (list() as ViewGroup).getChildAt(1).performClick()
        val chat = shadowOf(room).nextStartedActivity
        assertEquals("11003" to "小美", chat.getStringExtra("key_user_id") to chat.data!!.getQueryParameter("title"))
    }

    /** A guest seated by the owner's invite leaves (关闭, 确认退出): his camera preview and broadcast stop as the page goes. */
    @Test
    fun aSeatedGuestWhoLeavesStopsHisPreviewAndBroadcast() {
        val room = enterAs("11006")
        idleUntil { RoomDialogManager.getInstance().currentChatRoomId() == "chat3002" }
        callAs("11003") { ownerSendJoinRoomInvite(mapOf("roomName" to "room3002", "position" to "2", "userIds" to listOf("11006"))) }
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        idleUntil { room.isOnSeat() && SeatManager.getRtcEngine().isPreviewing }
        room.mBinding.bottomContainer.ivCloseLive.performClick()
        assertEquals("确认退出", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ok).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(room.isFinishing)
        assertEquals(false to Constants.CLIENT_ROLE_AUDIENCE, SeatManager.getRtcEngine().isPreviewing to SeatManager.getRtcEngine().clientRole)
    }

    /** A viewer's 申请上麦 turns 已申请; another guest sitting down (IM 122: the seats load again) leaves it 已申请. */
    @Test
    fun aViewersApplicationStaysAppliedWhenAnotherGuestSitsDown() {
        server.state.find("users", "userId", "11006")!!.addProperty("rose", 100)
        val room = enterAs("11006")
        idleUntil { RoomDialogManager.getInstance().currentChatRoomId() == "chat3002" && room.mBinding.sevenSeatView.seatUser("0") != null }
        room.mBinding.llGuestApplyEnter.performClick()
        idleUntil { room.mBinding.tvApplyEnter.text.toString() == "已申请" }
        callAs("10004") { guestJoinRoomSucceed(mapOf("roomName" to "room3002", "position" to "2")) }
        idleUntil { room.mBinding.sevenSeatView.seatUser("2")?.userId == "10004" }
        assertEquals("已申请", room.mBinding.tvApplyEnter.text.toString())
    }

    /**
     * 阿杰 (seat 1) becomes the room's top giver: his seat reads TOP1. Then his seat passes to 明哲 on the server, and
     * the next seat load (小雨 leaves seat 2: IM 122 "2", the seats alone load again) brings 明哲 in his place without it.
     */
    @Test
    fun aSeatsNewUserDoesNotWearThePreviousUsersTopMark() {
        callAs("10002") { guestJoinRoomSucceed(mapOf("roomName" to "room3002", "position" to "2")) }
        callAs("10002") { sendGift(mapOf("giftId" to "20", "giftNum" to "1", "roomName" to "room3002", "giftType" to "NOTFREE", "toUserId" to arrayOf("11003"))) }
        callAs("10004") { guestJoinRoomSucceed(mapOf("roomName" to "room3002", "position" to "1")) }
        val room = enterAs("11006")
        val seats = room.mBinding.sevenSeatView
        idleUntil { room.mBinding.ivUpgrade.isSelected && seats.seatUser("1") != null } // the seats and the top three (加冕 allowed) loaded
        callAs("10004") { sendGift(mapOf("giftId" to "20", "giftNum" to "5", "roomName" to "room3002", "giftType" to "NOTFREE", "toUserId" to arrayOf("11003"))) }
        callAs("11001") { guestJoinRoomSucceed(mapOf("roomName" to "room3002", "position" to "3")) } // IM 122 "1": both load again
        idleUntil { seats.crownText("10004") == "TOP1" && seats.seatUser("3") != null }
        synchronized(server.state) { server.state.find("rooms", "roomName", "room3002")!!.getAsJsonObject("positions").addProperty("1", "11000") }
        callAs("10002") { leaveRoomPosition(mapOf("roomName" to "room3002", "position" to "2")) }
        idleUntil { seats.seatUser("1")?.userId == "11000" && seats.seatUser("2") == null }
        assertEquals("", seats.crownText("11000"))
    }

    /** Two big entry effects (IM 111) into the room, the first an empty .svga that can't be read: the room's effect queue still plays the second and empties. */
    @Test
    fun anEntryEffectThatFailsDoesNotHoldUpTheNext() {
        val room = enterAs("11006")
        idleUntil { RoomDialogManager.getInstance().currentChatRoomId() == "chat3002" }
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val broken = java.io.File(dir, "broken.svga").apply { writeBytes(ByteArray(0)) }
        val entry = java.io.File(dir, "entry.svga").apply { writeBytes(ByteArray(64) { 1 }) }
        for (file in listOf(broken, entry)) {
            val json = """{"eventId":111,"payload":{"comingEffectsUrl":"${file.path}","nickName":"小雨"}}"""
            RongIMClient.getInstance().receive(Message.obtain("chat3002", Conversation.ConversationType.CHATROOM, TextMessage.obtain(json)))
        }
        shadowOf(Looper.getMainLooper()).idle() // both effects reach the room
        idleUntil { room.enterAnimQueue().isEmpty() }
    }

    /** Three special gifts' PAG effects (IM 201) in a row, the second's file gone (its cache cleared) while the first plays: the third still plays. */
    @Test
    fun aGiftEffectWhoseFileIsGoneDoesNotHoldUpTheNext() {
        val room = enterAs("11006")
        idleUntil { RoomDialogManager.getInstance().currentChatRoomId() == "chat3002" }
        val files = listOf("a.pag", "b.pag", "c.pag").map { java.io.File(RuntimeEnvironment.getApplication().cacheDir, it).apply { writeBytes(ByteArray(64) { 1 }) } }
        val played = ArrayList<String>()
        val pags = room.mBinding.pagContainer
        for (i in 0 until pags.childCount) (pags.getChildAt(i) as PAGView).addListener(object : PagAnimationListener {
            override fun onAnimationStart(view: PAGView) {
                played.add(java.io.File((view.composition as PAGFile).path()).name)
                files[1].delete()
            }
            override fun onAnimationEnd(view: PAGView) {}
        })
        for (file in files) {
            val json = """{"eventId":201,"payload":{"messageType":-5,"chatroomId":"chat3002","giftPlayType":"SPECIAL","giftEffectsPag":"${file.path}","nickName":"小雨"}}"""
            RongIMClient.getInstance().receive(Message.obtain("chat3002", Conversation.ConversationType.CHATROOM, TextMessage.obtain(json)))
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(listOf("a.pag", "c.pag"), played)
    }
}
