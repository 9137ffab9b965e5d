/*
 * Holds one interaction message count, which defaults to zero.
 */
package com.pelviza.live.blinddate.entity.dynamic

import androidx.annotation.Keep

@Keep
data class InteractionMessageCountItem(
    var count: Int = 0
)
