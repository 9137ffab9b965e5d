/*
 * Holds a Gson-mapped account balance summary; every balance, total and withdrawal minimum arrives
 * as a String defaulting to empty, so numbers need parsing before arithmetic.
 */
package com.pelviza.live.blinddate.entity.mine

import com.google.gson.annotations.SerializedName

data class CoinIncomeBean(
    @SerializedName("cashBalance")
    var cashBalance: String = "",
    @SerializedName("goldBalance")
    var goldBalance: String = "",
    @SerializedName("hasBindWechat")
    var hasBindWechat: String = "",
    @SerializedName("minWithdraw")
    var minWithdraw: String = "",
    @SerializedName("todayGold")
    var todayGold: String = "",
    @SerializedName("totalGold")
    var totalGold: String = ""
)
