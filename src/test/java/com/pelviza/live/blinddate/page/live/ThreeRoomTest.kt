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
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.RoomDialogManager

/** The three-person room (room3001: a HALL room of 11002, 11001 on seat "1"), entered as the room list enters it. */
@RunWith(RobolectricTestRunner::class)
class ThreeRoomTest {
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

    private val room = LiveRoomInfoBean(roomId = "3001", roomName = "room3001", roomType = "HALL", chatRoomId = "chat3001",
        anchorList = listOf(LiveAnchorItem(userId = "11002", position = "0")))

    /** BlindListFragment's LiveThreeForAudienceActivity.launch(activity, roomInfoBean) from the room list. */
    private fun launchAs(userId: String): Activity {
        AppUserState.saveUserInfo(UserInfoBean(userId = userId, token = "tk-$userId"))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveThreeForAudienceActivity.launch(list, room)
        return list
    }

    @Test
    fun audienceSeesTheRoomsSeats() {
        val intent = shadowOf(launchAs("11006")).nextStartedActivity
        val screen = Robolectric.buildActivity(LiveThreeForAudienceActivity::class.java, intent).setup().get()
        val seats = screen.mBinding.threeView
        val end = System.currentTimeMillis() + 10_000
        while (seats.seatUser("1") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("11002", seats.seatUser("0")?.userId)
        assertEquals("11001", seats.seatUser("1")?.userId)
        assertNull(seats.seatUser("2"))
    }

    @Test
    fun ownerCannotEnterOwnRoomAsAudience() {
        assertNull(shadowOf(launchAs("11002")).nextStartedActivity)
        assertEquals("不能以观众身份进入自己的房间", ShadowToast.getTextOfLatestToast())
    }
}
