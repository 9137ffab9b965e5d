/*
 * Robolectric tests for the inviter page, the daily share task, the invite-friends page and the H5
 * WebViewActivity with its JavaScript bridge, each run signed in as 10002. Here until advances the
 * main looper by 50 ms of virtual time per round, so posted delays elapse, and it never fails by
 * itself; every test asserts afterwards. Tests seed or read the StubServer's state (shareRecords,
 * uploads, freeCardActivityUrl, users) to set up a case or check what a screen sent.
 * h5PageGivenPhotos drives the bridge's photo choice through a faked picker result and returns the
 * web view's shadow. The shadow's last loaded URL shows what the page was told.
 */
package com.pelviza.live.blinddate.page.invite

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.mine.RoomCardExchangeActivity
import com.pelviza.live.blinddate.page.task.DayTaskActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState

@RunWith(RobolectricTestRunner::class)
class InviteFlowTest {
    /**
     * Fresh for each test and stopped in stop.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        // Set before any screen opens, so requests go to this test's server.
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        // Every test acts as 10002, whose token appears later in the H5 URL.
        AppUserState.saveUserInfo(UserInfoBean(userId = "10002", token = "tk-10002"))
    }

    /**
     * Screens from open, destroyed in stop. The H5 helper's caller Activity is not kept here.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        // Stopped after the screens are destroyed.
        server.stop()
    }

    /**
     * Runs up to 10 000 ms of wall time. On timeout it just returns, so the assertion after it
     * reports the failure.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock 50 ms, which runs delayed posts that a plain idle
            // would leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Defaults to an explicit Intent for cls when none is given.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
        Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()

    @Test
    fun myInviterPageShowsTheInviter() {
        val page = open(BeInvitedInfoActivity::class.java)
        val nick = page.findViewById<TextView>(R.id.tvNickName)
        // An empty name means the inviter has not loaded yet.
        until { nick.text.isNotEmpty() }
        assertEquals("阿杰", nick.text.toString())
        val id = page.findViewById<TextView>(R.id.tvUserId)
        assertEquals("ID：10004", id.text.toString())
        // Avatar, name over ID, then the chat button, side by side.
        val head = page.findViewById<android.view.View>(R.id.headView)
        val chat = page.findViewById<android.view.View>(R.id.ivChat)
        // Layout order is checked by edges: the avatar is left of the name, the name sits above
        // the ID, and the ID is left of the chat button.
        assertTrue(head.right <= nick.left && nick.bottom <= id.top && id.right <= chat.left)
    }

    @Test
    fun dayTaskSharesThenClaimsItsReward() {
        var list = open(DayTaskActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        // Both tasks are loaded and at least one row is laid out before the first row is tapped.
        until { list.adapter!!.itemCount == 2 && list.childCount > 0 }
        // Sharing goes through the share stand-in: no WeChat here, so it reports a failure.
        list.getChildAt(0).findViewById<TextView>(R.id.tvOk).performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        // With no share app present, the share reports this failure text.
        assertEquals("分享失败!", ShadowToast.getTextOfLatestToast())

        // A type "1" share record for 10002, seeded so the task can now be claimed.
        server.state.list("shareRecords").add(com.google.gson.JsonParser.parseString("{\"userId\":\"10002\",\"type\":\"1\"}"))
        // A new DayTaskActivity is opened to load the seeded state. The first one stays open until
        // stop.
        list = open(DayTaskActivity::class.java).findViewById(R.id.recyclerView)
        // Row 0 may not exist yet, hence the safe calls.
        until { list.getChildAt(0)?.findViewById<TextView>(R.id.tvOk)?.text == "领取奖励" }
        list.getChildAt(0).findViewById<TextView>(R.id.tvOk).performClick()
        // The claim marks the task done, then shares it again.
        until { list.getChildAt(0).findViewById<TextView>(R.id.tvOk).text == "已完成" }
        assertEquals("已完成", list.getChildAt(0).findViewById<TextView>(R.id.tvOk).text.toString())
        // 10002's rose balance on the server after the claim.
        assertEquals(60, server.state.find("users", "userId", "10002").get("rose").asInt)
    }

    @Test
    fun inviteFriendsPageShowsTheCodeAndPostersAndSharesTheMiniProgram() {
        val page = open(InviteFriendsActivity::class.java)
        val code = page.findViewById<TextView>(R.id.tvInviteCode)
        // Waits for both the invite code and the mini-program share info, since the share tap
        // below needs the latter.
        until { code.text.isNotEmpty() && page.model.shareMiniInfoLiveData.value != null }
        assertEquals("10002", code.text.toString())
        val pager = page.findViewById<ViewPager>(R.id.viewPager)
        // Three posters, with the middle one (index 1) shown first.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)

        page.binding.llCode.performClick()
        val clipboard = page.getSystemService(android.content.ClipboardManager::class.java)
        // Tapping the code row copies the code as the clipboard's first item.
        assertEquals("10002", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The mini-program share is recorded on the server, then the share stand-in (no WeChat) fails.
        page.binding.ivShareMini.performClick()
        val shares = server.state.list("shareRecords")
        // Both the server record and the failure toast must be present; their order is not fixed.
        until { shares.size() == 1 && ShadowToast.getTextOfLatestToast() == "分享失败!" }
        // The mini-program share is recorded with type "1".
        assertEquals("1", shares[0].asJsonObject.get("type").asString)
        assertEquals("分享失败!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun h5PageOpensWithTheTokenAndItsBridgeOpensRecharge() {
        // The H5 page is served by the stub server itself.
        val url = server.baseUrl() + "h5/freeCard.html"
        // Seeded before the page opens, so the card info carries this URL.
        server.state.data.addProperty("freeCardActivityUrl", url)
        val exchange = open(RoomCardExchangeActivity::class.java)
        val more = exchange.findViewById<TextView>(R.id.tvFreeCardMore)
        until { exchange.model.cardInfo().value != null } // the link is shown from the start; its url comes with the cards
        more.performClick()
        // The tap starts WebViewActivity; its Intent is taken from the shadow.
        val intent = shadowOf(exchange).nextStartedActivity
        val page = open(WebViewActivity::class.java, intent)
        val web = shadowOf(page.webView.view as android.webkit.WebView)
        // The user's token is appended as the userToken query parameter.
        assertEquals("$url?userToken=tk-10002", web.lastLoadedUrl)
        // The page's "android" bridge routes to the app's screens.
        (web.getJavascriptInterface("android") as WebViewActivity.JsBridge).toRechargePage()
        // toRechargePage starts RechargeActivity from the web page's activity.
        assertEquals(RechargeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** The feedback H5 page asks for photos; the picker hands back one 40x40 PNG saved under each of [names]. */
    private fun h5PageGivenPhotos(vararg names: String): org.robolectric.shadows.ShadowWebView {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        // A plain Activity is the caller for WebViewActivity.start; its started Intent opens the
        // page.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        WebViewActivity.start(caller, server.baseUrl() + "h5/feedback.html", "")
        val page = open(WebViewActivity::class.java, shadowOf(caller).nextStartedActivity)
        val web = shadowOf(page.webView.view as android.webkit.WebView)
        (web.getJavascriptInterface("android") as WebViewActivity.JsBridge).selectPhoto(names.size)
        // Idling lets the bridge's call reach the main thread and start the picker.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(page).nextStartedActivityForResult
        // The first name holds the real PNG.
        val photo = java.io.File(page.cacheDir, names[0])
        photo.outputStream().use { android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val paths = arrayListOf(photo.absolutePath)
        // Every further name is a byte copy of the first, so all picked files share one content.
        names.drop(1).forEach { paths += photo.copyTo(java.io.File(page.cacheDir, it), overwrite = true).absolutePath }
        // The result goes to the picker's own Intent, as the page expects for its request.
        shadowOf(page).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
            Intent().putStringArrayListExtra(unnamed.Matisse.EXTRA_RESULT_SELECTION_PATH, paths))
        // The shadow is returned, because lastLoadedUrl is where the page's callback shows.
        return web
    }

    @Test
    fun h5PagesPhotosAreUploadedAsPicturesWithTheirExtensions() {
        val web = h5PageGivenPhotos("h5.png")
        // The page is told through a javascript: URL once uploading is done.
        until { web.lastLoadedUrl.startsWith("javascript:getImageLists") }
        // single() requires exactly one upload; the key is the URL and the value the file's base64
        // body.
        val (url, base64) = server.state.data.getAsJsonObject("uploads").entrySet().single()
        // The stored URL keeps a picture extension.
        assertTrue(url, url.substringAfterLast('.') in setOf("png", "jpg", "jpeg"))
        assertTrue(base64.asString.startsWith("iVBOR") || base64.asString.startsWith("/9j/"))
        // The page gets a JSON array holding only that URL.
        assertEquals("javascript:getImageLists('[\"$url\"]')", web.lastLoadedUrl)
    }

    /** Two photos of the same content picked for an H5 page are uploaded once, and the page gets that one picture. */
    @Test
    fun h5PagesTwoPhotosOfTheSameContentAreUploadedOnce() {
        val web = h5PageGivenPhotos("h5.png", "h5-copy.png") // the same picture saved twice
        // The callback URL marks the end of uploading.
        until { web.lastLoadedUrl.startsWith("javascript:getImageLists") }
        // single() fails if both copies were uploaded.
        val url = server.state.data.getAsJsonObject("uploads").keySet().single()
        // The page gets the one shared URL, not two.
        assertEquals("javascript:getImageLists('[\"$url\"]')", web.lastLoadedUrl)
    }
}
