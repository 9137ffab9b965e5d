package com.pelviza.live.blinddate.entity

/** 红包查询. */
data class SearchRedPackBean(var redPackId: String = "", var redPackType: String = "", var status: String = "", var amount: String = "", var countDown: Long = 0L, var expireTime: String = "", var totalAmount: String = "")
