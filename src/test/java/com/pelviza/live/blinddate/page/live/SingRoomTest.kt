package com.pelviza.live.blinddate.page.live

import android.Manifest
import android.app.Activity
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.widget.dialog.ConfirmCancelDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import android.os.Looper
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.google.gson.JsonPrimitive
import com.pelviza.live.stub.CallHost
import com.pelviza.live.stub.RoomHost
import org.robolectric.shadows.ShadowToast
import com.pelviza.live.stub.StubServer
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.FragmentActivity
import com.pelviza.live.blinddate.page.live.ktv.ChooseSongDialog
import com.pelviza.live.blinddate.page.live.ktv.SongListAdapter
import com.pelviza.live.blinddate.page.live.ktv.dialog.SongGiftSendDialog
import com.pelviza.live.blinddate.widget.dialog.ConfirmDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import android.graphics.Rect
import unnamed.ApiProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import unnamed.AppUserState
import unnamed.RoomDialogManager

/** The KTV room (room3007: a SING room of 11009 with his group 5006, 11008 on seat "1"), entered as the room list enters it. */
@RunWith(RobolectricTestRunner::class)
class SingRoomTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        RongIMClient.init(RuntimeEnvironment.getApplication(), "key")
        RoomHost.wireIm(server)
        RoomDialogManager.init()
    }

    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun stop() {
        screens.forEach { it.destroy() }
        server.stop()
    }

    private val room = LiveRoomInfoBean(roomId = "3007", roomName = "room3007", roomType = "SING", chatRoomId = "chat3007", groupId = "5006",
        anchorList = listOf(LiveAnchorItem(userId = "11009", position = "0")))

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** BlindListFragment's LiveSingForAudienceActivity.launch(activity, roomInfoBean) from the room list. */
    private fun <T : BaseLiveSingActivity> enterAs(userId: String, screen: Class<T>): T {
        AppUserState.saveUserInfo(UserInfoBean(userId = userId, token = "tk-$userId"))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveSingForAudienceActivity.launch(list, room)
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(screen.name, intent.component?.className)
        return Robolectric.buildActivity(screen, intent).also { screens.add(it) }.setup().get()
    }

    /** The owner's own phone (or another user's) acting on the room, as the app's requests do. */
    private fun ownerCalls(path: String, json: String, userId: String = "11009") {
        val request = Request.Builder().url(server.baseUrl() + path).header("userToken", "tk-$userId")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    private fun shown(activity: FragmentActivity, tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)

    @Test
    fun audienceSeesTheRoomsSeats() {
        val screen = enterAs("11006", LiveSingForAudienceActivity::class.java)
        val seats = screen.mBinding.singView
        idleUntil { seats.seatUser("1") != null }
        assertEquals("11009", seats.seatUser("0")?.userId)
        assertEquals("11008", seats.seatUser("1")?.userId)
        assertNull(seats.seatUser("2"))
    }

    /** A viewer is offered 加入单身群 a minute after he joins the channel; its tap joins the owner's group. */
    @Test
    fun aViewerIsOfferedTheOwnersGroupAfterAMinute() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val chat = enterAs("11006", LiveSingForAudienceActivity::class.java).mBinding.liveChatView
            clock.advanceTimeBy(58, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(chat.messages().none { it.messageType == -12 })
            clock.advanceTimeBy(2, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            val guide = chat.messages().indexOfFirst { it.messageType == -12 }
            chat.recyclerView.findViewHolderForAdapterPosition(guide)!!.itemView.performClick()
            val members = server.state.find("groups", "groupId", "5006")!!.getAsJsonArray("members")
            idleUntil { members.any { it.asString == "11006" } }
            assertTrue(members.any { it.asString == "11006" })
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /** The owner picks a song for himself: it joins the queue, starts, and its card closes itself. */
    @Test
    fun chosenSongStartsAndItsCardClosesItself() {
        val screen = enterAs("11009", LiveSingForOwnerActivity::class.java)
        screen.mBinding.llOwnerChoose.performClick()
        idleUntil { (shown(screen, "ChooseSongDialog") as? ChooseSongDialog)?.songs()?.isNotEmpty() == true }
        val list = (shown(screen, "ChooseSongDialog") as ChooseSongDialog).binding.recyclerView
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        (list.findViewHolderForAdapterPosition(0) as SongListAdapter.Holder).buttons[0].performClick()
        idleUntil { shown(screen, "SongStartPlayDialog") != null }
        val queue = server.state.find("rooms", "roomName", "room3007")!!.getAsJsonArray("songQueue")
        assertEquals("11009", queue[0].asJsonObject["singerUserId"].asString)
        assertEquals("9001", queue[0].asJsonObject["songCode"].asString)
        idleUntil { shown(screen, "SongStartPlayDialog") == null }
        assertNull(shown(screen, "SongStartPlayDialog"))
    }

    private fun notices(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().map { it.binding.tvContent.text.toString() }

    private fun closeNotices(activity: FragmentActivity) {
        activity.supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().forEach { it.binding.tvConfirm.performClick() }
        idleUntil { notices(activity).isEmpty() }
    }

    /** Songs the owner chooses for a guest, then changes or deletes: the guest (the singer) is told each time. */
    @Test
    fun singerIsToldOfTheOwnersChoicesChangesAndDeletions() {
        val screen = enterAs("11008", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9001","singerUserId":"11008"}""")
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9002","singerUserId":"11008"}""")
        idleUntil { notices(screen).size == 2 }
        assertTrue(notices(screen).contains("主播已为你点播歌曲《甜蜜蜜》"))
        closeNotices(screen)
        ownerCalls("api/redPack/changeSong", """{"roomName":"room3007","chooseId":"7002","songCode":"9001"}""")
        idleUntil { notices(screen).isNotEmpty() }
        assertEquals(listOf("主播已将你的歌曲《甜蜜蜜》更换为《月亮代表我的心》"), notices(screen))
        closeNotices(screen)
        ownerCalls("api/redPack/deleteSong", """{"roomName":"room3007","chooseId":"7001"}""")
        idleUntil { notices(screen).isNotEmpty() }
        assertEquals(listOf("你的歌曲《月亮代表我的心》已被主播删除，请重新点歌"), notices(screen))
        assertEquals(1, server.state.find("rooms", "roomName", "room3007")!!.getAsJsonArray("songQueue").size())
    }

    /**
     * 10002 asks for a seat from her phone: the owner hears it at once, with her name and the seat, and
     * reads 1申请; agreed, she takes the seat (IM 121): 0申请 and one more online.
     */
    @Test
    fun anApplicationReachesTheOwner() {
        val screen = enterAs("11009", LiveSingForOwnerActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        ownerCalls("api/seat/guestApplyJoinRoomRequest", """{"roomName":"room3007","position":"2"}""", "10002")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("2号麦", dialog.findViewById<TextView>(R.id.tvPosition).text.toString())
        assertTrue(dialog.findViewById<TextView>(io.rong.imkit.R.id.tv_content).text.contains("小雨"))
        val counts = screen.mBinding.tvApplyOnline
        idleUntil { counts.text.toString() == "1申请/2人在线" }
        assertEquals("1申请/2人在线", counts.text.toString())
        ownerCalls("api/seat/ownerAcceptJoinRoomRequest", """{"roomName":"room3007","userId":"10002"}""")
        ownerCalls("api/seat/guestJoinRoomSucceed", """{"roomName":"room3007","position":"2"}""", "10002")
        idleUntil { counts.text.toString() == "0申请/3人在线" }
        assertEquals("0申请/3人在线", counts.text.toString())
    }

    /** Two songs for 11008: the owner's 已点2 drops to 已点1 once her first is sung to its end (SINGED from her phone). */
    @Test
    fun theOwnersSongCountFollowsASungSong() {
        val screen = enterAs("11009", LiveSingForOwnerActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9001","singerUserId":"11008"}""")
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9002","singerUserId":"11008"}""")
        val count = screen.mBinding.panelMusic.tvSongList
        idleUntil { count.text.toString() == "已点2" }
        assertEquals("已点2", count.text.toString())
        ownerCalls("api/redPack/singOperate", """{"roomName":"room3007","singOperate":"SINGED","chooseId":"7001"}""", "11008")
        idleUntil { count.text.toString() == "已点1" }
        assertEquals("已点1", count.text.toString())
    }

    /** The owner deletes the one song 11008 is singing: her panel stops it, no song and no lyrics go on. */
    @Test
    fun aDeletedSongBeingSungStops() {
        val screen = enterAs("11008", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9001","singerUserId":"11008"}""")
        val panel = screen.mBinding.lrcControlView
        idleUntil { panel.lrcView.text.isNotEmpty() }
        ownerCalls("api/redPack/deleteSong", """{"roomName":"room3007","chooseId":"7001"}""")
        idleUntil { notices(screen).isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("" to "", panel.tvSong.text.toString() to panel.lrcView.text.toString())
    }

    /** 10002 applies from the room; once the owner agrees she is on seat "2". */
    @Test
    fun anAgreedApplicantGoesOnTheSeat() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val screen = enterAs("10002", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        screen.mBinding.llGuestApplyEnter.performClick()
        idleUntil { room().getAsJsonArray("applies").size() == 1 }
        ownerCalls("api/seat/ownerAcceptJoinRoomRequest", """{"roomName":"room3007","userId":"10002"}""")
        idleUntil { screen.isOnMic() && screen.mBinding.singView.seatUser("2") != null }
        assertEquals("10002", screen.mBinding.singView.seatUser("2")?.userId)
        assertTrue(screen.isOnMic())
    }

    /** The owner's 确认关闭 ends the room and shows his summary: the members who watched and the roses given to him. */
    @Test
    fun theOwnersCloseShowsHisSummary() {
        ownerCalls("api/seat/sendGift", """{"roomName":"room3007","giftId":"22","giftNum":"2","giftType":"FREE","toUserId":["11009"]}""", "11008")
        val screen = enterAs("11009", LiveSingForOwnerActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        screen.mBinding.bottomContainer.ivCloseLive.performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_ok).performClick()
        idleUntil { screen.findViewById<TextView>(R.id.tvIncome) != null && room().get("livingStatus").asString == "CLOSED" }
        assertEquals("1" to "20", screen.findViewById<TextView>(R.id.tvWatcher).text.toString() to screen.findViewById<TextView>(R.id.tvIncome).text.toString())
        assertEquals("CLOSED", room().get("livingStatus").asString)
    }

    /** A private message from before entering the room by a link counts on 私信's badge. */
    @Test
    fun privateChatBadgeCountsWhatCameBeforeEnteringByALink() {
        RoomDialogManager.getInstance().clearUnread(RoomDialogManager.UNREAD_CONVERSATION_TYPES)
        RongIMClient.getInstance().receive(Message.obtain("11006", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")))
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004"))
        val link = android.content.Intent(RuntimeEnvironment.getApplication(), LiveSingForAudienceActivity::class.java) // as SplashActivity's
            .putExtra("key_link_room_type", "sing").putExtra("key_link_room_id", "3007")
        val linked = Robolectric.buildActivity(LiveSingForAudienceActivity::class.java, link).also { screens.add(it) }.setup().get()
        val bar = linked.mBinding.bottomContainer
        idleUntil { bar.flMessage.isShown && linked.roomName.isNotEmpty() } // the link's room loaded too
        assertEquals("1", bar.tvUnreadCount.text.toString())
    }

    private fun room() = server.state.find("rooms", "roomName", "room3007")!!

    /** 11008 on her seat; the owner chooses 月亮代表我的心 (9001) and 甜蜜蜜 (9002) for her, and the first one's lyrics show. */
    private fun singerSingingTheFirstOfTwoSongs(): LiveSingForAudienceActivity {
        val screen = enterAs("11008", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9001","singerUserId":"11008"}""")
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9002","singerUserId":"11008"}""")
        idleUntil { screen.mBinding.lrcControlView.lrcView.text.isNotEmpty() }
        return screen
    }

    /** Two songs for 11008: the first plays on her phone with its lyrics line by line; her 切歌 starts the next. */
    @Test
    fun theSingersSongPlaysWithItsLyricsAndCutStartsTheNext() {
        val screen = singerSingingTheFirstOfTwoSongs()
        val panel = screen.mBinding.lrcControlView
        assertEquals("月亮代表我的心 - 金金", panel.tvSong.text.toString())
        assertEquals("月亮代表我的心 (前奏)", panel.lrcView.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("第一句 月光照在窗台", panel.lrcView.text.toString())
        panel.tvStop.performClick()
        idleUntil { shown(screen, "ConfirmCancelDialog") != null }
        (shown(screen, "ConfirmCancelDialog") as ConfirmCancelDialog).binding.tvConfirm.performClick()
        idleUntil { panel.lrcView.text.startsWith("甜蜜蜜") }
        assertEquals("甜蜜蜜 - 金金", panel.tvSong.text.toString())
        assertEquals(1, room().getAsJsonArray("songQueue").size())
    }

    /** Two songs for 11008: the first, sung to its lyrics' last time mark (12 s), ends by itself and the next starts. */
    @Test
    fun aSongSungToItsEndStartsTheNext() {
        val screen = singerSingingTheFirstOfTwoSongs()
        val panel = screen.mBinding.lrcControlView
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        idleUntil { panel.lrcView.text.startsWith("甜蜜蜜") }
        assertEquals("甜蜜蜜 - 金金", panel.tvSong.text.toString())
        assertEquals(1, room().getAsJsonArray("songQueue").size())
    }

    /** 11008's phone rejoins the channel mid-song (as the network-loss tip does): the song goes on to its end and the next follows. */
    @Test
    fun aSongGoesOnThroughAChannelRejoinAndTheNextFollows() {
        val screen = singerSingingTheFirstOfTwoSongs()
        val panel = screen.mBinding.lrcControlView
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        screen.reconnectRtc()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("月亮代表我的心 - 金金" to "第一句 月光照在窗台", panel.tvSong.text.toString() to panel.lrcView.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        idleUntil { panel.lrcView.text.startsWith("甜蜜蜜") }
        assertEquals("甜蜜蜜 - 金金", panel.tvSong.text.toString())
        assertEquals(1, room().getAsJsonArray("songQueue").size())
    }

    /** A viewer's 点歌 tip counts the songs chosen: the owner's pick for 11008 reads 1人已点1首. */
    @Test
    fun aViewerSeesHowManyHaveChosenSongs() {
        val screen = enterAs("10002", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9001","singerUserId":"11008"}""")
        val tip = screen.mBinding.tvGuestChoose
        idleUntil { tip.text.toString() == "1人已点1首" }
        assertEquals("1人已点1首", tip.text.toString())
    }

    /** The owner changes the song 11008 is singing: her phone plays the new one, with its title and lyrics. */
    @Test
    fun aChangedSongPlaysForItsSinger() {
        val screen = enterAs("11008", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9001","singerUserId":"11008"}""")
        val panel = screen.mBinding.lrcControlView
        idleUntil { panel.lrcView.text.isNotEmpty() }
        ownerCalls("api/redPack/changeSong", """{"roomName":"room3007","chooseId":"7001","songCode":"9002"}""")
        idleUntil { panel.lrcView.text.startsWith("甜蜜蜜") }
        assertEquals("甜蜜蜜 - 金金", panel.tvSong.text.toString())
        assertEquals("甜蜜蜜 (前奏)", panel.lrcView.text.toString())
    }

    /** The owner takes 11008 off her seat while she sings: the seat shows empty, the song panel is cleared, nothing pops up. */
    @Test
    fun aGuestTakenOffLeavesTheSeat() {
        val screen = enterAs("11008", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        ownerCalls("api/redPack/chooseSong", """{"roomName":"room3007","songCode":"9001","singerUserId":"11008"}""")
        val panel = screen.mBinding.lrcControlView
        idleUntil { panel.lrcView.text.isNotEmpty() }
        ownerCalls("api/seat/seatMoreAction", """{"roomName":"room3007","userId":"11008","action":"2"}""")
        idleUntil { screen.mBinding.singView.seatUser("1") == null }
        assertNull(screen.mBinding.singView.seatUser("1"))
        assertNull(shown(screen, "SongGiftSendDialog"))
        assertEquals("", panel.tvSong.text.toString())
        assertFalse(panel.tvStop.isShown || panel.tvMusicSetting.isShown)
    }

    /** 11008's phone drops out of the channel: the viewer's report frees her seat on the server, and says nothing. */
    @Test
    fun aViewerReportsASeatedUserLeavingTheChannelWithoutAToast() {
        val screen = enterAs("10002", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        CallHost.join("room3007", "11008")
        shadowOf(Looper.getMainLooper()).idle()
        val toasts = ShadowToast.shownToastCount()
        CallHost.drop("11008")
        idleUntil { !room().getAsJsonArray("seats").contains(JsonPrimitive("11008")) }
        assertFalse(room().getAsJsonArray("seats").contains(JsonPrimitive("11008")))
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /** A guest off the mic taps 点歌: the song gift dialog shows its gift and its 赠送 button on screen. */
    @Test
    fun aGuestsSongChoiceShowsTheSongGiftDialog() {
        val screen = enterAs("10002", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        screen.mBinding.llGuestChoose.performClick()
        idleUntil { (shown(screen, "SongGiftSendDialog") as? SongGiftSendDialog)?.binding?.tvGiftName?.text?.isNotEmpty() == true }
        val b = (shown(screen, "SongGiftSendDialog") as SongGiftSendDialog).binding
        assertTrue(b.tvGiftName.getGlobalVisibleRect(Rect()) && b.ivSend.getGlobalVisibleRect(Rect()))
    }

    /** The guest's room screen: seats, song panel, chat, apply, 点歌 and the bottom bar each in its own place on screen. */
    @Test
    fun eachControlHasItsOwnPlaceOnScreen() {
        val screen = enterAs("10002", LiveSingForAudienceActivity::class.java)
        idleUntil { screen.mBinding.singView.seatUser("1") != null }
        val b = screen.mBinding
        val views = listOf(b.singView, b.lrcControlView, b.liveChatView, b.llGuestApplyEnter, b.llGuestChoose, b.bottomContainer.root)
        val rects = views.map { v -> Rect().also { assertTrue(v.getGlobalVisibleRect(it)) } }
        for (i in rects.indices) for (j in i + 1 until rects.size) assertFalse("$i/$j", Rect.intersects(rects[i], rects[j]))
    }
}
