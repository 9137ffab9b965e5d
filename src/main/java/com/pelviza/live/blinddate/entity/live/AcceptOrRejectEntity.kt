package com.pelviza.live.blinddate.entity.live

/** 1v1 接听或拒绝, with the caller's action. */
data class AcceptOrRejectEntity(val accept: String, val action: String)
