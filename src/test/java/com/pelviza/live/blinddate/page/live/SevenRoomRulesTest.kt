/*
 * Calls ViewModelLiveBase directly for paid gifts, seat applications and chat messages.
 * RoomDialogManager is joined to chat3002, and its room events are captured in events. Within a
 * test, the token on ApiProvider.instance is switched between users so the test can act as each
 * party in turn, and stop clears it afterwards. Results are read from the model's LiveData after
 * idleUntil, from the captured event ids, and from rose counts taken straight from the server's
 * user records.
 */
package com.pelviza.live.blinddate.page.live

import android.os.Looper
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiProvider
import unnamed.RoomDialogManager

/**
 * The rules the seven-seat room's jobs rest on, through ViewModelLiveBase, the IM stand-in and the
 * back-end stand-in (room3002: a SEVENFRIEND room of 11003; 10004 has 200 roses, 10002 has 50).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SevenRoomRulesTest {
    private lateinit var server: StubServer
    /**
     * Each room event the listener gets, as event id and raw payload, in arrival order. The tests
     * wait on ids 101, 103 and 122.
     */
    private val events = ArrayList<Pair<Int, String>>()
    private val listener = object : RoomDialogManager.OnRoomListener {
        override fun onRoomMessage(chatRoomId: String, eventId: Int, payload: String) {
            events.add(eventId to payload)
        }
    }

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        RongIMClient.init(org.robolectric.RuntimeEnvironment.getApplication(), "key")
        RoomHost.wireIm(server)
        RoomDialogManager.init()
        RoomDialogManager.getInstance().registerOnRoomListener(listener)
        // Joins chat3002 with an empty callback. The chat test relies on chat-not-joined never
        // being joined.
        RoomDialogManager.getInstance().joinChatRoom("chat3002") {}
    }

    @After
    fun stop() {
        RoomDialogManager.getInstance().unRegisterOnRoomListener(listener)
        server.stop()
        // Resets the token the tests set on ApiProvider.instance, so a later test does not start
        // as the last user.
        ApiProvider.instance.token = ""
    }

    /**
     * Gives up silently after 300 rounds of idling plus 10 ms. The assertions that follow are what
     * report a timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Reads the rose count from the server's user record; the !! fails if that user is not there.
     */
    private fun rose(userId: String) = server.state.find("users", "userId", userId)!!.get("rose").asLong

    /**
     * 10004 sends 3 roses at price 1 each, so the balance goes 200 − 3 = 197. 10002 then sends a
     * price-520 gift while holding 50 roses. The model raises rechargeEvent and balanceNotEnough,
     * and the server balance stays at 50. 10004, who just gave, then heads the top three, with
     * canCrown set to "1".
     */
    @Test
    fun paidGiftLowersBalanceAndTooFewRosesAsksForRecharge() {
        val vm = ViewModelLiveBase()
        ApiProvider.instance.token = "tk-10004"
        val rose = GiftItemBean(giftId = 20, giftName = "玫瑰", giftPrice = 1, giftNum = 3)
        vm.sendFreeGift("NOTFREE", rose, ShortUserInfo(userId = "11003"), "room3002", "SEVENFRIEND")
        idleUntil { vm.sendGiftPacket.value != null }
        assertEquals(197, rose("10004"))
        assertEquals("11003", vm.sendGiftPacket.value!!.receiverInfo.userId)

        ApiProvider.instance.token = "tk-10002"
        vm.sendFreeGift("NOTFREE", GiftItemBean(giftId = 21, giftPrice = 520), ShortUserInfo(userId = "11003"), "room3002", "SEVENFRIEND")
        idleUntil { vm.rechargeEvent.value == true }
        assertEquals(true, vm.balanceNotEnough().value)
        assertEquals(50, rose("10002"))
        // An observer stays attached to topThreeAdore for the rest of the test.
        vm.topThreeAdore().observeForever { }
        vm.requestTopThreeAdore("room3002")
        idleUntil { vm.topThreeAdore.value != null }
        assertEquals("10004", vm.topThreeAdore.value!!.list[0].userId)
        assertEquals("1", vm.topThreeAdore.value!!.canCrown)
    }

    /**
     * 10004 applies for seat 2, which brings event 101 and sets guestApplySucceed to true. 11003
     * agrees (event 103), 10004 enters, and the seats read 0 → 11003 and 2 → 10004. The owner's
     * operateSeatUser with action "2" on seat 2 then brings two 122 events and leaves only 11003
     * seated.
     */
    @Test
    fun applicationGoesToTheOwnerAndTheSeatFollowsAcceptAndKick() {
        val vm = ViewModelLiveBase()
        ApiProvider.instance.token = "tk-10004"
        vm.sendSeatRequest(userId = "10004", position = "2", roomName = "room3002", roomType = "SEVENFRIEND")
        idleUntil { events.any { it.first == 101 } && vm.guestApplySucceed.value != null }
        assertEquals(true, vm.guestApplySucceed.value)

        ApiProvider.instance.token = "tk-11003"
        vm.agreeApplyBlind("10004", "2", "room3002")
        idleUntil { events.any { it.first == 103 } }

        ApiProvider.instance.token = "tk-10004"
        vm.enterRoom(PayloadRoomApplyBlind(roomName = "room3002", position = "2"))
        idleUntil { vm.micAgreeEvent.value != null }
        vm.requestLivePosition("room3002")
        idleUntil { vm.livePosition.value != null }
        assertEquals(listOf("0" to "11003", "2" to "10004"), vm.livePosition.value!!.anchorList.map { it.position to it.userId })

        ApiProvider.instance.token = "tk-11003"
        vm.operateSeatUser("3002", "room3002", "10004", "2", "2")
        idleUntil { events.count { it.first == 122 } == 2 }
        // Cleared so the wait takes the fresh seat list, not the one from before the removal.
        vm.livePosition.value = null
        vm.requestLivePosition("room3002")
        idleUntil { vm.livePosition.value != null }
        assertEquals(listOf("11003"), vm.livePosition.value!!.anchorList.map { it.userId })
    }

    /**
     * A message sent to chat3002 lands in that room's stored messages and is published as
     * sentChatMessage. One sent to a room never joined gives a toast instead. sentChatMessage is
     * cleared first so a stale value cannot pass the assertNull.
     */
    @Test
    fun chatMessagesGoIntoTheJoinedChatRoomOnly() {
        val vm = ViewModelLiveBase()
        val message = LiveMessageBean().apply { text = "你好"; messageType = -4 }
        vm.sendTextMessage("chat3002", "你好", message)
        idleUntil { vm.sentChatMessage.value != null }
        assertTrue(RongIMClient.chatRoomMessages("chat3002").isNotEmpty())

        vm.sentChatMessage.value = null
        vm.sendTextMessage("chat-not-joined", "你好", LiveMessageBean())
        idleUntil { vm.toastEvent.value != null }
        assertNull(vm.sentChatMessage.value)
    }
}
