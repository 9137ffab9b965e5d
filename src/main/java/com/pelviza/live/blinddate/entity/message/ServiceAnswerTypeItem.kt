package com.pelviza.live.blinddate.entity.message

/** 客服问题分类. */
data class ServiceAnswerTypeItem(var id: String = "", var name: String = "")
