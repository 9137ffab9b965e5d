package com.pelviza.live.blinddate.page.live

import android.os.Looper
import androidx.lifecycle.LiveData
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiProvider
import unnamed.AppUserState

/** The rules the home tab's jobs rest on, through its view model against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeListRulesTest {
    private lateinit var server: StubServer
    private val model by lazy { ViewModelBlindList() }

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000", sex = "1"))
    }

    @After
    fun stop() = server.stop()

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
        model.loadBlindList(2, "BLINDDATE")
        assertEquals(1, await(model.roomList, first).size)
        model.loadBlindList(1, "EXCLUSIVE")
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
    fun theRedPackOpensOnceAndAPaidSeatNeedsTwentyRoses() {
        model.withdrawRedPack()
        assertEquals("1", await(model.searchRedPack).status)
        model.openRedPackage("501", "1")
        assertEquals("1", await(model.openRedAction))
        model.openRedPackage("501", "1")
        assertEquals("红包已领取", await(model.toastEvent))
        AppUserState.saveUserInfo(UserInfoBean(userId = "10003", token = "tk-10003"))
        model.guestApplyJoinRoom("10003", "1", "room3003")
        assertEquals("余额不足", await(model.toastEvent, "红包已领取"))
    }
}
