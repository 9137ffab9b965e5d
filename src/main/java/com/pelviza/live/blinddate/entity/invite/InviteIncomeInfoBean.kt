package com.pelviza.live.blinddate.entity.invite

/** Invite totals: income, invited users, points, and the activity banner. */
data class InviteIncomeInfoBean(
    var inviteTotalIncome: String = "",
    var inviteNumber: String = "",
    var invitePoint: String = "",
    var activityWebUrl: String = "",
    var activityPicUrl: String = ""
)
