package com.pelviza.live.blinddate.page.live.oneToone

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.live.LiveNoticeService
import com.pelviza.live.stub.StubServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiProvider
import unnamed.AppUserState

/** 1v1 calls of caller 10001 and callee 10002 (call-9001: 3 minutes, 6.00 income). */
@RunWith(RobolectricTestRunner::class)
class LiveCallTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        AppUserState.saveUserInfo(UserInfoBean(userId = "10001", token = "tk-10001"))
    }

    @After
    fun stop() = server.stop()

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
        waitFor { page.binding.tvDuration.text.toString() == "3分钟" }
        assertEquals("6.00元", page.binding.tvIncome.text.toString())
        assertEquals("小雨", page.binding.tvNickName.text.toString())
        assertTrue(!page.binding.swipeRefreshLayout.isRefreshing)
    }

    @Test
    fun noticeServiceRunsInTheForeground() {
        val service = Robolectric.buildService(LiveNoticeService::class.java).create().startCommand(0, 1).get()
        assertEquals("收到新消息", shadowOf(service).lastForegroundNotification.extras.getString("android.title"))
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("living", manager.getNotificationChannel("living").id)
    }
}
