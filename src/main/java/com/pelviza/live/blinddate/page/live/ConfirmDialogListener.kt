package com.pelviza.live.blinddate.page.live

import com.pelviza.live.blinddate.widget.dialog.ConfirmCancelDialog
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment

/**
 * 切歌 confirmed: the song now sung stops here and the server hears it is over (the next song in
 * the queue starts for the room).
 */
class ConfirmDialogListener(private val activity: BaseLiveSingActivity) : BaseDialogFragment.Listener<ConfirmCancelDialog> {
    override fun onCancel(dialog: ConfirmCancelDialog) {
        dialog.dismiss()
    }

    override fun onConfirm(dialog: ConfirmCancelDialog) {
        val song = activity.ktvPlayer?.currentSong
        activity.ktvPlayer?.stopSong()
        if (song != null && song.songCode != 0L) {
            activity.sendSingedMessage(song.songCode.toString(), song.chooseId, song.customSingerUserId)
        }
        dialog.dismiss()
    }
}
