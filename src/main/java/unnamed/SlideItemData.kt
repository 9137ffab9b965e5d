package unnamed

import androidx.annotation.Keep

/**
 * A custom drift banner (IM payload 120): an avatar and a line of text.
 */
@Keep
data class SlideItemData(
    var avatarUrl: String = "",
    var content: String = ""
)
