/*
 * A withdrawal account: the pay type, the holder's real name, and the account.
 */
package com.pelviza.live.blinddate.entity.wallet

import androidx.annotation.Keep

@Keep
data class WithdrawAccountBean(
    var payType: String = "",
    var trueName: String = "",
    var account: String = ""
)
