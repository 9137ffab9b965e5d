package com.pelviza.live.blinddate.entity.verify

import androidx.annotation.Keep

/** pass "1": bound; otherwise message says why not. */
@Keep
data class WxBindResultBean(
    var pass: String = "",
    var message: String = ""
)
