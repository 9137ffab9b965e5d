/*
 * Exercises the mine section's pages under Robolectric against a StubServer that is started for
 * each test: the gift wall, the mine tab and its entries, album delete and drag reorder, avatar
 * pick and crop, the health check page, the decoration shop and another user's home page. Pages
 * open through open so stop can destroy them, and waitFor pumps the main looper until asynchronous
 * loads land. Server state is edited directly before a page opens to set up each case, and is read
 * back afterwards to check what the page saved. The helpers texts, mineAlbum, deletePhoto and
 * album wrap the repeated RecyclerView and dialog steps.
 */
package com.pelviza.live.blinddate.page.mine

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.live.LiveOwnerApplyActivity
import com.pelviza.live.blinddate.page.mine.auth.VolcAuthActivity
import com.pelviza.live.blinddate.page.mine.decorate.DecorateListActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.stub.StubServer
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
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.Matisse
import unnamed.UCropActivity
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MinePagesTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        AppUserState.saveUserInfo(UserInfoBean(userId = "10004", token = "tk-10004", nickName = "阿杰", sex = "1"))
    }

    private val screens = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(page, intent).also { screens.add(it) }.setup().get()

    @After
    fun stop() {
        screens.forEach { it.destroy() } // their loads still out end with them, not in the next test's start
        server.stop()
    }

    /**
     * Polls for up to 10 seconds, moving the main looper 100 ms per round and sleeping briefly so
     * background answers can arrive; the last assert makes a timeout fail.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    /**
     * Reads the texts of the given TextViews from one row. The list must be measured and laid out
     * first, or the view holder lookup returns null and the !! fails.
     */
    private fun texts(list: RecyclerView, row: Int, vararg ids: Int): List<String> =
        ids.map { list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(it).text.toString() }

    @Test
    fun theGiftWallSumsTheReceivedGiftsPerGift() {
        val start = Intent(RuntimeEnvironment.getApplication(), GiftWallActivity::class.java)
            .putExtra("gift_type", "RECEIVE").putExtra("key_user_id", "10004")
        val page = open(GiftWallActivity::class.java, start)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Two rows are expected because the received gifts are summed per gift, so five of one
        // gift show as a single row reading x5.
        waitFor { list.adapter!!.itemCount == 2 }
        // Measuring and laying out on a 1080×1920 area gives the rows view holders; a RecyclerView
        // that has never been laid out binds none.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("玫瑰", "x5"), texts(list, 0, R.id.tvGiftName, R.id.tvGiftNum))
        assertEquals(listOf("跑车", "x1"), texts(list, 1, R.id.tvGiftName, R.id.tvGiftNum))
    }

    @Test
    fun theGiftWallWithoutAUserClosesAtOnce() {
        // Without key_user_id the page is expected to finish during setup.
        val start = Intent(RuntimeEnvironment.getApplication(), GiftWallActivity::class.java).putExtra("gift_type", "SEND")
        assertTrue(open(GiftWallActivity::class.java, start).isFinishing)
    }

    @Test
    fun theMineTabShowsTheUsersPageAndItsEntriesOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        main.findViewById<View>(R.id.tvTabMine).performClick()
        // The user name appears once the mine fragment's request answers; the safe calls cover
        // views that are not yet inflated.
        waitFor { main.findViewById<TextView>(R.id.tvUserName)?.text?.toString() == "阿杰" }
        assertEquals("ID：10004", main.findViewById<TextView>(R.id.tvUserId).text.toString())
        assertEquals(1, main.findViewById<ViewGroup>(R.id.llDecoratePreView).childCount)
        for ((entry, page) in listOf(R.id.llBasicData to EditUserDataActivity::class.java, R.id.checkProblem to IssueFixActivity::class.java,
                R.id.decorateCenter to DecorateListActivity::class.java, R.id.ivApply to LiveOwnerApplyActivity::class.java)) {
            // nextStartedActivity pops the recorded intent, so each loop round checks only the
            // page that its own click started.
            main.findViewById<View>(entry).performClick()
            assertEquals(page.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    /** 我的's album list, showing the user's photos (a, b, ... on the stand-in) and the add cell. */
    private fun mineAlbum(vararg photos: String): RecyclerView {
        // The album array is written to the stored user before MainActivity opens, so the very
        // first load already returns these URLs.
        server.state.find("users", "userId", "10004")!!.add("album", JsonArray().apply { photos.forEach { add("https://files.example/$it.jpg") } })
        val main = open(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.findViewById<View>(R.id.tvTabMine).performClick()
        // idle runs the pending fragment transaction, so the tab tagged main_tab_3 has a view to
        // search.
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.supportFragmentManager.findFragmentByTag("main_tab_3")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The count is photos.size + 1: for example, two photos give three items.
        waitFor { list.adapter?.itemCount == photos.size + 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * Tapping a photo opens a dialog with a delete action. Delete then asks for confirmation in an
     * AlertDialog, and its positive button sends the delete.
     */
    private fun deletePhoto(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivPhoto).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Album file names as the server holds them: a URL ending in /b.jpg gives b.jpg.
     */
    private fun album() = server.state.find("users", "userId", "10004")!!.getAsJsonArray("album").map { it.asString.substringAfterLast('/') }

    @Test
    fun deletingAnAlbumPhotoSavesTheRestOfTheAlbum() {
        val list = mineAlbum("a", "b")
        deletePhoto(list, 0)
        // Deleting position 0 of a, b must leave only b on the server.
        waitFor { album() == listOf("b.jpg") }
        waitFor { list.adapter!!.itemCount == 2 } // the page updates once the save answers
    }

    /** A photo held and dragged onto the next one: the album is saved in the new order, which a later delete keeps. */
    @Test
    fun aDraggedAlbumOrderStaysWhenAPhotoIsDeletedAfterwards() {
        val list = mineAlbum("a", "b", "c")
        // A fresh layout pass plus 100 ms of looper time gives the items real positions, and the
        // touch coordinates below depend on them.
        list.requestLayout()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // laid out in its window
        val (from, to) = listOf(0, 1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val y = from.top + from.height / 2f
        val start = SystemClock.uptimeMillis()
        // All events share the down time start, so the list reads them as one gesture at the
        // vertical middle of the first photo.
        fun touch(action: Int, x: Float) = list.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, from.left + from.width / 2f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // held: the long press picks the photo up
        val past = to.left + to.width * 3 / 4f // a little past the next photo's middle
        // Two moves and then an up at the same spot drag the first photo over the second and
        // release it, so a, b, c is expected to become b, a, c on the server.
        for (action in listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            touch(action, past)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        waitFor { album() == listOf("b.jpg", "a.jpg", "c.jpg") }
        // Position 2 now holds c; deleting it must leave b, a, which shows that the delete sends
        // the dragged order.
        deletePhoto(list, 2)
        waitFor { album().size == 2 }
        assertEquals(listOf("b.jpg", "a.jpg"), album())
    }

    /** 我的's avatar: the photo picked in the gallery goes to the crop page, whose result (handed back as the phone does) is compressed and uploaded. */
    @Test
    fun anAvatarPickedInMineIsCroppedAndUploaded() {
        // Storage and camera permissions are granted before the avatar click, so the page's
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val main = open(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.findViewById<View>(R.id.tvTabMine).performClick()
        waitFor { main.findViewById<TextView>(R.id.tvUserName)?.text?.toString() == "阿杰" }
        main.findViewById<View>(R.id.headView).performClick() // no avatar yet: the gallery opens
        shadowOf(Looper.getMainLooper()).idle()
        val photo = File(main.cacheDir, "avatar.png")
        // A 40×40 PNG in the cache directory gives the picker result a real file for the crop page
        // to read.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The gallery result is returned for the intent MainActivity started, with the file's Uri
        // as the only selection; MainActivity then starts the crop page for a result.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, arrayListOf(Uri.fromFile(photo))))
        val crop = shadowOf(main).nextStartedActivityForResult.intent
        // The crop page is built from that intent, and its result code and result intent are
        // delivered back to MainActivity, which compresses and uploads the image.
        val cropPage = open(UCropActivity::class.java, crop)
        shadowOf(main).receiveResult(crop, shadowOf(cropPage).resultCode, shadowOf(cropPage).resultIntent)
        // The toast marks the profile update as done; the server's avatarUrl must then point under
        // the upload path.
        waitFor { ShadowToast.getTextOfLatestToast() == "资料已修改" }
        assertTrue(server.state.find("users", "userId", "10004")!!.get("avatarUrl").asString.startsWith("https://files.example/upload/"))
    }

    @Test
    fun theHealthCheckScoresThePassingRowsAndItsIdCardFixOpensVerification() {
        // Camera, microphone and overlay checks pass here, and certified set to 0 makes the ID
        // card row offer verification.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowSettings.setCanDrawOverlays(true)
        server.state.find("users", "userId", "10004").addProperty("certified", "0") // not yet certified
        val page = open(IssueFixActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), IssueFixActivity::class.java))
        val idCard = page.findViewById<TextView>(R.id.tvIdCard)
        waitFor { idCard.text.toString() == "立即认证" }
        // version 15 + camera 18 + microphone 18 + overlay 16; no WeChat, no ID card
        assertEquals("67", page.findViewById<TextView>(R.id.tvScore).text.toString())
        // Below 100 the description reports a problem, unlike the text the next test expects at
        // 100.
        assertEquals("系统存在问题,请立即修复优化", page.findViewById<TextView>(R.id.tvScoreDes).text.toString())
        idCard.performClick()
        // peek waits without consuming the intent, because the click may start verification only
        // after an asynchronous step; nextStartedActivity then pops it.
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(VolcAuthActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** Every check passing (WeChat bound, the ID card verified) scores 100, and still 100 once the page is made again (turned): its auth data comes twice then. */
    @Test
    fun theHealthCheckStillScoresAHundredWhenThePageIsMadeAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowSettings.setCanDrawOverlays(true)
        server.state.find("users", "userId", "10004").addProperty("unionid", "wx-code-10004") // bound; seeded certified
        // Built here rather than through open, so the controller itself is kept and recreate can
        // be called on it.
        val screen = Robolectric.buildActivity(IssueFixActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), IssueFixActivity::class.java)).also { screens.add(it) }.setup()
        // A score of 100 needs every check to pass: permissions and overlay granted, unionid set,
        // and the user seeded as certified.
        waitFor { screen.get().findViewById<TextView>(R.id.tvScore).text.toString() == "100" }
        var loads = 0
        screen.get().mModel.authCenterData.observeForever { loads++ } // the answer in, then the page's next one
        val page = screen.recreate().get() // kept view model: the kept answer, then its own load again
        waitFor { loads == 2 }
        // Even after the auth data has arrived twice, the score must still read 100.
        assertEquals("100", page.findViewById<TextView>(R.id.tvScore).text.toString())
        assertEquals("当前系统健康,请放心使用", page.findViewById<TextView>(R.id.tvScoreDes).text.toString())
    }

    /** 明哲 (100 roses) as the mine tab's 装扮中心 opens it: the star frame is bought, the sports car is too dear. */
    @Test
    fun aDecorationIsBoughtAndOneTooDearLeadsToRecharge() {
        // Switches the logged-in user to 11000, whose server row is then given 100 roses.
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000"))
        val me = server.state.find("users", "userId", "11000")!!.apply { addProperty("rose", 100) }
        // A plain host activity records the intent that DecorateListActivity.start builds, and
        // that intent is then opened as the page.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DecorateListActivity.start(host)
        val page = open(DecorateListActivity::class.java, shadowOf(host).nextStartedActivity)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The name cell joins the item's name, price and period; the first item costs 70.
        assertEquals(listOf("星光头像框  70玫瑰/7天", "购买"), texts(list, 0, R.id.tvName, R.id.tvBuy))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvBuy).performClick()
        // The list is laid out again on each poll so the bound row shows the adapter update. Once
        // the item is bought its button reads 续费, and 100 − 70 leaves 30 roses.
        waitFor { list.layout(0, 0, 1080, 1920); texts(list, 0, R.id.tvBuy) == listOf("续费") }
        assertEquals(30, me.get("rose").asInt)
        // The second item costs more than the 30 roses left, so the page starts RechargeActivity
        // and the roses stay at 30.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tvBuy).performClick()
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(RechargeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertEquals(30, me.get("rose").asInt)
    }

    /** 明哲 opens his friend 小美's page as a group's member list does: gives her a decoration, then deletes her. */
    @Test
    fun aUsersPageShowsThemGivesADecorationAndDeletesTheFriend() {
        AppUserState.saveUserInfo(UserInfoBean(userId = "11000", token = "tk-11000"))
        server.state.find("users", "userId", "11000")!!.addProperty("rose", 100)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opened for user 11003 through the intent the host recorded.
        UserHomeActivity.start("11003", host)
        val page = open(UserHomeActivity::class.java, shadowOf(host).nextStartedActivity)
        waitFor { page.findViewById<TextView>(R.id.tvAuctionRelation).text.toString() == "拍卖关系：明哲的知己" }
        waitFor { page.findViewById<TextView>(R.id.tvNickName).text.toString() == "小美" }
        assertEquals(listOf("ID：11003", "周末想去看海"), listOf(R.id.tvUserId, R.id.tvSignature).map { page.findViewById<TextView>(it).text.toString() })
        // A lambda, so each call looks up the decoration row again after the page rebuilds it.
        val firstDecorate = { page.findViewById<ViewGroup>(R.id.llDecorate).getChildAt(0) }
        firstDecorate().findViewById<View>(R.id.tvBuy).performClick()
        waitFor { firstDecorate().findViewById<TextView>(R.id.tvName).text.toString() == "星光头像框  70玫瑰/7天（剩余7天）" } // the page reloaded after 送TA
        // Delete asks for confirmation. Once it is confirmed, the button hides and no friends
        // entry on the server holds 11003.
        page.findViewById<View>(R.id.tvDeleteFriend).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { page.findViewById<View>(R.id.tvDeleteFriend).visibility == View.GONE }
        // Each friends entry is read as a JSON array of user ids.
        assertTrue(server.state.list("friends").none { it.asJsonArray.contains(JsonPrimitive("11003")) })
    }
}
