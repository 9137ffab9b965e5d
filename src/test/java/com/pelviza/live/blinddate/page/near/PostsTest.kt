/*
 * Exercises the posts features (detail comments, refresh, interaction messages, reporting, the
 * feed with publishing, and one user's own posts) as Robolectric activities talking to a
 * StubServer whose JSON state the tests read and edit through server.state. start points
 * ApiProvider at the server and signs in user 11000 both in AppUserState and on ApiProvider's
 * token; stop dismisses dialogs, destroys every screen opened through open, stops the server and
 * clears that token. Two helpers pump the main looper: waitFor returns once its condition holds or
 * 10 s pass and leaves the check to the next assertion, while idleUntil always runs its full 500
 * rounds. Lists are read only through their laid-out child rows.
 */
package com.pelviza.live.blinddate.page.near

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.dynamic.DynamicInteractiveMessageActivity
import com.pelviza.live.blinddate.page.dynamic.UserDynamicListActivity
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.stub.StubServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.Matisse

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class PostsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000"))
        // The token is set on ApiProvider directly as well as in the saved user, and stop clears
        // it so the next test does not send 11000's token.
        ApiProvider.instance.token = "tk-11000"
    }

    private val screens = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() } // stops a shown red-pack countdown
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
        ApiProvider.instance.token = ""
    }

    /**
     * Advances the main looper by 20 ms and sleeps 10 ms real time, 500 times over, whatever done
     * returns: each call takes at least 5 s and gives about 10 s of looper time, and callers check
     * the outcome afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Unlike idleUntil it stops as soon as done is true, and it does not assert, so a timeout
     * shows up as the failing assertion that follows.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun contents(list: RecyclerView) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvContent)?.text?.toString() }

    /** A post's detail page, as the feed opens it (its first row). */
    private fun openDetail(timelineId: Int) = open(DynamicDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity::class.java)
            .putExtra("KEY_TIME_LINE_ID", timelineId).putExtra("key_dynamic_position", 0))

    /**
     * The server keeps every comment in one list; this picks those whose timelineId matches,
     * replies included, as the reply lookup below relies on.
     */
    private fun comments(timelineId: Int) =
        server.state.list("comments").map { it.asJsonObject }.filter { it.get("timelineId").asInt == timelineId }

    /**
     * Returns the first child row whose tvContent text equals text exactly, or null when no
     * laid-out row shows it.
     */
    private fun rowText(list: RecyclerView, text: String): View? {
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (row.findViewById<TextView>(R.id.tvContent)?.text?.toString() == text) return row
        }
        return null
    }

    @Test
    fun detailShowsTwoLevelCommentsTakesACommentAReplyAndUpvotes() {
        val page = openDetail(5004)
        val list = page.findViewById<RecyclerView>(R.id.rvCommentList)
        // Post 5004 starts with two comments on the server, so after one more is posted below the
        // count must be 3.
        idleUntil { rowText(list, "谢谢") != null }
        assertTrue(rowText(list, "欢迎欢迎") != null)

        // The bottom bar opens the input for a comment on the post itself; the reply further down
        // goes through a comment row instead.
        page.findViewById<View>(R.id.containerCommentBottom).performClick()
        page.findViewById<EditText>(R.id.etCommit).setText("风景真好")
        page.findViewById<View>(R.id.tvCommit).performClick()
        idleUntil { rowText(list, "风景真好") != null }
        assertEquals(3, comments(5004).size)

        // Tapping a comment row makes the next submit a reply to it, so the stored reply must name
        // 6001 as its superior comment.
        rowText(list, "欢迎欢迎")!!.performClick()
        page.findViewById<EditText>(R.id.etCommit).setText("常来")
        page.findViewById<View>(R.id.tvCommit).performClick()
        idleUntil { rowText(list, "常来") != null }
        val reply = comments(5004).first { it.get("content").asString == "常来" }
        assertEquals("6001", reply.get("superiorCommentId").asString)

        page.findViewById<View>(R.id.tvUpvote).performClick()
        // The post's label must read 赞 1, and the server's praisers list for 5004 must start with
        // the signed-in 11000.
        idleUntil { page.findViewById<TextView>(R.id.tvUpvote).text.toString() == "赞 1" }
        assertEquals("11000", server.state.find("posts", "timelineId", "5004")!!.getAsJsonArray("praisers")[0].asString)

        // The reply just added is upvoted on the open page.
        rowText(list, "常来")!!.findViewById<View>(R.id.secondUpvoteContainer).performClick()
        idleUntil { rowText(list, "常来")?.findViewById<TextView>(R.id.tvUpvote)?.text?.toString() == "1" }
        // Beyond the count of 1, the reply's upvote view must also be in the selected state.
        assertTrue(rowText(list, "常来")!!.findViewById<View>(R.id.tvUpvote).isSelected)
    }

    /** The commenter deleted his comment (its reply with it) elsewhere: a pull to refresh leaves none on the page. */
    @Test
    fun aRefreshedDetailDropsTheCommentsDeletedElsewhere() {
        val page = openDetail(5004)
        val list = page.findViewById<RecyclerView>(R.id.rvCommentList)
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Waiting for RefreshState.None as well makes sure the first load has ended before the
        // server data is changed and autoRefresh starts another.
        waitFor { rowText(list, "谢谢") != null && refresh.state == RefreshState.None }
        val all = server.state.list("comments")
        // Removing from the end keeps the indexes still to be visited from shifting; every comment
        // of 5004, replies included, is taken out.
        for (i in all.size() - 1 downTo 0) if (all[i].asJsonObject.get("timelineId").asInt == 5004) all.remove(i)
        refresh.autoRefresh()
        waitFor { rowText(list, "欢迎欢迎") == null }
        // waitFor does not assert, so the row's absence is checked again here.
        assertEquals(null, rowText(list, "欢迎欢迎"))
    }

    @Test
    fun theNearTabsMessageButtonOpensTheInteractionMessages() {
        // This test signs in as 10004 instead, on both the saved user and the ApiProvider token,
        // so the interaction list is that user's.
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004"))
        ApiProvider.instance.token = "tk-10004"
        val main = open(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.findViewById<View>(R.id.tvTabNear).performClick()
        // idle runs the pending work of the tab switch so containerDynamicMsg exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.containerDynamicMsg).performClick()
        val page = open(DynamicInteractiveMessageActivity::class.java,
            shadowOf(main).nextStartedActivity)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals(listOf("小雨", "下次一起去", "阿杰", "周末去西湖走走"),
            listOf(R.id.tvNickName, R.id.tvInteractiveContent, R.id.tvReplayNickName, R.id.tvDynamicContent)
                .map { row.findViewById<TextView>(it).text.toString() })
        row.performClick()
        // Tapping the interaction opens the post it refers to, 5001, through the KEY_TIME_LINE_ID
        // extra.
        assertEquals(5001, shadowOf(page).nextStartedActivity.getIntExtra("KEY_TIME_LINE_ID", 0))
    }

    @Test
    fun aPostIsReportedWithACategoryAReasonAndAPhoto() {
        val detail = openDetail(5001)
        // The more button is waited on until it is on screen before it is tapped; the report page
        // is then built from the intent the detail page recorded.
        waitFor { detail.findViewById<View>(R.id.ivMore)?.isShown == true }
        detail.findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvReport).performClick()
        val page = open(ReportActivity::class.java, shadowOf(detail).nextStartedActivity)
        val cates = page.findViewById<android.widget.RadioGroup>(R.id.rgCate)
        waitFor { cates.childCount == 3 }
        // The second of the three categories is chosen, which reaches the server as cateId "2".
        cates.getChildAt(1).performClick()
        page.findViewById<EditText>(R.id.etReason).setText("发广告")
        // The first photo item starts the picker for a result; that request's intent is taken so
        // the result below answers it.
        page.findViewById<RecyclerView>(R.id.rvPhotos).getChildAt(0).findViewById<View>(R.id.ivPhoto).performClick()
        val picker = shadowOf(page).nextStartedActivityForResult
        // A real 40×40 PNG is written to the cache so the page finds a decodable file at the
        // returned path.
        val photo = java.io.File(page.cacheDir, "report.png")
        photo.outputStream().use { android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // The picker's result comes back with RESULT_OK and the file path under Matisse's
        // selection key.
        shadowOf(page).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
            Intent().putStringArrayListExtra(unnamed.Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.absolutePath)))
        // The photo list held one item before the pick; the picked photo makes it 2.
        waitFor { page.findViewById<RecyclerView>(R.id.rvPhotos).adapter!!.itemCount == 2 }
        page.findViewById<View>(R.id.right_text).performClick()
        waitFor { page.isFinishing }
        // The first stored report must carry reported user 11001, category 2, the typed reason,
        // post 5001, the reporter 11000 and an uploaded picture.
        val report = server.state.list("reports")[0].asJsonObject
        assertEquals(listOf("11001", "2", "发广告", 5001, "11000"), listOf(report.get("reportedUserId").asString,
            report.get("cateId").asString, report.get("reason").asString, report.get("timelineId").asInt, report.get("userId").asString))
        assertTrue(report.getAsJsonArray("picUrl")[0].asString.startsWith("https://files.example/upload/"))
    }

    @Test
    fun theNearTabsFeedListsPostsAndAPublishedPostComesFirst() {
        val main = open(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.findViewById<View>(R.id.tvTabNear).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The near tab's fragment is found by the tag main_tab_1 and its pager is moved to page 1,
        // the one holding dynamicList.
        main.supportFragmentManager.findFragmentByTag("main_tab_1")!!.requireView()
            .findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 1
        val feed = main.findViewById<RecyclerView>(R.id.dynamicList)
        // The server holds five posts, as asserted below, while the feed shows these four in this
        // order.
        waitFor { contents(feed).size == 4 }
        assertEquals(listOf("有人一起跑步吗", "第一次来这里", "新学了一道菜", "今天的晚霞很美"), contents(feed))

        main.findViewById<View>(R.id.ivCreateDynamic).performClick()
        val publish = open(DynamicPublishActivity::class.java,
            shadowOf(main).nextStartedActivity)
        publish.findViewById<View>(R.id.right_text).performClick()
        // Submitting with no text puts the prompt on the model's toastEvent and stores no post, so
        // the server still has five.
        waitFor { publish.model.toastEvent.value != null }
        assertEquals("请输入动态内容" to 5, publish.model.toastEvent.value to server.state.list("posts").size())
        publish.findViewById<EditText>(R.id.etContent).setText("新来的")
        // A picture from the gallery: compressed (a real decode in NATIVE graphics), uploaded, then published with the post.
        publish.findViewById<View>(R.id.ivAddPhoto).performClick()
        val photo = File(publish.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(publish).receiveResult(shadowOf(publish).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.absolutePath)))
        // llPhotos grows from one child to two once the picked photo is added.
        waitFor { publish.findViewById<ViewGroup>(R.id.llPhotos).childCount == 2 }
        publish.findViewById<View>(R.id.right_text).performClick()
        // The feed behind the publish page must reload with the new post on top; the publish page
        // is finishing by then.
        waitFor { contents(feed).firstOrNull() == "新来的" }
        assertTrue(publish.isFinishing)
        // The new post is the last in the server list and carries the one uploaded image.
        assertEquals(1, server.state.list("posts").last().asJsonObject.getAsJsonArray("imageUrls").size())
        assertEquals("新来的", contents(feed)[0])
    }

    @Test
    fun myPostsPageListsOnlyMyPosts() {
        val caller = open(MainActivity::class.java)
        // start builds and launches the intent from caller; that intent is then taken and opened
        // as its own activity.
        UserDynamicListActivity.start(caller, "11000")
        val page = open(UserDynamicListActivity::class.java,
            shadowOf(caller).nextStartedActivity)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { contents(list).isNotEmpty() }
        // Only one post belongs to 11000, and since the id passed is the signed-in user's, the
        // title must read 我的动态.
        assertEquals(listOf("第一次来这里"), contents(list))
        assertEquals("我的动态", page.findViewById<TextView>(R.id.title).text.toString())
    }
}
