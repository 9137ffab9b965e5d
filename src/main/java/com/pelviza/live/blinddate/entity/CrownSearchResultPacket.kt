package com.pelviza.live.blinddate.entity

import com.pelviza.live.blinddate.entity.live.CrownItem

/** 加冕查询结果: type 0 opens the crown list, any other type crowns. */
data class CrownSearchResultPacket(val type: Int, val crownList: List<CrownItem>?)
