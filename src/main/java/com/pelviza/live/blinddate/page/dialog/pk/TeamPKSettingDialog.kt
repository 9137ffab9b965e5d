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
 * The owner's PK setting: single (单排), group (群举) or auction (竞拍); the choice starts the PK
 * on the server and closes the dialog.
 */
class TeamPKSettingDialog : DialogFragment() {

    var roomName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val model = ViewModelProvider(requireActivity())[ViewModelLiveBase::class.java]
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        for ((type, label) in listOf("SINGLE" to "单排PK", "GROUP" to "群举PK", "AUCTION" to "竞拍")) {
            root.addView(TextView(requireContext()).apply {
                text = label
                textSize = 16f
                setTextColor(Color.BLACK)
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    model.startPk(StartPkRequestBean(roomName = roomName, pkType = type))
                    dismiss()
                }
            })
        }
        return root
    }

    fun show(manager: FragmentManager) = show(manager, "TeamPKSettingDialog")

    companion object {
        fun create(roomName: String) = TeamPKSettingDialog().also { it.roomName = roomName }
    }
}
