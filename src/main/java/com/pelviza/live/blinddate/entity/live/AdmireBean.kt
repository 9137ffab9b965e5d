/*
 * total and each amount are strings. list defaults to empty rather than null.
 */
package com.pelviza.live.blinddate.entity.live

/** 麦上用户收到的玫瑰 (贡献榜). */
data class AdmireBean(var total: String = "0", var list: List<AdmireItem> = emptyList()) {
    data class AdmireItem(var userId: String = "", var nickName: String = "", var avatarUrl: String = "", var sex: String = "", var age: String = "", var city: String = "", var amount: String = "")
}
