package com.pelviza.live.blinddate.entity.message

import androidx.annotation.Keep

/** 编辑群资料: what api/group/editGroup saves. */
@Keep
data class EditGroupBean(
    var groupId: String = "",
    var groupName: String = "",
    var groupCoverUrl: String = "",
    var groupDescription: String = ""
)
