package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The effects playing in the open room (gift effects, props); stop() ends them all, as when leaving.
 */
class EffectPlayerManager private constructor() {
    private val playing = CopyOnWriteArrayList<GiftEffectItem>()

    fun play(item: GiftEffectItem) {
        playing.add(item)
    }

    fun finished(item: GiftEffectItem) {
        playing.remove(item)
    }

    fun isPlaying() = playing.isNotEmpty()

    fun stop() {
        playing.clear()
    }

    companion object {
        private val INSTANCE = EffectPlayerManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
