package com.pelviza.live.blinddate.page.dialog.pk

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.entity.StartPkRequestBean
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase

/**
 * The owner's PK setting, from the server's PK settings (getPKSetData): the PK length (the first
 * picked until another is tapped), then single (单排), group (群举) or auction (竞拍); the choice
 * starts the PK on the server and closes the dialog.
 */
class TeamPKSettingDialog : DialogFragment() {

    // Kept in the arguments, so a dialog made again after a configuration change has it too.
    private val roomName get() = requireArguments().getString("roomName", "")
    private var pkTime = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val model = ViewModelProvider(requireActivity())[ViewModelLiveBase::class.java]
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val times = LinearLayout(requireContext())
        root.addView(times)
        val labels = mapOf("SINGLE" to "单排PK", "GROUP" to "群举PK", "AUCTION" to "竞拍")
        model.pkSetData.observe(this) { set ->
            times.removeAllViews()
            while (root.childCount > 1) root.removeViewAt(1)
            pkTime = set.pkTimes.firstOrNull() ?: ""
            for (time in set.pkTimes) {
                times.addView(option("${time}分钟", Color.GRAY) {
                    pkTime = time
                    for (i in 0 until times.childCount) (times.getChildAt(i) as TextView).setTextColor(Color.GRAY)
                    (it as TextView).setTextColor(Color.RED)
                })
            }
            (times.getChildAt(0) as? TextView)?.setTextColor(Color.RED)
            for (type in set.pkTypes) {
                root.addView(option(labels[type] ?: type, Color.BLACK) {
                    model.startPk(StartPkRequestBean(roomName = roomName, pkType = type, pkTime = pkTime))
                    dismiss()
                })
            }
        }
        model.getPKSetData(roomName)
        return root
    }

    private fun option(label: String, color: Int, onClick: (View) -> Unit) = TextView(requireContext()).apply {
        text = label
        textSize = 16f
        setTextColor(color)
        setPadding(32, 24, 32, 24)
        setOnClickListener(onClick)
    }

    fun show(manager: FragmentManager) = show(manager, "TeamPKSettingDialog")

    companion object {
        fun create(roomName: String) = TeamPKSettingDialog().also { it.arguments = Bundle().apply { putString("roomName", roomName) } }
    }
}
