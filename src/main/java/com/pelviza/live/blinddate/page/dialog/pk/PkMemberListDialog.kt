package com.pelviza.live.blinddate.page.dialog.pk

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import unnamed.AppUserState

/**
 * The gold-angel room's PK lists (排麦 / 排行): a title, then one column per team, each member
 * with its rank and the roses received, highest first (AmountComparator).
 */
abstract class PkMemberListDialog : DialogFragment() {

    var ownerId = ""
    var roomName = ""
    protected val columns = ArrayList<Pair<String, List<PKMemberItem>>>()

    abstract fun title(): String

    /** A button only the room's owner sees under the list (its label and what it does), if any. */
    open fun ownerAction(): Pair<String, () -> Unit>? = null

    /** Each column's members in the order shown. */
    fun rankedColumns(): List<Pair<String, List<PKMemberItem>>> =
        columns.map { it.first to it.second.sortedWith(AmountComparator()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.addView(text(title(), 18f))
        val row = LinearLayout(requireContext())
        for ((name, members) in rankedColumns()) {
            val column = LinearLayout(requireContext())
            column.orientation = LinearLayout.VERTICAL
            if (name.isNotEmpty()) column.addView(text(name, 15f))
            members.forEachIndexed { index, item ->
                column.addView(text("${index + 1}. ${item.nickName}  ${item.amount}玫瑰", 14f))
            }
            if (members.isEmpty()) column.addView(text("暂无数据", 14f))
            row.addView(column, LinearLayout.LayoutParams(0, -2, 1f))
        }
        val scroll = ScrollView(requireContext())
        scroll.addView(row)
        root.addView(scroll)
        ownerAction()?.takeIf { ownerId == AppUserState.userId() }?.let { (label, action) ->
            root.addView(text(label, 16f).apply { setOnClickListener { action(); dismiss() } })
        }
        return root
    }

    private fun text(value: String, size: Float) = TextView(requireContext()).apply {
        text = value
        textSize = size
        setTextColor(Color.BLACK)
        setPadding(24, 12, 24, 12)
    }

    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)
}
