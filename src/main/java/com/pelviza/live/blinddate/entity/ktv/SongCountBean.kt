package com.pelviza.live.blinddate.entity.ktv

/** 点歌数. */
data class SongCountBean(var songCount: String = "0", var userId: String = "")
