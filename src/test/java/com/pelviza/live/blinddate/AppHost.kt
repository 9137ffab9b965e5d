package com.pelviza.live.blinddate

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.pelviza.live.stub.CallHost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelviza.live.stub.RoomHost
import com.pelviza.live.stub.StubServer
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.Matisse
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android would, for a user at the command line (see README, "Start the app"):
 * the back-end stand-in on a free 127.0.0.1 port, the manifest's Application, then its launcher
 * activity (or -Dactivity=<class>; -Duri=<link> starts the launcher with a deep link), and runs
 * -Dsteps="click <id or text>; type <id> <text>; pick; js <method> [arg]; scroll <id or text>;
 * open <link>; as <userId> <api path> <json>; say <userId> <text>; drop <userId>; back; wait <ms>". It plays the user and
 * the phone: it allows the manifest's permissions, types the SMS code the stand-in sent for
 * `type <id> sms:<phone>`, and hands the stand-in's room and user IM events to the app's IM. After each
 * step it prints the screen (activity, visible texts, a new toast) and saves target/host/step-N.png.
 * Not a test: surefire's default includes don't pick it up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppHost {

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top get() = stack.last().get()
    private lateinit var server: StubServer
    private var toasts = 0
    /** What the app asked of the phone outside it (the image chooser), with the activity that asked. */
    private var asked: Pair<Activity, Intent>? = null
    /** The pages started for a result, with the intent that asked for it. */
    private val forResult = HashMap<Activity, Intent>()

    @Test
    fun run() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*permissions.orEmpty())
        RoomHost.wireIm(server)
        // The phone's media player: Robolectric reads no sound file, so each one plays as half a second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        try {
            val named = System.getProperty("activity")
            val intent = if (named.isNullOrEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            else Intent().setClassName(app, named)
            System.getProperty("uri")?.let { intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
            open(intent)
            show(0, "start")
            System.getProperty("steps", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }
                .forEachIndexed { i, step -> step(step); show(i + 1, step) }
        } finally {
            server.stop()
        }
    }

    private fun open(intent: Intent, requestCode: Int = -1) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        @Suppress("UNCHECKED_CAST")
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() } as Class<out Activity>?
        if (cls == null) {
            asked = top to intent
            return println("    (not an activity of the app: $intent)")
        }
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        if (requestCode >= 0) forResult[top] = intent
    }

    private fun step(step: String) {
        val words = step.split(" ", limit = 3)
        when (words[0]) {
            "click" -> tap(find(step.substringAfter(" ")))
            "type" -> (find(words[1]) as EditText).setText(words.getOrElse(2) { "" }.let { text ->
                // The phone that got the SMS: the code the stand-in sent to that number.
                if (text.startsWith("sms:")) server.state.data.getAsJsonObject("smsCodes").get(text.substring(4))?.asString ?: "" else text
            })
            "as" -> otherParty(step.split(" ", limit = 4).drop(1))
            "answer" -> CallHost.answer(server, words[1]) // answer <userId>: the other party answers the last 1v1 call
            "say" -> RongIMClient.getInstance().receive(Message.obtain(words[1], Conversation.ConversationType.PRIVATE, // say <userId> <text>: their private message
                TextMessage.obtain(words.getOrElse(2) { "" })).apply { senderUserId = words[1] })
            "drop" -> CallHost.drop(words[1]) // drop <userId>: that phone leaves its channel unannounced
            "pick" -> pick()
            "js" -> js(words.drop(1))
            "scroll" -> swipeUp(find(step.substringAfter(" ")))
            "pull" -> swipeDown(find(step.substringAfter(" ")))
            "drag" -> drag(find(words[1]), find(words[2]))
            "turn" -> stack.last().configurationChange(Configuration(top.resources.configuration).apply { // the phone turns: the page is made again
                orientation = if (orientation == Configuration.ORIENTATION_LANDSCAPE) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
            }).visible()
            "open" -> open(Intent(Intent.ACTION_VIEW, Uri.parse(words[1])).setPackage(app.packageName))
            "back" -> (dialog() ?: top as Window.Callback).let { target -> // the back key, down and up: a showing dialog takes it
                listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { target.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            }
            "wait" -> idle(words[1].toLong())
            else -> throw IllegalArgumentException("unknown step: $step")
        }
        idle(100)
    }

    /** Lets time pass: the main looper runs what falls due, background threads (HTTP) get real time. */
    private fun idle(ms: Long) {
        var left = ms
        while (left > 0) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            left -= 10
            follow()
        }
    }

    /** Starts the activities the app started and drops the finished ones, as the system would: one started for a result hands it back. */
    private fun follow() {
        while (true) {
            // Robolectric hands the started intents back last first: open them in the order they were started.
            val started = generateSequence { shadowOf(top).nextStartedActivityForResult }.toList()
            if (started.isEmpty()) break
            started.reversed().forEach { open(it.intent, it.requestCode) }
        }
        while (stack.size > 1 && top.isFinishing) {
            val finished = stack.removeAt(stack.size - 1).pause().stop().destroy().get()
            stack.last().restart()
            forResult.remove(finished)?.let { shadowOf(top).receiveResult(it, shadowOf(finished).resultCode, shadowOf(finished).resultIntent) }
            stack.last().resume()
        }
    }

    /** A second party's phone (`as <userId> <api path> <json>`): its request to the stand-in, with the user's current token. */
    private fun otherParty(args: List<String>) {
        val request = Request.Builder().url(server.baseUrl() + args[1]).header("userToken", server.state.find("users", "userId", args[0]).get("token").asString)
            .post(args.getOrElse(2) { "{}" }.toRequestBody("application/json".toMediaType())).build()
        val reply = OkHttpClient().newCall(request).execute().use { it.body?.string() ?: "" }
        println("    ${args[0]}: ${args[1]} -> $reply")
        if (args[1] == "api/seat/createOneToOneRoom") CallHost.dial(args[0], reply) // the caller's phone enters the call's channel
        if (args[1] == "api/seat/guestJoinRoomSucceed") CallHost.join(JsonParser.parseString(args[2]).asJsonObject.get("roomName").asString, args[0]) // the seated guest broadcasts
    }

    /** The H5 page on screen calls its "android" bridge (`js <method> [arg]`), as its script would. */
    private fun js(args: List<String>) {
        val web = views(top.window.decorView).first { it is android.webkit.WebView } as android.webkit.WebView
        val bridge = shadowOf(web).getJavascriptInterface("android")
        val method = bridge.javaClass.methods.first { it.name == args[0] }
        val arg: Any? = args.getOrNull(1)?.let { if (method.parameterTypes[0] == Int::class.java) it.toInt() else it }
        method.invoke(bridge, *listOfNotNull(arg).toTypedArray())
    }

    /** The user picks a photo of the phone's gallery in the chooser the app opened. */
    private fun pick() {
        val (activity, request) = asked ?: throw IllegalStateException("no chooser is open")
        val photo = File(app.cacheDir, "gallery-${System.nanoTime()}.png")
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3F7FBF.toInt()) }
        FileOutputStream(photo).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        asked = null
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))
            .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.path))
            .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, arrayListOf(Uri.fromFile(photo))))
    }

    /** A swipe up on a view: the nearest list or page that can move down moves one screen; at its end, a pull up loads more. */
    private fun swipeUp(view: View) {
        val views = generateSequence(view) { it.parent as? View }
        val list = views.firstOrNull { it.canScrollVertically(1) }
        if (list != null) list.scrollBy(0, list.height) else (views.firstOrNull { it is SmartRefreshLayout } as SmartRefreshLayout?)?.autoLoadMore()
    }

    /** A swipe down on a view: the nearest list or page that can move up moves one screen; at its top, a pull down refreshes. */
    private fun swipeDown(view: View) {
        val views = generateSequence(view) { it.parent as? View }
        val list = views.firstOrNull { it.canScrollVertically(-1) }
        if (list != null) list.scrollBy(0, -list.height) else (views.firstOrNull { it is SmartRefreshLayout } as SmartRefreshLayout?)?.autoRefresh()
    }

    /** A list's item held (a long press) and dragged onto another item's place, then let go. */
    private fun drag(from: View, to: View) {
        val list = generateSequence(from.parent as? View) { it.parent as? View }.first { it is RecyclerView }
        val origin = IntArray(2).also { list.getLocationInWindow(it) }
        val (start, end) = listOf(from, to).map { v -> IntArray(2).also { v.getLocationInWindow(it) }
            .let { floatArrayOf(it[0] - origin[0] + v.width / 2f, it[1] - origin[1] + v.height / 2f) } }
        val past = FloatArray(2) { start[it] + (end[it] - start[it]) * 1.25f } // a little past the other's middle
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, at: FloatArray) = list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0))
        touch(MotionEvent.ACTION_DOWN, start)
        idle(1000)
        listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach { touch(it, past); idle(100) }
    }

    /** A tap: lands on the nearest clickable view (a text's row, a list's item), pressed while it is clicked. */
    private fun tap(view: View) {
        var v = view
        while (!v.isClickable && v.parent is View && v.parent !is AdapterView<*>) v = v.parent as View
        val list = v.parent as? AdapterView<*>
        v.isPressed = true
        if (!v.isClickable && list != null) list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) }
        else v.performClick()
        v.isPressed = false
    }

    /** The top activity's showing dialog (one of an activity under it is hidden with it). */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && owner(it.context) == top }

    private fun owner(context: Context): Context = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context

    private fun roots(): List<View> = listOfNotNull(top.window.decorView, dialog()?.window?.decorView)

    /** A view by id or by its text or hint (`#n`: the n-th shown one, as a list's rows or a room's seats repeat it). */
    private fun find(key: String): View {
        val id = app.resources.getIdentifier(key.substringBefore('#'), "id", app.packageName)
        val root = roots().last() // a showing dialog takes the taps
        val nth = key.substringAfter('#', "1").toIntOrNull() ?: 1
        if (id != 0) views(root).filter { it.id == id && it.isShown }.getOrNull(nth - 1)?.let { return it }
        val text = if (id != 0) key else key.substringBefore('#')
        views(root).filter { it is TextView && it.isShown && (it.text.toString() == text || it.hint?.toString() == text) }.getOrNull(nth - 1)?.let { return it }
        throw IllegalArgumentException("no view '$key' on ${top.javaClass.simpleName}" + if (root != top.window.decorView) "'s dialog" else "")
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun show(n: Int, step: String) {
        val texts = roots().flatMap { views(it) }.filter { it is TextView && it.isShown }
            .map { (it as TextView).text.toString().ifEmpty { it.hint?.toString() ?: "" } }.filter { it.isNotBlank() }
        val state = if (top.isFinishing) " (finished: the app is closed)" else if (dialog() != null) " + dialog" else ""
        println("[$n] $step -> ${top.javaClass.name}$state")
        println("    " + texts.joinToString(" | "))
        views(top.window.decorView).filterIsInstance<android.webkit.WebView>().forEach { println("    web: " + shadowOf(it).lastLoadedUrl) }
        if (ShadowToast.shownToastCount() > toasts) println("    toast: " + ShadowToast.getTextOfLatestToast())
        toasts = ShadowToast.shownToastCount()
        val decor = top.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            canvas.translate((decor.width - d.width) / 2f, (decor.height - d.height) / 2f)
            d.draw(canvas)
        }
        val file = File("target/host/step-$n.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("    saved ${file.path}")
    }
}
