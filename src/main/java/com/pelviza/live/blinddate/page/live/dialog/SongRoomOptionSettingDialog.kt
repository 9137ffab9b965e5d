/*
 * Offers two options as SongListAdapter rows, each a LiveMemberMusicEntity carrying only a
 * songName, with a single "打开" action. The tapped row's name decides: either the song queue dialog
 * opens for this room, or the room info is refreshed through the host's view model; in both cases
 * this dialog then closes. The host must be a BaseLiveActivity, since initData casts to it.
 */
package com.pelviza.live.blinddate.page.live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.databinding.LayoutCommonRecyclerBinding
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import com.pelviza.live.blinddate.page.live.BaseLiveActivity
import com.pelviza.live.blinddate.page.live.ktv.SongListAdapter
import com.pelviza.live.blinddate.page.live.ktv.dialog.SongPlayListDialog
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment

/** The KTV room's options for its owner: the song queue (已点歌单) and the room's gift rank refresh. */
class SongRoomOptionSettingDialog : BaseDialogFragment<LayoutCommonRecyclerBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LayoutCommonRecyclerBinding.inflate(inflater, container, false)

    /**
     * Read from the arguments on each access; empty when missing.
     */
    private val roomName get() = arguments?.getString(KEY_ROOM_NAME).orEmpty()

    override fun initData() {
        val activity = requireActivity() as BaseLiveActivity
        val options = listOf(LiveMemberMusicEntity(songName = "已点歌单"), LiveMemberMusicEntity(songName = "刷新榜单"))
        val adapter = SongListAdapter(listOf("打开")) { _, option ->
            if (option.songName == "已点歌单") {
                SongPlayListDialog.newInstance(roomName).show(parentFragmentManager, "SongPlayListDialog")
            } else {
                activity.liveViewModel.refreshRoomInfo(roomName)
            }
            dismiss()
        }
        adapter.setSongs(options)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    companion object {
        private const val KEY_ROOM_NAME = "key_room_name"

        fun newInstance(roomName: String) = SongRoomOptionSettingDialog().apply {
            arguments = Bundle().apply { putString(KEY_ROOM_NAME, roomName) }
        }
    }
}
