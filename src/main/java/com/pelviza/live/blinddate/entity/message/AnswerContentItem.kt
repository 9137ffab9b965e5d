package com.pelviza.live.blinddate.entity.message

/** 客服答案. */
data class AnswerContentItem(var id: String = "", var title: String = "", var content: String = "")
