package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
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
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.RoomDialogManager

/** The seven-seat room (room3002: a SEVENFRIEND room of 11003), entered as the room list enters it. */
@RunWith(RobolectricTestRunner::class)
class SevenRoomTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        RongIMClient.init(RuntimeEnvironment.getApplication(), "key")
        RoomHost.wireIm()
        RoomDialogManager.init()
    }

    @After
    fun stop() = server.stop()

    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    private fun until(what: () -> View?, text: String) {
        val end = System.currentTimeMillis() + 10_000
        while (what()?.let { text in texts(it) } != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what()?.let { texts(it) }.toString(), text in texts(what()!!))
    }

    /** 11006 enters as BlindListFragment's LiveSevenForAudienceActivity.launch(mActivity, roomInfoBean) does. */
    private fun enter(): LiveSevenForAudienceActivity {
        AppUserState.saveUserInfo(UserInfoBean(userId = "11006", token = "tk-11006"))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveSevenForAudienceActivity.launch(list, LiveRoomInfoBean(roomId = "3002", roomName = "room3002", roomType = "SEVENFRIEND",
            chatRoomId = "chat3002", anchorList = listOf(LiveAnchorItem(userId = "11003", position = "0"))))
        return Robolectric.buildActivity(LiveSevenForAudienceActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    @Test
    fun audienceFromTheRoomListSeesTheOwnerSeated() {
        val room = enter()
        until({ room.mBinding.sevenSeatView }, "小美")
    }

    /** 私信 lists the conversations by name with their latest message; a tap opens the chat. */
    @Test
    fun privateMessagesListTheConversationsAndATapOpensTheChat() {
        val room = enter()
        RongIMClient.getInstance().receive(Message.obtain("11003", Conversation.ConversationType.PRIVATE, TextMessage.obtain("来麦上聊聊")))
        room.mBinding.bottomContainer.ivPrivateChat.performClick()
        val list = { room.supportFragmentManager.findFragmentByTag("ChatListFragment")?.view }
        until(list, "小美：来麦上聊聊")
        (list() as ViewGroup).getChildAt(1).performClick()
        val chat = shadowOf(room).nextStartedActivity
        assertEquals("11003" to "小美", chat.getStringExtra("key_user_id") to chat.data!!.getQueryParameter("title"))
    }
}
