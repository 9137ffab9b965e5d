package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Looper
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.rong.imlib.RongIMClient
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
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.RoomDialogManager

/** The KTV room (room3007: a SING room of 11009, 11008 on seat "1"), entered as the room list enters it. */
@RunWith(RobolectricTestRunner::class)
class SingRoomTest {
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

    private val room = LiveRoomInfoBean(roomId = "3007", roomName = "room3007", roomType = "SING", chatRoomId = "chat3007",
        anchorList = listOf(LiveAnchorItem(userId = "11009", position = "0")))

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** BlindListFragment's LiveSingForAudienceActivity.launch(activity, roomInfoBean) from the room list. */
    @Test
    fun audienceSeesTheRoomsSeats() {
        AppUserState.saveUserInfo(UserInfoBean(userId = "11006", token = "tk-11006"))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveSingForAudienceActivity.launch(list, room)
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(LiveSingForAudienceActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(LiveSingForAudienceActivity::class.java, intent).setup().get()
        val seats = screen.mBinding.singView
        idleUntil { seats.seatUser("1") != null }
        assertEquals("11009", seats.seatUser("0")?.userId)
        assertEquals("11008", seats.seatUser("1")?.userId)
        assertNull(seats.seatUser("2"))
    }
}
