/*
 * A plain DialogFragment whose view is built in code: a label, a 0-100 volume seek bar and a count
 * of queued songs. Open it with showDialog rather than show, because showDialog stores the song
 * list, callback and window flags that onCreateView and onStart read. Each seek bar change updates
 * volume and goes to the callback.
 */
package com.pelviza.live.blinddate.page.live.ktv.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import com.pelviza.live.blinddate.page.live.MusicSettingCallback

/** 调音: the accompaniment's volume while a song plays, and how many songs wait. */
class MusicSettingDialog : DialogFragment() {
    private var callback: MusicSettingCallback? = null
    private var songs: List<LiveMemberMusicEntity> = emptyList()
    private var playing = false
    private var windowFlags = 0
    /**
     * Starts at 100 and lives as long as this fragment instance; only the seek bar sets it.
     */
    var volume = 100
        private set

    fun showDialog(
        manager: FragmentManager, playing: Boolean, maxVolume: Int, avatarSize: Int, windowFlags: Int,
        songs: List<LiveMemberMusicEntity>?, callback: MusicSettingCallback
    ) {
        this.playing = playing
        this.windowFlags = windowFlags
        // A null list counts as no songs, so the label reads "已点0首".
        this.songs = songs.orEmpty()
        this.callback = callback
        show(manager, "MusicSettingDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val root = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        root.addView(TextView(ctx).apply { text = "伴奏音量" })
        root.addView(SeekBar(ctx).apply {
            max = 100
            // Progress is set before the listener is attached, so this initial value does not
            // reach the callback.
            progress = volume
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    volume = progress
                    // fromUser is not checked, so any progress change reaches the callback, not
                    // only drags.
                    callback?.onMusicVolumeChanged(progress)
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        })
        root.addView(TextView(ctx).apply { text = "已点${songs.size}首" })
        return root
    }

    override fun onStart() {
        super.onStart()
        // Added in onStart, once the dialog's window exists; a value of 0 adds no flags.
        if (windowFlags != 0) dialog?.window?.addFlags(windowFlags)
    }
}
