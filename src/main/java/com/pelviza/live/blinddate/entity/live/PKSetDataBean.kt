package com.pelviza.live.blinddate.entity.live

/** PK 设置. */
data class PKSetDataBean(var pkTimes: List<String> = emptyList(), var pkTypes: List<String> = emptyList())
