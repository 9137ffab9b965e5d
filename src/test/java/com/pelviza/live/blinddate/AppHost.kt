package com.pelviza.live.blinddate

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pelviza.live.stub.CallHost
import com.pelviza.live.stub.StubServer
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
import unnamed.ApiProvider
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android would, for a user at the command line (see README, "Start the app"):
 * the back-end stand-in on a free 127.0.0.1 port, the manifest's Application, then its launcher
 * activity (or -Dactivity=<class>), and runs -Dsteps="click <id or text>; type <id> <text>; back;
 * wait <ms>". After each step it prints the screen (activity, visible texts) and saves
 * target/host/step-N.png. Not a test: surefire's default includes don't pick it up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppHost {

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top get() = stack.last().get()
    private lateinit var server: StubServer

    @Test
    fun run() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
        // The phone's media player: sounds (the call's ring) play as half-second media.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        try {
            val named = System.getProperty("activity")
            val intent = if (named.isNullOrEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            else Intent().setClassName(app, named)
            open(intent)
            show(0, "start")
            System.getProperty("steps", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }
                .forEachIndexed { i, step -> step(step); show(i + 1, step) }
        } finally {
            server.stop()
        }
    }

    private fun open(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        @Suppress("UNCHECKED_CAST")
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() } as Class<out Activity>?
        if (cls == null) return println("    (not an activity of the app: $intent)")
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun step(step: String) {
        val words = step.split(" ", limit = 3)
        when (words[0]) {
            "click" -> find(step.substringAfter(" ")).performClick()
            "type" -> (find(words[1]) as EditText).setText(words.getOrElse(2) { "" })
            "answer" -> CallHost.answer(server, words[1]) // answer <userId>: the other party answers the last 1v1 call
            "back" -> top.onBackPressed()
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

    /** Starts the activities the app started and drops the finished ones, as the system would. */
    private fun follow() {
        while (true) {
            val next = shadowOf(top).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (next != null) open(next) else break
        }
        while (stack.size > 1 && top.isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.last().restart().resume()
        }
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun roots(): List<View> = listOfNotNull(top.window.decorView, dialog()?.window?.decorView)

    private fun find(key: String): View {
        val id = app.resources.getIdentifier(key, "id", app.packageName)
        for (root in roots().reversed()) {
            if (id != 0) views(root).firstOrNull { it.id == id && it.isShown }?.let { return it }
            views(root).firstOrNull { it is TextView && it.isShown && (it.text.toString() == key || it.hint?.toString() == key) }?.let { return it }
        }
        throw IllegalArgumentException("no view '$key' on ${top.javaClass.simpleName}")
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun show(n: Int, step: String) {
        val texts = roots().flatMap { views(it) }.filter { it is TextView && it.isShown }
            .map { (it as TextView).text.toString().ifEmpty { it.hint?.toString() ?: "" } }.filter { it.isNotBlank() }
        val state = if (top.isFinishing) " (finished: the app is closed)" else if (dialog() != null) " + dialog" else ""
        println("[$n] $step -> ${top.javaClass.name}$state")
        println("    " + texts.joinToString(" | "))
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
