package com.pelviza.live.blinddate.page.live

import android.Manifest
import android.app.Activity
import android.os.Looper
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.page.dialog.pk.AuctionEventDialog
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.rong.imlib.RongIMClient
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
        RoomHost.wireIm()
        RoomDialogManager.init()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun stop() {
        screens.forEach { it.destroy() }
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** As the room list does: the room's details from the server, then LiveAngelForAudienceActivity.start. */
    private fun enterAs(userId: String): LiveAngelForAudienceActivity {
        AppUserState.saveUserInfo(UserInfoBean(userId = userId, token = "tk-$userId", sex = "1"))
        val room = ApiProvider.instance.create(RoomApi::class.java)
            .roomDetailObservable(mapOf("roomId" to "3006")).blockingFirst().data!!
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveAngelForAudienceActivity.start(list, room)
        val intent = shadowOf(list).nextStartedActivity
        return Robolectric.buildActivity(LiveAngelForAudienceActivity::class.java, intent).also { screens.add(it) }.setup().get()
    }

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

        asOwner { ownerAcceptJoinRoomRequest(mapOf("userId" to "10004", "position" to "2", "roomName" to "room3006")) }
        idleUntil { screen.mBinding.sevenView.seatUser("2") != null }
        assertEquals("10004", screen.mBinding.sevenView.seatUser("2")?.userId)
        assertEquals(true, screen.isOnMic)

        // The owner takes us off (下麦, seatMoreAction "2": IM 104): we stay in the room, off the seat.
        asOwner { seatMoreAction(mapOf("roomName" to "room3006", "userId" to "10004", "action" to "2", "position" to "2")) }
        idleUntil { !screen.isOnMic }
        assertEquals(null, screen.mBinding.sevenView.seatUser("2"))
        assertEquals("您已被房主抱下麦!", ShadowToast.getTextOfLatestToast())
    }

    /** The other party: the room's owner 11008 calls the server, then we are 10004 again. */
    private fun asOwner(call: suspend SeatApi.() -> Unit) {
        ApiProvider.instance.token = "tk-11008"
        runBlocking { ApiProvider.instance.create(SeatApi::class.java).call() }
        ApiProvider.instance.token = "tk-10004"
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
}
