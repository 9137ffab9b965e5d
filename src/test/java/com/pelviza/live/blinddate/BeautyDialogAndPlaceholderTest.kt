/*
 * Robolectric tests for three small UI pieces, run in a bare FragmentActivity host or on the
 * widget test page. The confirm dialog's buttons must reach the listener and close the dialog. The
 * placeholder fragment must show the text from its arguments. The PK seat panel must mark a
 * clicked free seat. Each test builds its views, clicks them, and then checks the text and view
 * state directly.
 */
package com.pelviza.live.blinddate

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.njtonggong.ruhuo.live.R
import com.faceunity.nama.dialog.ConfirmDialogFragment
import com.faceunity.nama.dialog.FUBaseDialogFragment
import com.pelviza.live.blinddate.page.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeautyDialogAndPlaceholderTest {
    /**
     * JUnit makes a fresh instance for each test, so each test gets its own host, already through
     * create, start and resume, and fragments can be shown on it at once.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** Shows the dialog with [content], clicks [buttonId] and returns what the caller was told. */
    private fun clickThrough(content: String, buttonId: Int): List<String> {
        val calls = mutableListOf<String>()
        val dialog = ConfirmDialogFragment.newInstance(content, object : FUBaseDialogFragment.OnClickListener {
            override fun onConfirm() { calls += "confirm" }
            override fun onCancel() { calls += "cancel" }
        })
        dialog.show(activity.supportFragmentManager, "confirm")
        // show() only schedules a transaction, so running it here makes requireDialog() return the
        // created dialog instead of throwing.
        activity.supportFragmentManager.executePendingTransactions()
        val window = dialog.requireDialog()
        assertEquals(content, window.findViewById<TextView>(R.id.tv_content).text.toString())
        window.findViewById<TextView>(buttonId).performClick()
        // Dismissal is posted to the main looper, and idling it lets the fragment be removed
        // before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        return calls
    }

    @Test
    fun confirmAndCancelReachTheCaller() {
        // Each call builds a fresh dialog and a fresh list, so each expects exactly one callback.
        assertEquals(listOf("confirm"), clickThrough("确定重置美颜参数吗？", R.id.tv_confirm))
        assertEquals(listOf("cancel"), clickThrough("确定重置美颜参数吗？", R.id.tv_cancel))
    }

    @Test
    fun placeholderFragmentShowsItsText() {
        val fragment = BlankFragment().apply { arguments = bundleOf("param1" to "暂无内容") }
        // commitNow runs the transaction at once, so the fragment's view exists for the lookup on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("暂无内容", fragment.requireView().findViewById<TextView>(R.id.tv_content).text.toString())
    }

    /** The widget test page's PK seat panel: a free seat joins the red team, the blue team's seats stay taken. */
    @Test
    fun pkSeatPanelPicksTheRedTeam() {
        val page = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // On this page seat 2 is expected to be free and seat 1 to be taken by the blue team.
        val free = page.findViewById<android.view.View>(R.id.containerPos2)
        free.performClick()
        assertTrue(free.isSelected)
        assertEquals("红方", free.findViewById<TextView>(R.id.tvRGB).text.toString())
        val blue = page.findViewById<android.view.View>(R.id.containerPos1)
        assertFalse(blue.isEnabled)
        assertEquals("蓝方", blue.findViewById<TextView>(R.id.tvRGB).text.toString())
    }
}
