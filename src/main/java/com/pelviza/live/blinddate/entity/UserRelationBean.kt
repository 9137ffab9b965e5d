package com.pelviza.live.blinddate.entity

/** 用户关系. */
data class UserRelationBean(var userId: String = "", var isFriend: String = "0", var isBlack: String = "0")
