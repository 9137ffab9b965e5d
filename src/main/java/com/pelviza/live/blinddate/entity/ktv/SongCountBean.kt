package com.pelviza.live.blinddate.entity.ktv

/** 点歌数: songs chosen in the room and how many people chose them. */
data class SongCountBean(var hadChooseSongNum: String = "0", var hadChooseSongPeopleNum: String = "0")
