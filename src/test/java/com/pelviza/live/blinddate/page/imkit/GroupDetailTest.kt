/*
 * Robolectric tests of GroupDetailActivity (the group profile page) and of inviting a friend to a
 * group, run against a StubServer started for each test. open(userId) signs a user in with only an
 * id and a token, then opens the page for group 5001 and returns once the group's name has loaded.
 * Tests then tap views and check both the page and the server's groups record. The invite test
 * also feeds the sent invite back in through RongIMClient.receive and switches the signed-in user,
 * so it can open the chat from the invitee's side. until pumps the main looper for up to ten
 * seconds; stop destroys the opened screens before the server stops.
 */
package com.pelviza.live.blinddate.page.imkit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.google.gson.JsonParser
import com.pelviza.live.blinddate.CustomApplication
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import unnamed.ChatNavigator
import unnamed.SpUtils
import android.widget.EditText
import android.widget.TextView
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.stub.StubServer
import com.njtonggong.ruhuo.live.R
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
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.Matisse
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GroupDetailTest {
    /**
     * Fresh for each test; its state holds the groups, friends and uploads the tests read and
     * seed.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        // Set before any screen opens, so requests go to this test's server.
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
    }

    /**
     * Only screens made by open are destroyed in stop; the invite test's host Activity is not
     * added.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * Runs setup through resume; a null intent lets Robolectric build a default one.
     */
    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        // Stopped after the screens, so no late request meets a closed server.
        server.stop()
    }

    /**
     * Idles, then sleeps 10 ms, until check holds or 10 000 ms pass. The closing assertTrue checks
     * again and fails with the latest toast text, or "no toast".
     */
    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() ?: "no toast", check())
    }

    /** Opened as ChatActivity's 群资料 opens it: an Intent with key_group_id. */
    private fun open(userId: String): GroupDetailActivity {
        // The token follows the "tk-" plus user id form used in every test here.
        AppUserState.saveUserInfo(UserInfoBean(userId = userId, token = "tk-$userId"))
        // Every call opens group 5001; only the signed-in user changes.
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity::class.java).putExtra("key_group_id", "5001")
        val activity = open(GroupDetailActivity::class.java, intent)
        // An empty name means the group detail has not arrived yet.
        until { activity.findViewById<TextView>(R.id.tvGroupName).text.isNotEmpty() }
        return activity
    }

    @Test
    fun theTitleBarNamesThePageAndItsArrowGoesBack() {
        // Opened as 11003, a member of group 5001.
        val activity = open("11003")
        assertEquals("群资料", activity.findViewById<TextView>(R.id.title).text.toString())
        // The title bar's left arrow finishes the page.
        activity.findViewById<View>(R.id.left_image).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aStrangerJoinsTheGroup() {
        // 11009 is not a member: the page offers join and hides the member list.
        val activity = open("11009")
        assertEquals("ID：5001", activity.findViewById<TextView>(R.id.tvGroupId).text.toString())
        val join = activity.findViewById<View>(R.id.tvJoin)
        assertEquals(View.VISIBLE, join.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.containerMembers).visibility)
        join.performClick()
        // Join hides only once the server's answer comes back, so it is polled.
        until { join.visibility == View.GONE }
        // Membership is checked as text containment within the members array.
        assertTrue(server.state.find("groups", "groupId", "5001").getAsJsonArray("members").toString().contains("11009"))
    }

    /**
     * Exact whole-text match, depth-first in child order; null when nothing matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** 明哲 invites his friend 麦麦 from 邀请好友 (started as 群资料's 邀请 starts it); in her chat with him the invite names the group and a tap opens it, to join. */
    @Test
    fun anInvitedFriendOpensTheGroupFromTheInvite() {
        // The agreed-protocol flag is put before initRongIM, as in the other test that calls it.
        SpUtils.put("key_agree_user_protocol", true)
        (RuntimeEnvironment.getApplication() as CustomApplication).initRongIM() // its message templates
        // Adds the pair 11000 and 11009 to the server's friends, so 11009 appears in the invite
        // list.
        server.state.list("friends").add(JsonParser.parseString("[\"11000\", \"11009\"]"))
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000"))
        // A bare Activity launches the invite list; its started Intent is replayed into open.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        InviteJoinGroupListActivity.start(host, "5001", "杭州交友群", "")
        val invite = open(InviteJoinGroupListActivity::class.java, shadowOf(host).nextStartedActivity)
        // The friend list loads from the server, so the row is polled for.
        until { find(invite.window.decorView, "麦麦") != null }
        val friend = find(invite.window.decorView, "麦麦")!!
        (friend.parent as ListView).apply { performItemClick(friend, getPositionForView(friend), 0) }
        // The IM server hands the sent invite to 麦麦's phone.
        val sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "11009").last()
        // Replays the stored message's content as if 11000 had sent it. Within one process, this
        // is the only route to the invitee's side.
        RongIMClient.getInstance().receive(Message.obtain("11000", Conversation.ConversationType.PRIVATE, sent.content))
        // The signed-in user switches to 11009 before the chat opens, so the chat is seen by the
        // invitee.
        AppUserState.saveUserInfo(UserInfoBean(userId = "11009", token = "tk-11009"))
        ChatNavigator.startPrivateChat(host, "11000", "明哲")
        val chat = open(ChatActivity::class.java, shadowOf(host).nextStartedActivity)
        // No polling: the received invite is expected in the list once the chat has been set up.
        find(chat.findViewById(R.id.rc_list), "[邀请] 杭州交友群")!!.performClick()
        // Tapping the invite starts GroupDetailActivity, opened here from the chat's started
        // Intent.
        val group = open(GroupDetailActivity::class.java, shadowOf(chat).nextStartedActivity)
        until { group.findViewById<TextView>(R.id.tvGroupName).text.toString() == "杭州交友群" }
        // 11009 is still not a member, so join shows.
        assertEquals(View.VISIBLE, group.findViewById<View>(R.id.tvJoin).visibility)
    }

    @Test
    fun theOwnerEditsTheGroupWithANewCover() {
        // Storage and camera are granted, so the cover picker opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // 11000 owns group 5001, so the manage entry is offered.
        val activity = open("11000")
        // The member line from the server's data: 4 members, 2 of them women.
        assertEquals("（共4人，女生2人）", activity.findViewById<TextView>(R.id.tvMemberCount).text.toString())
        activity.findViewById<View>(R.id.tvManage).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.headCover).performClick()
        // Idling lets the click's picker launch run before the started-for-result Intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val photo = File(activity.cacheDir, "cover.png")
        // A 40×40 PNG written into the cache dir is the file the picker hands back.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result is delivered to the request's own Intent, so the page matches it to its
        // picker call.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.absolutePath)))
        // Exactly one upload must reach the server before the dialog is used.
        until { server.state.data.getAsJsonObject("uploads").size() == 1 }
        // The uploaded cover's url goes into the dialog's head view (a Glide request on it).
        until { dialog.findViewById<View>(R.id.headCover).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null }
        dialog.findViewById<EditText>(R.id.etGroupName).setText("西湖交友群")
        // Confirming sends the new name together with the uploaded cover.
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        until { activity.findViewById<TextView>(R.id.tvGroupName).text.toString() == "西湖交友群" }
        val group = server.state.find("groups", "groupId", "5001")
        assertEquals("西湖交友群", group.get("groupName").asString)
        // The stored avatar is the server's upload URL, not the local file path.
        assertTrue(group.get("avatarUrl").asString.startsWith("https://files.example/upload/"))
    }
}
