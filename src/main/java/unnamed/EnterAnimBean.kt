package unnamed

/**
 * 进场动画: a local SVGA file, with texts and an image for its named layers. animType "1" plays on
 * the first entrance view, any other on the second.
 */
data class EnterAnimBean(
    var path: String = "",
    var animType: String = "1",
    var scaleMode: String = "",
    var dynamicTexts: Map<String, String> = emptyMap(),
    var imageUrl: String = "",
    var imageKey: String = "",
)
