package com.pelviza.live.blinddate.entity.live

/** 用户信息, with the code of what asked for it (2 user card, 4 seat, 6/7 refresh). */
data class ShortUserInfoDispatcher(val dispatcher: Int, val shortUserInfo: ShortUserInfo)
