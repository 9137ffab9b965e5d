package com.pelviza.live.blinddate.entity.mine

/** A points task; appGotoUrl is the in-app page that does it ("/mine/recharge", ...). */
data class IntegralTaskItem(
    var taskName: String = "",
    var taskDesc: String = "",
    var points: String = "",
    var appGotoUrl: String = ""
)
