package com.pelviza.live.blinddate.entity.live

/** 天使榜. */
data class AngelRankItem(var userId: String = "", var nickName: String = "", var avatarUrl: String = "", var sex: String = "", var amount: String = "", var rank: String = "")
