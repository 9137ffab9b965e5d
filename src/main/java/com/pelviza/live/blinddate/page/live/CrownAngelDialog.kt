/*
 * Shows the angels the owner may crown, each row giving the angel, their guard and the amount,
 * with one "加冕" button below that crowns them all for the room. newInstance stores the list as a
 * JSON string and the room name in the arguments. onCreateView parses both back and builds the
 * views in code, with no layout file. The button calls doCrown with the stored room name on the
 * hosting activity's view model, then closes the dialog.
 */
package com.pelviza.live.blinddate.page.live

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelviza.live.blinddate.entity.live.CrownItem

/**
 * 加冕: the angels the owner may crown, each with the guard who crowns them; "加冕" crowns them
 * (SeatApi.doCrown through the room's view model).
 */
class CrownAngelDialog : DialogFragment() {

    /**
     * Kept in a field so the click listener can read it later; it stays "" when the arguments
     * carry no room name.
     */
    private var roomName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        roomName = arguments?.getString(KEY_ROOM_NAME) ?: ""
        // The anonymous TypeToken keeps the generic element type, so Gson builds CrownItem objects
        // rather than maps; the list has to be under KEY_LIST, which newInstance puts there.
        val items: List<CrownItem> = Gson().fromJson(arguments?.getString(KEY_LIST), object : TypeToken<List<CrownItem>>() {}.type)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.parseColor("#FF2C0874"))
        for (item in items) {
            val row = TextView(context)
            row.setTextColor(Color.WHITE)
            row.setPadding(24, 16, 24, 16)
            row.text = "${item.angelNickName}  守护: ${item.guardNickName}  ${item.amount}"
            root.addView(row)
        }
        val ok = TextView(context)
        ok.id = View.generateViewId()
        ok.text = "加冕"
        ok.gravity = Gravity.CENTER
        ok.setTextColor(Color.WHITE)
        ok.setBackgroundColor(Color.parseColor("#FFFFA645"))
        ok.setPadding(24, 24, 24, 24)
        ok.setOnClickListener {
            (activity as? BaseLiveActivity)?.liveViewModel?.doCrown(roomName)
            // Allows the dismiss even after the activity's state has been saved.
            dismissAllowingStateLoss()
        }
        root.addView(ok)
        return root
    }

    fun show(manager: FragmentManager) {
        show(manager, "CrownAngelDialog")
    }

    companion object {
        private const val KEY_LIST = "key_crown_list"
        private const val KEY_ROOM_NAME = "key_room_name"

        @JvmStatic
        fun newInstance(list: ArrayList<CrownItem>, roomName: String) = CrownAngelDialog().apply {
            arguments = Bundle().apply {
                // Stored as a JSON string and parsed again in onCreateView, so the list survives
                // the fragment being recreated.
                putString(KEY_LIST, Gson().toJson(list))
                putString(KEY_ROOM_NAME, roomName)
            }
        }
    }
}
