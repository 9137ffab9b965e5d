/*
 * Robolectric tests that drive the private chat, its quick phrases, the gift panel, the video-call
 * plugin and the messages tab against a local StubServer started fresh for each test. Each test
 * signs a user in through AppUserState, opens screens through open so that stop can destroy them,
 * and waits with until, which pumps the main looper until a condition holds. Checks cover both the
 * UI, found by exact text with find, and what the app sent, read from the server's state or from
 * the IM history through RongIMClient. On teardown, stop dismisses shown dialogs and destroys the
 * opened screens, then stops the server.
 */
package com.pelviza.live.blinddate.page.imkit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.pelviza.live.blinddate.CustomApplication
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.live.oneToone.LiveCallActivity
import com.pelviza.live.blinddate.tools.im.CustomImSendGiftMessage
import com.pelviza.live.stub.StubServer
import com.njtonggong.ruhuo.live.R
import io.rong.imkit.RongIM
import com.google.gson.Gson
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.ChatNavigator
import unnamed.SpUtils

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Started in start and stopped in stop; tests read its state directly (users, groups) to see
     * what the app sent.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        // Set before any screen is opened, so the app's requests go to this test's server.
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
    }

    /**
     * Holds every controller made by open. Hosts built straight from Robolectric.buildActivity,
     * such as openChat's launcher, are not added and so are not destroyed in stop.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * Builds the activity, runs setup (create through resume and visible) and returns it. A null
     * intent lets Robolectric make a default one for the class.
     */
    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() } // stops a shown red-pack countdown
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        // The server goes last, after every screen that could still call it is destroyed.
        server.stop()
    }

    /**
     * Each round idles the main looper, then sleeps 10 ms, for at most 10 000 ms of wall time. The
     * loop itself never fails: the final assertTrue checks again and, on failure, carries the
     * latest toast text (or "no toast") as its message.
     */
    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(ShadowToast.getTextOfLatestToast() ?: "no toast", check())
    }

    /**
     * Depth-first, children in index order; matches any TextView subclass (EditText, Button) whose
     * whole text equals text, and returns null when none does.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Signed in as the server gives the user; opened as ChatNavigator opens a private chat; ready once the relation arrived. */
    private fun openChat(me: String, other: String, nickName: String): ChatActivity {
        // Signs in with the server's own record for me, parsed into UserInfoBean, so the app's
        // user fields match the server's.
        AppUserState.saveUserInfo(Gson().fromJson(server.state.find("users", "userId", me), UserInfoBean::class.java))
        // A plain Activity only launches the chat; the Intent that ChatNavigator starts is taken
        // from its shadow and handed to open.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChatNavigator.startPrivateChat(host, other, nickName)
        val chat = open(ChatActivity::class.java, shadowOf(host).nextStartedActivity)
        // Both labels are checked because find matches whole text only, so "在线" never matches
        // "暂时不在线".
        until { find(chat.window.decorView, "暂时不在线") != null || find(chat.window.decorView, "在线") != null }
        return chat
    }

    /**
     * Reads the local IM store for the private conversation; the tests take last() as the newest
     * message.
     */
    private fun history(targetId: String) =
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId)

    @Test
    fun aFriendGetsATextAfterTheWarning() {
        val chat = openChat("11000", "11003", "小美")
        chat.findViewById<EditText>(R.id.rc_edit_text).setText("周末一起去西湖吗")
        chat.findViewById<View>(R.id.rc_send_toggle).performClick()
        // The send first raises a dialog; confirming it is what puts the text into the history
        // read right after, without polling.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        val sent = history("11003").last()
        assertEquals("周末一起去西湖吗", (sent.content as TextMessage).content)
        assertEquals("11000", sent.senderUserId)
        // The list row may render after the history write, so only this part is polled.
        until { find(chat.findViewById(R.id.rc_list), "周末一起去西湖吗") != null }
    }

    /** 明哲's app mode is "2": the chat offers the quick phrases, and a tapped one goes into the input. */
    @Test
    fun quickPhrasesGoIntoTheInput() {
        val chat = openChat("11000", "11003", "小美")
        // For this user the quick-phrase button must be visible before it is tapped.
        assertTrue(chat.findViewById<View>(R.id.ivQuickPhrase).isShown)
        chat.findViewById<View>(R.id.ivQuickPhrase).performClick()
        // The tap starts QuickPhraseActivity; it is opened here from the chat's started Intent.
        val phrases = open(QuickPhraseActivity::class.java, shadowOf(chat).nextStartedActivity)
        until { find(phrases.window.decorView, "可以交个朋友吗？") != null }
        val phrase = find(phrases.window.decorView, "可以交个朋友吗？")!!
        (phrase.parent as ListView).apply { performItemClick(phrase, getPositionForView(phrase), 0) }
        // The chosen phrase reaches the chat's input asynchronously, so the input is polled.
        until { chat.findViewById<EditText>(R.id.rc_edit_text).text.toString() == "可以交个朋友吗？" }
    }

    @Test
    fun aGiftToAStrangerCostsRosesAndMakesFriends() {
        SpUtils.put("key_agree_user_protocol", true)
        (RuntimeEnvironment.getApplication() as CustomApplication).initRongIM() // its message templates
        // 11009 is not yet a friend of 11000, so the add-friend bar shows.
        val chat = openChat("11000", "11009", "麦麦")
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.clAddFriend).visibility)
        chat.findViewById<View>(R.id.ivFloatGift).performClick()
        // The dialog's view and its rose item appear after a load. The item's text has two spaces,
        // and find needs the exact string.
        until { chat.supportFragmentManager.findFragmentByTag("liveGiftDialog")?.view?.let { find(it, "玫瑰  1玫瑰") } != null }
        val panel = chat.supportFragmentManager.findFragmentByTag("liveGiftDialog")!!.requireView()
        find(panel, "玫瑰  1玫瑰")!!.performClick()
        find(panel, "赠送")!!.performClick()
        until { history("11009").any { it.content is CustomImSendGiftMessage } }
        assertEquals("玫瑰", (history("11009").last().content as CustomImSendGiftMessage).giftName)
        // The server's balance for 11000 ends at 29; after a one-rose gift, that means it stood at
        // 30 before.
        assertEquals(29, server.state.find("users", "userId", "11000").get("rose").asInt)
        // Index 2 of compoundDrawables is the right-hand drawable. The gift picture loads later,
        // so it is polled.
        until { (find(chat.findViewById(R.id.rc_list), "送出 玫瑰 x1") as TextView?)?.compoundDrawables?.get(2) != null } // its picture
        // After the gift the add-friend bar goes away, since the two are now friends.
        until { chat.findViewById<View>(R.id.clAddFriend).visibility == View.GONE }
    }

    /** The input bar's video-call plugin, in place once the app has set up IM: 11000 confirms 小美's price, her call screen opens. */
    @Test
    fun theCallPluginStartsTheCallScreen() {
        val app = RuntimeEnvironment.getApplication() as CustomApplication
        // IM is set up first, then the app's replaceExtensionModule runs; the 视频通话 plugin is
        // searched for only after both.
        RongIM.init(app, "key")
        app.replaceExtensionModule()
        // All four permissions are granted up front, so no permission request interrupts the call
        // start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        val chat = openChat("11000", "11003", "小美")
        // The plugin is tapped only once the chat holds the current user's info.
        until { chat.currentUserInfo != null }
        find(chat.findViewById(R.id.rc_extension), "视频通话")!!.performClick()
        // The confirm dialog shows the callee's rate, 60 roses per minute here.
        val price = ShadowDialog.getLatestDialog()
        assertEquals("60玫瑰/分钟", price.findViewById<TextView>(R.id.tvContent).text.toString())
        price.findViewById<View>(R.id.tvOk).performClick()
        val call = shadowOf(chat).nextStartedActivity
        // Class name and callee id are compared as one pair, so a failure shows both.
        assertEquals(LiveCallActivity::class.java.name to "11003", call.component?.className to call.getStringExtra("key_to_guest_id"))
        assertEquals("小美", call.getParcelableExtra<ShortUserInfo>("key_be_accepted_user_info")!!.nickName) // the callee shown
        // Starting the call screen closes the chat.
        assertTrue(chat.isFinishing)
    }

    @Test
    fun theMessagesTabListsFriendsAndATapOpensAChat() {
        // Only id and token are set; the tab's data comes from the server for that user.
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000"))
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTabMessage).performClick()
        // Looked up anew on each call, because the tab's fragment and view are created after the
        // click.
        val tab = { main.supportFragmentManager.findFragmentByTag("main_tab_2")?.view }
        // The wait is on one row; the next row's text is expected to be loaded with it.
        until { tab()?.let { find(it, "晓晓") } != null }
        var row = find(tab()!!, "阿明")!!
        // Climbs to the RecyclerView's direct child, the row that takes the click.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.performClick()
        // The tapped row opens a chat with 11006.
        assertEquals("11006", shadowOf(main).nextStartedActivity.getStringExtra("key_user_id"))
    }

    @Test
    fun theMessagesTabListsTheUsersGroupsAndATapOpensTheGroupChat() {
        // 11003 is signed in for this test, so the tab lists that user's groups.
        AppUserState.saveUserInfo(UserInfoBean(userId = "11003", token = "tk-11003"))
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTabMessage).performClick()
        val tab = { main.supportFragmentManager.findFragmentByTag("main_tab_2")?.view }
        until { tab()?.let { find(it, "杭州交友群") } != null }
        (find(tab()!!, "杭州交友群")!!.parent.parent as View).performClick()
        val chat = shadowOf(main).nextStartedActivity
        // Group 5001 must open with group type 3.
        assertEquals("5001" to 3, chat.getStringExtra("key_group_id") to chat.getIntExtra("key_group_type", 0))
    }
}
