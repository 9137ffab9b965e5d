/*
 * One report category: its id and display name, both strings.
 */
package com.pelviza.live.blinddate.entity.other

import androidx.annotation.Keep

@Keep
data class ReportCateItem(
    var cateId: String = "",
    var cateName: String = ""
)
