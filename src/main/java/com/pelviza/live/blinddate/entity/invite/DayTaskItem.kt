package com.pelviza.live.blinddate.entity.invite

/** One daily task: taskStatus 0 to do, 1 reward ready, 2 done today; its mini-program card to share. */
data class DayTaskItem(
    var inviteId: Int = 0,
    var taskStatus: Int = 0,
    var title: String = "",
    var content: String = "",
    var shareInfo: ShareMiniInfo = ShareMiniInfo()
)
