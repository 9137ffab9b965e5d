package com.pelviza.live.blinddate.page.live

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.page.dialog.pk.AuctionEventDialog
import com.pelviza.live.blinddate.page.dialog.pk.MultiPkResultDialog
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.page.live.dialog.LiveRoomOnlineMemberActivity
import com.pelviza.live.blinddate.page.live.list.AngelRankActivity
import com.pelviza.live.stub.CallHost
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.ChatMessageFactory
import unnamed.RoomApi
import unnamed.RoomDialogManager
import unnamed.SeatApi

/** The gold-angel room (room3006: a GLODSEVENANGEL room of 11008, 10002 on seat "1"), entered from the room list. */
@RunWith(RobolectricTestRunner::class)
class AngelRoomTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        RongIMClient.init(RuntimeEnvironment.getApplication(), "key")
        RoomHost.wireIm(server)
        RoomDialogManager.init()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        RongIMClient.addOnReceiveMessageListener(imListener)
    }

    /** The room's IM events (JSON text) as the IM hands them to the app. */
    private val events = ArrayList<String>()
    private val imListener = RongIMClient.OnReceiveMessageListener { message, _ ->
        events.add((message.content as TextMessage).content)
        false
    }

    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun stop() {
        RongIMClient.removeOnReceiveMessageListener(imListener)
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        screens.forEach { it.destroy() }
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * As the room list does: the room's details from the server, then LiveAngelForAudienceActivity.start
     * (the owner's page for the owner).
     */
    private fun <T : BaseLiveAngelActivity> enter(userId: String): T {
        AppUserState.saveUserInfo(UserInfoBean(userId = userId, token = "tk-$userId", sex = "1"))
        val room = ApiProvider.instance.create(RoomApi::class.java)
            .roomDetailObservable(mapOf("roomId" to "3006")).blockingFirst().data!!
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveAngelForAudienceActivity.start(list, room)
        val intent = shadowOf(list).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()
    }

    private fun enterAs(userId: String): LiveAngelForAudienceActivity = enter(userId)

    private fun enterAsOwner(): LiveAngelForOwnerActivity = enter("11008")

    /** The other party: userId calls the server, then the token is ours again. */
    private fun callAs(userId: String, call: suspend SeatApi.() -> Unit) {
        val mine = ApiProvider.instance.token
        ApiProvider.instance.token = "tk-$userId"
        runBlocking { ApiProvider.instance.create(SeatApi::class.java).call() }
        ApiProvider.instance.token = mine
    }

    private fun giveRoses(from: String, to: String, roses: Int) = callAs(from) {
        sendGift(mapOf("giftId" to "20", "giftNum" to "$roses", "roomName" to "room3006", "giftType" to "NOTFREE", "toUserId" to arrayOf(to)))
    }

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    @Test
    fun audienceSeesTheRoomsSeats() {
        val seats = enterAs("10004").mBinding.sevenView
        idleUntil { seats.seatUser("1") != null }
        assertEquals("11008", seats.seatUser("0")?.userId)
        assertEquals("10002", seats.seatUser("1")?.userId)
        assertEquals(null, seats.seatUser("2"))
    }

    /** 10004 has 200 roses (over 20): the application goes out; the owner's agreement (IM 103) seats him. */
    @Test
    fun applicationWithRosesSeatsUsWhenTheOwnerAgrees() {
        val screen = enterAs("10004")
        screen.mBinding.llGuestApplyEnter.performClick()
        idleUntil { screen.mBinding.tvApplyEnter.text == "已申请" }
        assertEquals("已申请", screen.mBinding.tvApplyEnter.text.toString())

        callAs("11008") { ownerAcceptJoinRoomRequest(mapOf("userId" to "10004", "position" to "2", "roomName" to "room3006")) }
        idleUntil { screen.isOnMic && screen.mBinding.sevenView.seatUser("2")?.userId == "10004" }

        // The owner takes us off (下麦, seatMoreAction "2": IM 104): we stay in the room, off the seat.
        callAs("11008") { seatMoreAction(mapOf("roomName" to "room3006", "userId" to "10004", "action" to "2", "position" to "2")) }
        idleUntil { !screen.isOnMic && screen.mBinding.sevenView.seatUser("2") == null }
        assertEquals("您已被房主抱下麦!", ShadowToast.getTextOfLatestToast())
    }

    /**
     * An ended auction (IM PK status, pkType AUCTION): the card names the top bid at or over the
     * starting price (AmountComparator) and closes itself after its six-second countdown.
     */
    @Test
    fun auctionResultCardNamesTheTopBidderAndClosesItself() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val screen = enterAs("10004")
            screen.onGoldPkData(GoldPKData(pkType = "AUCTION", pkStatus = "2", auctionStartingPrice = 100,
                senderPkData = listOf(PKMemberItem(amount = 120, nickName = "阿杰"), PKMemberItem(amount = 300, nickName = "小雨"),
                    PKMemberItem(amount = 50, nickName = "晓晓"))))
            idleUntil { screen.supportFragmentManager.fragments.any { it is AuctionEventDialog } }
            val card = screen.supportFragmentManager.fragments.filterIsInstance<AuctionEventDialog>().single()
            assertEquals("恭喜小雨拍得", card.mBinding.tvCongratulation.text.toString())
            assertEquals("300", card.mBinding.tvPrice.text.toString())

            clock.advanceTimeBy(6, TimeUnit.SECONDS)
            idleUntil { screen.supportFragmentManager.fragments.none { it is AuctionEventDialog } }
            assertEquals(0, screen.supportFragmentManager.fragments.count { it is AuctionEventDialog })
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /** 11002 has no roses and no free card: applying sends them to recharge instead. */
    @Test
    fun applicationWithoutRosesOpensRecharge() {
        val screen = enterAs("11002")
        screen.mBinding.llGuestApplyEnter.performClick()
        var next: android.content.Intent? = null
        idleUntil { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
        assertEquals(LiveRechargeActivity::class.java.name, next?.component?.className)
    }

    /**
     * 10004 applies without a seat: the owner reads 1申请 and the dialog agrees (IM 103); once 10004 takes
     * the seat (IM 121) 0申请; 申请列表 opens the apply list.
     */
    @Test
    fun ownerAgreesToAnApplicationAndOpensTheApplyList() {
        val agreed = ArrayList<Pair<String, String>>()
        CallHost.wireIm { userId, json -> if ("\"eventId\":103" in json) agreed.add(userId to json) } // to the applicant alone
        val owner = enterAsOwner()
        callAs("10004") { guestApplyJoinRoomRequest(mapOf("userId" to "10004", "position" to "-1", "roomName" to "room3006")) }
        idleUntil { dialog()?.findViewById<View>(R.id.tvTitle) != null }
        assertEquals("入房申请", dialog()!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        idleUntil { owner.mBinding.tvOwnerApplyListDes.text.startsWith("1申请") }
        dialog()!!.findViewById<View>(R.id.tv_ok)!!.performClick()
        idleUntil { agreed.isNotEmpty() }
        assertEquals("10004", agreed.single().first)
        callAs("10004") { guestJoinRoomSucceed(mapOf("roomName" to "room3006", "position" to "2")) }
        idleUntil { owner.mBinding.tvOwnerApplyListDes.text.startsWith("0申请") }

        owner.mBinding.llOwnerApplyList.performClick()
        assertEquals(RoomMemberManagerActivity::class.java.name, shadowOf(owner).nextStartedActivity.component?.className)
    }

    /** 10004 applies for 小雨's seat "1": 申请列表's 同意 shows the refusal (该麦位已有人) and the list stays. */
    @Test
    fun applyListsAgreeOnATakenSeatShowsTheRefusal() {
        val owner = enterAsOwner()
        callAs("10004") { guestApplyJoinRoomRequest(mapOf("userId" to "10004", "position" to "1", "roomName" to "room3006")) }
        idleUntil { owner.mBinding.tvOwnerApplyListDes.text.startsWith("1申请") }
        owner.mBinding.llOwnerApplyList.performClick()
        val page = Robolectric.buildActivity(RoomMemberManagerActivity::class.java, shadowOf(owner).nextStartedActivity).also { screens.add(it) }.setup().get()
        idleUntil { "同意" in texts(page.window.decorView) }
        viewWithText(page.window.decorView, "同意")!!.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "该麦位已有人" }
        assertFalse(page.isFinishing)
    }

    /** The owner mutes 10002 on seat "1" (IM 107), then takes her off (下麦, confirmed): the seat is free, here too. */
    @Test
    fun ownerMutesAndTakesOffAGuest() {
        val seat = enterAsOwner().mBinding.sevenView.seats[1]
        idleUntil { seat.user?.userId == "10002" }
        seat.mic.performClick()
        idleUntil { events.any { "\"eventId\":107" in it } }
        seat.leave.performClick()
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val room = server.state.find("rooms", "roomName", "room3006")!!
        idleUntil { room.getAsJsonArray("seats").isEmpty && seat.user == null } // our seats follow the server (IM 122)
    }

    /** 10004 gave 10002 roses: the crown button crowns her, and 本周天使 then shows her 皇冠. */
    @Test
    fun ownerCrownsAndTheAngelRankShowsTheCrown() {
        giveRoses("10004", "10002", 5)
        val owner = enterAsOwner()
        idleUntil { owner.mBinding.ivUpgrade.isSelected }
        owner.mBinding.ivUpgrade.performClick()
        idleUntil { dialog()?.findViewById<View>(R.id.ivConfirm) != null }
        dialog()!!.findViewById<View>(R.id.ivConfirm)!!.performClick()
        idleUntil { owner.crownState == "1" }
        owner.mBinding.clAngelRank.performClick()
        val rank = Robolectric.buildActivity(AngelRankActivity::class.java, shadowOf(owner).nextStartedActivity).also { screens.add(it) }.setup().get()
        idleUntil { "1. 皇冠 小雨  5" in texts(rank.window.decorView) }
    }

    @Test
    fun ourChatMessageShowsAndTheInputClears() {
        val screen = enterAs("10004")
        screen.mBinding.bottomContainer.tvChat.performClick()
        screen.mBinding.etInput.setText("大家好")
        screen.mBinding.tvSendMessage.performClick()
        idleUntil { screen.mBinding.liveChatView.messages().any { it.text == "大家好" } }
        assertEquals("", screen.mBinding.etInput.text.toString())
    }

    /** The owner closes the room: the summary shows the roses the owner received; its 完成 leaves. */
    @Test
    fun ownerClosingShowsTheIncomeSummary() {
        giveRoses("10004", "11008", 7)
        val owner = enterAsOwner()
        owner.mBinding.bottomContainer.ivCloseLive.performClick()
        dialog()!!.findViewById<View>(R.id.tv_ok)!!.performClick()
        idleUntil { owner.findViewById<TextView>(R.id.tvIncome)?.text == "7" && server.state.find("rooms", "roomName", "room3006")!!.get("livingStatus").asString == "CLOSED" }
        assertEquals("CLOSED", server.state.find("rooms", "roomName", "room3006")!!.get("livingStatus").asString)
        owner.findViewById<View>(R.id.tvShareCalc).performClick() // 完成 leaves the page
        assertTrue(owner.isFinishing)
    }

    /** The owner publishes on his seat: the back key asks 关闭直播, and 确认关闭 closes the live. */
    @Test
    fun ownersBackKeyConfirmsClosingTheLive() {
        val owner = enterAsOwner()
        idleUntil { owner.isOnMic }
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { owner.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        assertEquals("关闭直播", dialog()!!.findViewById<TextView>(R.id.text_title)!!.text.toString())
        dialog()!!.findViewById<View>(R.id.tv_ok)!!.performClick()
        val room = server.state.find("rooms", "roomName", "room3006")!!
        idleUntil { room.get("livingStatus").asString == "CLOSED" }
        assertFalse(owner.isFinishing)
    }

    /** 私信 shows while nothing is unread; a private message's count shows on the badge beside it, in a room entered by a link too. */
    @Test
    fun privateChatShowsAndAMessageCountsOnItsBadge() {
        RoomDialogManager.getInstance().clearUnread(RoomDialogManager.UNREAD_CONVERSATION_TYPES)
        val bar = enterAs("10004").mBinding.bottomContainer
        assertTrue(bar.ivPrivateChat.isShown)
        assertFalse(bar.flMessage.isShown)
        RongIMClient.getInstance().receive(Message.obtain("11006", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")))
        idleUntil { bar.flMessage.isShown }
        assertEquals(listOf("1", true), listOf(bar.tvLiveTime.text.toString(), bar.ivPrivateChat.isShown))
        val link = android.content.Intent(RuntimeEnvironment.getApplication(), LiveAngelForAudienceActivity::class.java) // as SplashActivity's
            .putExtra("key_link_room_type", "goldAngel").putExtra("key_link_room_id", "3006")
        val linkedRoom = Robolectric.buildActivity(LiveAngelForAudienceActivity::class.java, link).also { screens.add(it) }.setup().get()
        val linked = linkedRoom.mBinding.bottomContainer
        idleUntil { linked.flMessage.isShown && linkedRoom.roomName.isNotEmpty() } // the link's room loaded too
        assertEquals("1", linked.tvLiveTime.text.toString())
    }

    /** A seat's avatar opens the user's card; the seat's 礼物 opens the gift panel for them. */
    @Test
    fun aSeatsAvatarOpensTheCardAndItsGiftThePanel() {
        val screen = enterAs("10004")
        val seat = screen.mBinding.sevenView.seats[1]
        idleUntil { seat.user != null }
        seat.head.performClick()
        idleUntil { dialog()?.findViewById<TextView>(R.id.tvUserName)?.text == "小雨" }
        seat.gift.performClick()
        idleUntil { screen.supportFragmentManager.findFragmentByTag("GiftDialogFragment") != null }
    }

    @Test
    fun theOnlineMembersPageIsNotTitledWithTheRoomId() {
        val screen = enterAs("10004")
        screen.mBinding.tvOnlineMore.performClick()
        val page = Robolectric.buildActivity(LiveRoomOnlineMemberActivity::class.java, shadowOf(screen).nextStartedActivity).also { screens.add(it) }.setup().get()
        assertTrue(texts(page.window.decorView).toString(), "在线成员" in texts(page.window.decorView))
    }

    private fun viewWithText(v: View?, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { viewWithText(g.getChildAt(it), text) } }

    /** The owner taps 开始PK and picks the PK in the setting dialog (its lengths and kinds from the server). */
    private fun startPk(owner: LiveAngelForOwnerActivity, label: String) {
        owner.mBinding.containerPkTime.performClick()
        idleUntil { viewWithText(owner.supportFragmentManager.findFragmentByTag("TeamPKSettingDialog")?.view, label) != null }
        viewWithText(owner.supportFragmentManager.findFragmentByTag("TeamPKSettingDialog")?.view, label)!!.performClick()
    }

    /** The PK countdown runs on a clock the test turns. */
    private fun withClock(test: (TestScheduler) -> Unit) {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            test(clock)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /** Single PK (1 minute): a gift during it counts on the seat; at its end the seat with the most is 第1. */
    @Test
    fun singlePkCountsGiftsOnTheSeatsAndEnds() = withClock { clock ->
        server.state.find("users", "userId", "11008")!!.addProperty("rose", 10)
        val owner = enterAsOwner()
        startPk(owner, "单排PK")
        idleUntil { owner.pkType2 == "SINGLE" && owner.mBinding.containerPKing.visibility == View.VISIBLE }
        owner.onSendGift("NOTFREE", GiftItemBean(giftId = 20, giftName = "玫瑰", giftPrice = 1, giftNum = 5), owner.mBinding.sevenView.seatUser("1")!!, "10")
        idleUntil { owner.mBinding.sevenView.pkText("1") == "5" }
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        idleUntil { owner.mBinding.sevenView.pkText("1") == "第1" }
        assertEquals(View.VISIBLE, owner.mBinding.containerStartPk.visibility)
    }

    /** Group PK: 小雨 on seat 1 is red, 阿杰 on seat 4 blue; roses to red win it for red when it ends. */
    @Test
    fun groupPkEndsWithTheWinningTeam() = withClock { clock ->
        callAs("10004") { guestApplyJoinRoomRequest(mapOf("userId" to "10004", "position" to "4", "roomName" to "room3006")) }
        callAs("11008") { ownerAcceptJoinRoomRequest(mapOf("userId" to "10004", "position" to "4", "roomName" to "room3006")) }
        callAs("10004") { guestJoinRoomSucceed(mapOf("roomName" to "room3006", "position" to "4")) }
        val owner = enterAsOwner()
        startPk(owner, "群举PK")
        idleUntil { owner.mBinding.containerPKMulti.visibility == View.VISIBLE }
        giveRoses("10004", "10002", 5)
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        idleUntil { owner.supportFragmentManager.fragments.any { it is MultiPkResultDialog } }
        assertEquals("红队胜利", owner.supportFragmentManager.fragments.filterIsInstance<MultiPkResultDialog>().single().title())
    }

    /** Auction: 小雨 (seat 1) is auctioned, 阿杰 bids 120 roses, the owner ends it (结束竞拍): the card names him. */
    @Test
    fun auctionStartsAndTheOwnerEndsItWithTheWinner() {
        val owner = enterAsOwner()
        startPk(owner, "竞拍")
        idleUntil { owner.supportFragmentManager.fragments.any { it is AuctionEventDialog } }
        assertEquals("小雨", owner.supportFragmentManager.fragments.filterIsInstance<AuctionEventDialog>()[0].mBinding.tvNickName.text.toString())
        giveRoses("10004", "10002", 120)
        owner.mBinding.containerPkTime.performClick()
        idleUntil { viewWithText(owner.supportFragmentManager.findFragmentByTag("AuctionPKUserListDataDialog")?.view, "结束竞拍") != null }
        viewWithText(owner.supportFragmentManager.findFragmentByTag("AuctionPKUserListDataDialog")?.view, "结束竞拍")!!.performClick()
        idleUntil {
            owner.supportFragmentManager.fragments.filterIsInstance<AuctionEventDialog>()
                .any { it.mBinding.tvCongratulation.text.toString() == "恭喜阿杰拍得" && it.mBinding.tvPrice.text.toString() == "120" }
        }
    }

    /** The phone turns while the PK setting shows: the setting made again still starts the PK in this room. */
    @Test
    fun thePkSettingMadeAgainAfterTurningStartsThePkInThisRoom() {
        val owner = enterAsOwner()
        owner.mBinding.containerPkTime.performClick()
        idleUntil { owner.supportFragmentManager.findFragmentByTag("TeamPKSettingDialog")?.view != null }
        @Suppress("UNCHECKED_CAST")
        val controller = screens.last() as ActivityController<LiveAngelForOwnerActivity>
        controller.configurationChange(Configuration(owner.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        val setting = { controller.get().supportFragmentManager.findFragmentByTag("TeamPKSettingDialog")?.view }
        idleUntil { viewWithText(setting(), "竞拍") != null }
        viewWithText(setting(), "竞拍")!!.performClick()
        idleUntil { server.state.find("rooms", "roomName", "room3006")!!.has("pk") }
    }

    /** The owner taps the empty seat 3: its member page invites 阿杰 there, who hears it on his phone (IM 106). */
    @Test
    fun ownerInvitesAMemberOntoAnEmptySeat() {
        val invites = ArrayList<Pair<String, String>>()
        CallHost.wireIm { userId, json -> invites.add(userId to json) }
        RoomHost.enter(server, "chat3006", "10004") // 阿杰 is in the room
        val owner = enterAsOwner()
        owner.mBinding.sevenView.seats[3].root.performClick()
        val page = Robolectric.buildActivity(RoomMemberManagerActivity::class.java, shadowOf(owner).nextStartedActivity).also { screens.add(it) }.setup().get()
        idleUntil { "阿杰" in texts(page.window.decorView) }
        (viewWithText(page.window.decorView, "阿杰")!!.parent as ViewGroup).getChildAt(1).performClick() // his row's 邀请
        idleUntil { invites.isNotEmpty() && page.isFinishing }
        assertEquals("10004", invites.single().first)
        assertTrue(invites.single().second, "\"eventId\":106" in invites.single().second && "\"position\":\"3\"" in invites.single().second)
    }

    /** 小雨's phone sends her prop gift's message (IM 201, -5) into the room: its effect is a ".bundle" with no prop URL, and the prop goes on here. */
    @Test
    fun aPropGiftFromAnotherUserPutsItsBundleOn() {
        val screen = enterAs("10004")
        idleUntil { RoomDialogManager.getInstance().currentChatRoomId() == "chat3006" }
        val gift = LiveMessageBean().apply {
            messageType = -5; chatroomId = "chat3006"; userId = "10002"; nickName = "小雨"; toUserId = "11008"
            giftId = 30; giftName = "猫耳"; giftNum = 1; giftPlayType = "PROP"; giftEffects = "https://cdn.example/cat.bundle"
        }
        RongIMClient.getInstance().receive(Message.obtain("chat3006", Conversation.ConversationType.CHATROOM, ChatMessageFactory.create(201, 1, "CHATROOM", gift)))
        idleUntil { screen.currentProp() == "https://cdn.example/cat.bundle" }
    }
}
