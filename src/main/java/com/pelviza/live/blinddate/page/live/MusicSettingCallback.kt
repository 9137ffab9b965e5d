package com.pelviza.live.blinddate.page.live

/** The music settings (调音) the singer changes: the accompaniment's volume goes to the player. */
class MusicSettingCallback(private val activity: BaseLiveSingActivity) {
    fun onMusicVolumeChanged(volume: Int) {
        activity.ktvPlayer?.setVolume(volume)
    }
}
