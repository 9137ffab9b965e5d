package com.pelviza.live.blinddate.entity.live

/** 房间红包: status "0" waiting, "1" open to grab. */
data class LiveRedPackResult(var redPackId: String = "", var status: String = "", var redPackType: String = "", var amount: String = "", var countDown: Long = 0L)
