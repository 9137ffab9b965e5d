/*
 * Wraps a list of decoration items, which is empty by default.
 */
package com.pelviza.live.blinddate.entity.mine

import androidx.annotation.Keep

@Keep
data class DecorateListBean(
    var list: List<DecorateItem> = listOf()
)
