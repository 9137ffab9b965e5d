package unnamed

/**
 * An effect for AnimView: type 1 a gift effect, 2 an effect with avatars put in (vMap / avatars /
 * imageMap: layer key to image URL). path is the local effect file.
 */
data class GiftEffectData(
    val type: Int,
    val path: String,
    val avatarUrl: String = "",
    val nickName: String = "",
    val vMap: Map<String, String> = emptyMap(),
    val avatars: Map<String, String> = emptyMap(),
    val imageMap: Map<String, String> = emptyMap(),
)
