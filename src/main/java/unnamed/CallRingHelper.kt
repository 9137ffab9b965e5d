package unnamed

import android.content.Context
import android.media.AudioManager

/**
 * The call's ring: start takes the audio focus for the ringtone (other players pause or duck), stop
 * gives it back.
 */
object CallRingHelper {

    private val focusListener = AudioManager.OnAudioFocusChangeListener { }

    private fun audioManager(): AudioManager? =
        ContextHolder.getContext()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    @JvmStatic
    fun start() {
        audioManager()?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    @JvmStatic
    fun stop() {
        audioManager()?.abandonAudioFocus(focusListener)
    }
}
