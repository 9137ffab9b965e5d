/*
 * Holds one user's auction relation as a single string.
 */
package com.pelviza.live.blinddate.entity.live

import androidx.annotation.Keep

@Keep
data class UserAuctionRelationBean(
    var relation: String = ""
)
