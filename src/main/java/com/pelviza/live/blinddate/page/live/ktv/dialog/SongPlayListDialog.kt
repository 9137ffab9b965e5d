/*
 * Shows a room's song queue in a list fed by the activity's liveViewModel. initData builds the
 * adapter, observes songPlayListData and only then asks for the list, so every later emission
 * replaces the adapter's songs. Row actions exist only for the room owner. Delete goes straight to
 * the view model, while change opens ChooseSongDialog for the same chooseId and singer.
 */
package com.pelviza.live.blinddate.page.live.ktv.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.databinding.LayoutCommonRecyclerBinding
import com.pelviza.live.blinddate.page.live.BaseLiveActivity
import com.pelviza.live.blinddate.page.live.ktv.ChooseSongDialog
import com.pelviza.live.blinddate.page.live.ktv.SongListAdapter
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment

/** 已点歌单: the room's queue, in order; the owner may delete a song or change it for another. */
class SongPlayListDialog : BaseDialogFragment<LayoutCommonRecyclerBinding>() {

    private lateinit var adapter: SongListAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LayoutCommonRecyclerBinding.inflate(inflater, container, false)

    /**
     * Read from the fragment arguments on each use, so a dialog created without newInstance gets
     * an empty room name.
     */
    private val roomName get() = arguments?.getString(KEY_ROOM_NAME).orEmpty()

    override fun initData() {
        val activity = requireActivity() as BaseLiveActivity
        // Non-owners get an empty action list, so their rows offer nothing to tap.
        val actions = if (activity.isRoomOwner()) listOf("删除", "换歌") else emptyList()
        // Any action string other than 删除 falls to the change branch.
        adapter = SongListAdapter(actions) { action, song ->
            if (action == "删除") {
                activity.liveViewModel.deleteSong(roomName, song.chooseId)
            } else {
                ChooseSongDialog.newInstance(roomName, song.chooseId, song.singerUserId, false)
                    .show(parentFragmentManager, "ChooseSongDialog")
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        activity.liveViewModel.songPlayListData.observe(this) { adapter.setSongs(it) }
        activity.liveViewModel.songPlayList(roomName)
    }

    /**
     * Only valid after initData has run, because adapter is lateinit until then.
     */
    fun songs() = adapter.songs

    companion object {
        private const val KEY_ROOM_NAME = "key_room_name"

        fun newInstance(roomName: String) = SongPlayListDialog().apply {
            arguments = Bundle().apply { putString(KEY_ROOM_NAME, roomName) }
        }
    }
}
