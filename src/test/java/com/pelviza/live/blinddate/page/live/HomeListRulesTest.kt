/*
 * Drives ViewModelBlindList and RoomEntryManager directly, with no screen, and checks what they
 * publish: room pages by type, banners, the friend-room count, user search, nearby people, the red
 * pack, the rose balance and seat applications. Each test calls a model method and then blocks on
 * the matching LiveData through await. start runs before the lazy model is first touched. That way
 * the model is built only after the base-URL property points at this test's fresh StubServer and
 * user 11000 is saved as the signed-in user.
 */
package com.pelviza.live.blinddate.page.live

import android.os.Looper
import androidx.lifecycle.LiveData
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.stub.StubServer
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
import unnamed.RoomEntryManager

/** The rules the home tab's jobs rest on, through its view model against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeListRulesTest {
    private lateinit var server: StubServer
    /**
     * Lazy, so the model is built inside the test body, after start has set the base URL and the
     * user.
     */
    private val model by lazy { ViewModelBlindList() }

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000", sex = "1"))
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs the main looper in 10 ms steps until the LiveData holds a value that is non-null and
     * not equal to old, or until 10 seconds pass. If it times out on null, the !! throws. If it
     * times out on old, old is returned and the caller's assertion fails. Passing old is how a
     * second load on the same LiveData is told apart from the first. A new value equal to old by
     * == also counts as no change.
     */
    private fun <T> await(data: LiveData<T>, old: T? = null): T {
        val end = System.currentTimeMillis() + 10_000
        while ((data.value == null || data.value == old) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value!!
    }

    @Test
    fun roomListPagesByTabWithBannersAndFriendCountOnTheFirstBlindDatePage() {
        model.loadBlindList(1, "BLINDDATE")
        val first = await(model.roomList)
        assertEquals(4, first.size)
        assertTrue(first.all { it.roomListType == "BLINDDATE" && it.livingStatus == "LIVING" })
        assertEquals("rechargePage", await(model.banners)[0].hrefUrl)
        assertEquals(2, await(model.friendRoomCount).count)
        // Page 2 replaces the list rather than appending to it, so roomList is expected to hold
        // only the one room left after the first page's four.
        model.loadBlindList(2, "BLINDDATE")
        assertEquals(1, await(model.roomList, first).size)
        model.loadBlindList(1, "EXCLUSIVE")
        // The current list is passed as old so the wait skips the page-2 list still held. The
        // EXCLUSIVE filter gives a single room.
        assertEquals(listOf("EXCLUSIVE"), await(model.roomList, model.roomList.value).map { it.roomType })
    }

    @Test
    fun searchFindsTheRoomAUserIsInAndNearbyKeepsTheFilteredSex() {
        model.searchUser("11001")
        val found = await(model.searchedUser)
        assertEquals("LIVING" to "HALL", found.livingStatus to found.roomType)
        model.loadNearbyPersonList(1, "2", "杭州")
        val people = await(model.nearbyPersons)
        assertTrue(people.all { it.sex == "2" })
        assertEquals("杭州", people[0].city)
    }

    @Test
    fun theRedPackOpensOnceAndAnExclusiveRoomsBalanceIsStampedWithTheRoom() {
        model.withdrawRedPack()
        assertEquals("1", await(model.searchRedPack).status)
        model.openRedPackage("501", "1")
        assertEquals("1", await(model.openRedAction))
        model.openRedPackage("501", "1")
        assertEquals("红包已领取", await(model.toastEvent))
        model.loadRoseBalance("3003")
        val balance = await(model.roseBalance)
        assertEquals("30" to "3003", balance.balance to balance.customLiveRoomId)
        val applies = server.state.find("rooms", "roomId", "3003")!!.getAsJsonArray("applies")
        // Cleared first, so await waits for the signal from this apply call and not one left over
        // from the earlier loads.
        model.loadFinished.value = null
        model.guestApplyJoinRoom("11000", "1", "room3003")
        await(model.loadFinished)
        // The applies array was looked up before the call and is read after it. It must now hold
        // exactly one entry, for 11000 at position 1.
        assertEquals(listOf("11000" to "1"), applies.map { it.asJsonObject["userId"].asString to it.asJsonObject["position"].asString })
    }

    @Test
    fun anExclusiveRoomLetsOnlyItsSeatedGuestsStraightIn() {
        // caller is the most recently built activity, and the started intent is expected on it,
        // although tryEnter is given no activity.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val room = LiveRoomInfoBean(roomId = "3003", roomType = "EXCLUSIVE",
            anchorList = listOf(LiveAnchorItem(userId = "11002", position = "0"), LiveAnchorItem(userId = "11000", position = "1")))
        AppUserState.saveUserInfo(UserInfoBean(userId = "11001", token = "tk-11001"))
        assertEquals(false, RoomEntryManager.getInstance().tryEnter(room))
        assertEquals(null, shadowOf(caller).nextStartedActivity)
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000"))
        assertTrue(RoomEntryManager.getInstance().tryEnter(room))
        assertEquals(LiveThreeForAudienceActivity::class.java.name, shadowOf(caller).nextStartedActivity.component!!.className)
    }
}
