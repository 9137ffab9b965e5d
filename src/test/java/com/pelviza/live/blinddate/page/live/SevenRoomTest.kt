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

    @Test
    fun audienceFromTheRoomListSeesTheOwnerSeated() {
        AppUserState.saveUserInfo(UserInfoBean(userId = "11006", token = "tk-11006"))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // BlindListFragment's LiveSevenForAudienceActivity.launch(mActivity, roomInfoBean)
        LiveSevenForAudienceActivity.launch(list, LiveRoomInfoBean(roomId = "3002", roomName = "room3002", roomType = "SEVENFRIEND",
            chatRoomId = "chat3002", anchorList = listOf(LiveAnchorItem(userId = "11003", position = "0"))))
        val room = Robolectric.buildActivity(LiveSevenForAudienceActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val seats = room.mBinding.sevenSeatView
        val end = System.currentTimeMillis() + 10_000
        while ("小美" !in texts(seats) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(texts(seats).toString(), "小美" in texts(seats))
    }
}
