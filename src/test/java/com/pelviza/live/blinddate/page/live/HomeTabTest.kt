/*
 * Runs the real MainActivity and the pages it opens as user 11000 against a fresh StubServer. It
 * taps views and reads what the UI, toasts, dialogs and started intents show. Every activity is
 * built through open, which records its controller in screens so that stop can destroy it; the
 * lazily built main is the first one. waitFor handles the waiting: it advances the main looper's
 * clock and asserts the condition at the end. tab selects a room-type page of the home tab. pull
 * starts a refresh or load-more only when the list is settled. tap and opened click a row and
 * decode the audience activity started in response.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.mine.UserHomeActivity
import com.pelviza.live.blinddate.page.rec.LiveRoomForFriendActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.stub.StubServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState

/** The home tab's jobs as user 11000 (30 roses) drives them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private lateinit var server: StubServer
    private val screens = ArrayList<ActivityController<*>>()
    /**
     * Built on first use, through open, so in any test that touches it first it is screens[0]; the
     * recreate test relies on this.
     */
    private val main by lazy { open(MainActivity::class.java, null) }

    private fun <T : Activity> open(page: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000", sex = "1"))
    }

    @After
    fun stop() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() } // stops a shown red-pack countdown
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
    }

    /**
     * Each round moves the main looper's clock ahead 50 ms, so delayed posts come due, then sleeps
     * 10 ms of real time for work off the main thread. The final assertTrue fails the test if 20
     * seconds ran out first.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** The main page's home tab (BlindFragment) shown on the page of a type tab, as a tap on its title shows it. */
    private fun tab(type: String): BlindListFragment {
        // Idles first, so the transaction that adds the home tab under tag main_tab_0 has run
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val home = main.supportFragmentManager.findFragmentByTag("main_tab_0") as BlindFragment
        val pages = { home.childFragmentManager.fragments.filterIsInstance<BlindListFragment>() }
        // The home tab's child manager must hold three list pages before one is picked.
        waitFor { pages().size == 3 }
        val page = pages().first { it.arguments?.getString("roomTypeFilter") == type }
        // The pager is set to the page's index in the child-fragment list, found by its
        // roomTypeFilter argument.
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = pages().indexOf(page)
        return page
    }

    /** Pulls the list (to refresh or load more) once the last pull has settled. */
    private fun pull(layout: SmartRefreshLayout, start: (SmartRefreshLayout) -> Boolean) {
        // Waiting for RefreshState.None keeps a new pull from overlapping one that is still
        // finishing. The boolean returned by autoRefresh or autoLoadMore must be true, or the pull
        // never started.
        waitFor { layout.state == RefreshState.None }
        assertTrue(start(layout))
    }

    private fun tap(list: RecyclerView, position: Int) {
        // A row can only be clicked once it is laid out and bound to a view holder.
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The audience room the screen opened, as its class name and room id. */
    private fun opened(from: Activity): Pair<String, String> {
        // peek waits without consuming the intent. nextStartedActivity then takes that intent off
        // the queue, so the next call sees a later one. The room id is empty when the
        // key_create_live_room_info extra is absent.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // shortClassName can be written relative to the package, so everything up to the last dot
        // is dropped, for example leaving LiveThreeForAudienceActivity.
        return intent.component!!.shortClassName.substringAfterLast('.') to
            (intent.getParcelableExtra<LiveRoomInfoBean>("key_create_live_room_info")?.roomId ?: "")
    }

    @Test
    fun roomListByTypeRefreshesAndLoadsMore() {
        val blind = tab("BLINDDATE")
        // The first load's requests all in (the friends' room count last): a later one's end would cancel the pull-up.
        waitFor { blind.getRoomList().size == 5 && main.findViewById<View>(R.id.tvFloatingRoomCount).visibility == View.VISIBLE }
        // Five rows on the first BLINDDATE load: four rooms with messageType 0, then one row with
        // messageType 1 at the end.
        assertEquals(listOf(0, 0, 0, 0, 1), blind.getRoomList().map { it.messageType })
        pull(blind.binding.refreshLayout) { it.autoLoadMore() }
        // Load-more adds one room, 3007, as the sixth row. Refreshing brings the list back to the
        // first page's five rows.
        waitFor { blind.getRoomList().size == 6 }
        assertEquals("3007", blind.getRoomList()[5].roomId)
        pull(blind.binding.refreshLayout) { it.autoRefresh() }
        waitFor { blind.getRoomList().size == 5 }
        val friends = tab("MAKEFRIEND")
        waitFor { friends.getRoomList().isNotEmpty() }
        // The MAKEFRIEND page holds a single room, 3002.
        assertEquals(listOf("3002"), friends.getRoomList().map { it.roomId })
    }

    @Test
    fun aTappedRoomOpensItsAudiencePageAndAnExclusiveOneAsksForRoses() {
        val blind = tab("BLINDDATE")
        waitFor { blind.getRoomList().size == 5 }
        tap(blind.binding.recyclerView, 0)
        assertEquals("LiveThreeForAudienceActivity" to "3001", opened(main))

        // Dropping 11000's roses to 10 on the server before the EXCLUSIVE tap sends the confirm
        // down the short-balance path. That path shows a toast, then an AlertDialog whose positive
        // button opens RechargeActivity, and room 3003 gets no application.
        server.state.find("users", "userId", "11000")!!.addProperty("rose", 10)
        val exclusive = tab("EXCLUSIVE")
        tap(exclusive.binding.recyclerView, 0)
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.tvPayContent) != null } }
        // The last shown dialog that has tvPayContent is taken, in case an earlier one is still in
        // the list.
        val tip = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.tvPayContent) != null }
        // The tip's price of 20 roses per minute is above the 10 now held.
        assertEquals("上麦后消耗20玫瑰/分钟", tip.findViewById<TextView>(R.id.tvPayContent).text.toString())
        tip.findViewById<View>(R.id.tvOk).performClick()
        // getLatestDialog is the most recently shown dialog, so the AlertDialog here is the one
        // shown after tvOk.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RechargeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(0, server.state.find("rooms", "roomId", "3003")!!.getAsJsonArray("applies").size())
    }

    @Test
    fun searchRefusesAnEmptyIdShowsTheCardAndOpensTheRoomOrProfile() {
        tab("BLINDDATE")
        main.findViewById<View>(R.id.ivHomeSearch).performClick()
        val search = open(SearchActivity::class.java, shadowOf(main).nextStartedActivity)
        search.findViewById<View>(R.id.tvSearch).performClick()
        // With the id field still empty, the search is refused with the text_input_search_id
        // toast.
        assertEquals(search.getString(R.string.text_input_search_id), ShadowToast.getTextOfLatestToast())
        search.findViewById<EditText>(R.id.etSearch).setText("11001")
        search.findViewById<View>(R.id.tvSearch).performClick()
        waitFor { search.findViewById<View>(R.id.llContent).visibility == View.VISIBLE }
        assertEquals("晓晓", search.binding.layoutSearch.mTVName.text.toString())
        assertEquals("聚会中", search.binding.layoutSearch.mTVRoomTitle.text.toString())
        search.findViewById<View>(R.id.itemView).performClick()
        // 11001 is in room 3001, so tapping the card opens that room's audience page.
        assertEquals("LiveThreeForAudienceActivity" to "3001", opened(search))

        search.findViewById<EditText>(R.id.etSearch).setText("10004")
        search.findViewById<View>(R.id.tvSearch).performClick()
        // The wait is on the name changing to the second user's, because llContent is already
        // visible from the first search.
        waitFor { search.binding.layoutSearch.mTVName.text.toString() == "阿杰" }
        search.findViewById<View>(R.id.itemView).performClick()
        // 10004's card opens the profile page instead of a room.
        assertEquals(UserHomeActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    }

    @Test
    fun friendsRoomsFromTheFloatingCountAndNearbyPeopleLeadIntoTheirRooms() {
        val count = main.findViewById<TextView>(R.id.tvFloatingRoomCount)
        waitFor { count.visibility == View.VISIBLE }
        // The floating label is the text_friend_room_count string formatted with 2. The list it
        // opens leads to room 3002, whose audience page is the seven-seat one.
        assertEquals(main.getString(R.string.text_friend_room_count, 2), count.text.toString())
        count.performClick()
        val rooms = open(LiveRoomForFriendActivity::class.java, shadowOf(main).nextStartedActivity)
        tap(rooms.findViewById(R.id.recyclerView), 0)
        assertEquals("LiveSevenForAudienceActivity" to "3002", opened(rooms))

        main.findViewById<View>(R.id.tvTabNear).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The nearby list lives among main_tab_1's child fragments. Its row 1 is expected to lead
        // to room 3001.
        val nearby = main.supportFragmentManager.findFragmentByTag("main_tab_1")!!.childFragmentManager.fragments
            .first { it is com.pelviza.live.blinddate.page.near.NearbyPersonFragment }.requireView()
        tap(nearby.findViewById(R.id.recyclerView), 1)
        assertEquals("LiveThreeForAudienceActivity" to "3001", opened(main))
    }

    /** A nearby person's room has become a KTV room since the list loaded (the list still says HALL): a tap opens the KTV room by its detail. */
    @Test
    fun aNearbyPersonsRoomNowKtvOpensTheKtvRoom() {
        main.findViewById<View>(R.id.tvTabNear).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val nearby = main.supportFragmentManager.findFragmentByTag("main_tab_1")!!.childFragmentManager.fragments
            .first { it is com.pelviza.live.blinddate.page.near.NearbyPersonFragment }.requireView()
        val list = nearby.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // The type is changed only after row 1 is bound, so the row keeps HALL. The SING page must
        // therefore come from room details loaded at tap time.
        server.state.find("rooms", "roomId", "3001")!!.addProperty("roomType", "SING")
        tap(list, 1)
        assertEquals("LiveSingForAudienceActivity" to "3001", opened(main))
    }

    /** The main page made again (a rotation) while 消息 is selected: one tab's page shows, the selected tab's. */
    @Test
    fun theMainPageMadeAgainShowsOnlyTheSelectedTabsPage() {
        main.findViewById<View>(R.id.tvTabMessage).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity through main's controller, which is
        // screens[0] because main was first opened in this test.
        val again = screens[0].recreate().get() as MainActivity
        shadowOf(Looper.getMainLooper()).idle()
        // The tab views are listed in index order, so indexOfFirst gives the N in main_tab_N.
        val tabs = listOf(R.id.tvTabBlind, R.id.tvTabNear, R.id.tvTabMessage, R.id.tvTabMine).map { again.findViewById<View>(it) }
        val shown = again.supportFragmentManager.fragments.filter { it.tag?.startsWith("main_tab_") == true && it.isVisible }.map { it.tag }
        assertEquals(1, tabs.count { it.isSelected })
        assertEquals(listOf("main_tab_${tabs.indexOfFirst { it.isSelected }}"), shown)
    }
}
