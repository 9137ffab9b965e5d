/*
 * Shows the room's song library through a SongListAdapter with one "点歌" action per row. initData
 * observes songLibraryData first and then requests the room's library, so each answer refills the
 * list. A tap goes through choose, which sends either a change or a new choice and closes. Room
 * name, choice id and singer id are read from the arguments each time.
 */
package com.pelviza.live.blinddate.page.live.ktv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.databinding.LayoutCommonRecyclerBinding
import com.pelviza.live.blinddate.page.live.BaseLiveActivity
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment

/**
 * 点歌: the room's song library; a song chosen joins the queue for the singer (or, given the choice's
 * id, replaces that queued song: the owner's 换歌).
 */
class ChooseSongDialog : BaseDialogFragment<LayoutCommonRecyclerBinding>() {

    /**
     * Created with the fragment, so songs() returns an empty list until the library arrives; a tap
     * passes the row's songCode as a string to choose.
     */
    private val adapter = SongListAdapter(listOf("点歌")) { _, song -> choose(song.songCode.toString()) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LayoutCommonRecyclerBinding.inflate(inflater, container, false)

    private val roomName get() = arguments?.getString(KEY_ROOM_NAME).orEmpty()
    private val chooseId get() = arguments?.getString(KEY_CHOOSE_ID).orEmpty()
    private val singerUserId get() = arguments?.getString(KEY_SINGER).orEmpty()

    override fun initData() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        val model = (requireActivity() as BaseLiveActivity).liveViewModel
        model.songLibraryData.observe(this) { adapter.setSongs(it) }
        model.songLibrary(roomName)
    }

    fun choose(songCode: String) {
        val model = (requireActivity() as BaseLiveActivity).liveViewModel
        // A non-empty chooseId replaces that queued song; an empty one makes a new choice for
        // singerUserId. For example, chooseId "" and singer "u1" call chooseSong(room, code,
        // "u1").
        if (chooseId.isNotEmpty()) model.changeSong(roomName, chooseId, songCode)
        else model.chooseSong(roomName, songCode, singerUserId)
        dismiss()
    }

    fun songs() = adapter.songs

    companion object {
        private const val KEY_ROOM_NAME = "key_room_name"
        private const val KEY_CHOOSE_ID = "key_choose_id"
        private const val KEY_SINGER = "key_singer_user_id"
        private const val KEY_SELF = "key_choose_for_self"

        fun newInstance(roomName: String, chooseId: String, singerUserId: String, forSelf: Boolean) =
            ChooseSongDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_ROOM_NAME, roomName)
                    putString(KEY_CHOOSE_ID, chooseId)
                    putString(KEY_SINGER, singerUserId)
                    putBoolean(KEY_SELF, forSelf)
                }
            }
    }
}
