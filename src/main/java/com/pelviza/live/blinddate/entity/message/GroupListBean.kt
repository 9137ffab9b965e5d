/*
 * A group list: a total count and its GroupDetailBean entries.
 */
package com.pelviza.live.blinddate.entity.message

import androidx.annotation.Keep

@Keep
data class GroupListBean(
    var total: Int = 0,
    var list: List<GroupDetailBean> = listOf()
)
