package unnamed

/**
 * 飘屏 (a marquee across the room): message text, background image, button text and colour.
 */
data class WindScreenBean(
    val message: String = "",
    val bgUrl: String = "",
    val buttonTxt: String = "",
    val buttonColor: String = "",
    val type: String = "",
)
