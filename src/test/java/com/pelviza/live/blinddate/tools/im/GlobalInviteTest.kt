package com.pelviza.live.blinddate.tools.im

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.im.IM1v1InviteBlindBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.live.LiveSevenForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveThreeForAudienceActivity
import com.pelviza.live.blinddate.page.live.oneToone.LiveCallActivity
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.reactivex.plugins.RxJavaPlugins
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.RoomDialogManager

/** IM events GlobalMessageHelper takes: room invites for a user outside the room (the card at the top, GlobalInviteDialog) and 1v1 calls. */
@RunWith(RobolectricTestRunner::class)
class GlobalInviteTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        RongIMClient.init(RuntimeEnvironment.getApplication(), "key")
        RoomDialogManager.init()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() } // stops a shown red-pack countdown
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        RxJavaPlugins.reset()
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /**
     * User [userId] on the main page gets the server's IM envelope; RoomDialogManager (started where the
     * app sets up IM) hands it to GlobalMessageHelper, which shows the invite card on top.
     */
    private fun invite(userId: String, eventId: Int, conversationType: String, payload: String): Pair<FragmentActivity, GlobalInviteDialog> {
        val screen = receive(userId, eventId, conversationType, payload)
        idleUntil { screen.supportFragmentManager.fragments.any { it is GlobalInviteDialog } }
        return screen to screen.supportFragmentManager.fragments.filterIsInstance<GlobalInviteDialog>().single()
    }

    private fun mainAs(userId: String): FragmentActivity {
        AppUserState.saveUserInfo(UserInfoBean(userId = userId, token = "tk-$userId", sex = "1", age = "28"))
        return Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).also { screens.add(it) }.setup().get()
    }

    private fun receive(userId: String, eventId: Int, conversationType: String, payload: String): FragmentActivity {
        val screen = mainAs(userId)
        val envelope = """{"eventId":$eventId,"conversationType":"$conversationType","payload":$payload}"""
        RongIMClient.getInstance().receive(Message.obtain("20000", Conversation.ConversationType.PRIVATE, TextMessage.obtain(envelope)))
        return screen
    }

    /** 401: a 1v1 call over IM opens the answering call screen with the invite. */
    @Test
    fun callOverImOpensTheAnsweringScreen() {
        val screen = receive("10002", 401, "PRIVATE", """{"roomName":"call-1","ownerUserId":"10004","oneToOnePrice":"60"}""")
        val call = shadowOf(screen).nextStartedActivity
        assertEquals(LiveCallActivity::class.java.name, call.component?.className)
        assertEquals("10004", call.getParcelableExtra<IM1v1InviteBlindBean>("key_live_room_info")!!.ownerUserId)
    }

    /** 102: the owner of room3002 agreed to the application; OK enters the seven-seat room with the payload. */
    @Test
    fun agreedApplicationEntersTheRoom() {
        val (screen, dialog) = invite("11006", 102, "PRIVATE", """{"roomId":"3002","nickName":"小美","sex":"2","age":"23"}""")
        assertEquals("小美", dialog.mBinding.tvNickName.text.toString())
        assertEquals(View.VISIBLE, dialog.mBinding.llOwnerInvite.visibility)
        dialog.mBinding.clOK.performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val room = shadowOf(screen).nextStartedActivity
        assertEquals(LiveSevenForAudienceActivity::class.java.name, room.component?.className)
        val payload = room.getParcelableExtra<PayloadRoomApplyBlind>("key_start_live_user_info")!!
        assertEquals("11006" to "room3002", payload.customSelfUid to payload.roomName)
        idleUntil { !dialog.isAdded }
    }

    /** The other party's phone acting on the stand-in, as the app's requests do. */
    private fun callAs(userId: String, path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + path)
        .header("userToken", "tk-$userId").post(json.toRequestBody("application/json".toMediaType())).build()).execute().close()

    /** 安安 agrees to 10004's application for her exclusive room3003 (进入 on the 专属 list): the card reaches him outside the room; OK enters it on his seat "1". */
    @Test
    fun agreedApplicationReachesTheApplicantWhoEntersOnHisSeat() {
        RoomHost.wireIm(server)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val screen = mainAs("10004")
        callAs("10004", "api/seat/guestApplyJoinRoomRequest", """{"userId":"10004","position":"1","roomName":"room3003"}""")
        callAs("11004", "api/seat/ownerAcceptJoinRoomRequest", """{"userId":"10004","position":"1","roomName":"room3003"}""")
        idleUntil { screen.supportFragmentManager.fragments.any { it is GlobalInviteDialog } }
        screen.supportFragmentManager.fragments.filterIsInstance<GlobalInviteDialog>().single().mBinding.clOK.performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val room = Robolectric.buildActivity(LiveThreeForAudienceActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        idleUntil { room.get().mBinding.threeView.seatUser("1")?.userId == "10004" }
        room.destroy()
    }

    /** 106 system invite to the exclusive room3003: 11000 (30 roses) confirms the 20-rose tip and applies for seat "1". */
    @Test
    fun exclusiveInviteAppliesForTheMic() {
        val (_, dialog) = invite("11000", 106, "SYSTEMINVITE",
            """{"roomId":"3003","roomName":"room3003","liveRoomType":"EXCLUSIVE","ownerNickName":"安安"}""")
        assertEquals("开始脱单", dialog.mBinding.tvConfirm.text.toString())
        dialog.mBinding.clOK.performClick()
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("上麦后消耗20玫瑰/分钟", tip.findViewById<android.widget.TextView>(R.id.tvPayContent).text.toString())
        tip.findViewById<View>(R.id.tvOk).performClick()
        idleUntil { server.state.find("rooms", "roomId", "3003")!!.getAsJsonArray("applies").size() == 1 }
        val apply = server.state.find("rooms", "roomId", "3003")!!.getAsJsonArray("applies")[0].asJsonObject
        assertEquals("11000" to "1", apply.get("userId").asString to apply.get("position").asString)
        idleUntil { ShadowToast.getTextOfLatestToast() == "申请已发送" }
    }

    /** 106 owner's invite to room3002: 11006 has an empty rose balance but a free card, so OK enters the room with no toast. */
    @Test
    fun ownersInviteAcceptedWithAFreeCardAndNoRosesEntersTheRoom() {
        server.state.find("users", "userId", "11006")!!.apply { addProperty("rose", ""); addProperty("freeTimes", "1") }
        val (screen, dialog) = invite("11006", 106, "OWNERINVITE", """{"roomId":"3002","roomName":"room3002","liveRoomType":"SEVENFRIEND"}""")
        dialog.mBinding.clOK.performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LiveSevenForAudienceActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    /** Left alone, the card closes itself after 30 s. */
    @Test
    fun unansweredInviteClosesAfter30Seconds() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val (_, dialog) = invite("11006", 106, "OWNERINVITE", """{"roomId":"3002","liveRoomType":"SEVENFRIEND"}""")
        assertTrue(dialog.isAdded)
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        idleUntil { !dialog.isAdded }
    }
}
