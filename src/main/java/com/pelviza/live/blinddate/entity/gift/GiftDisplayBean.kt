package com.pelviza.live.blinddate.entity.gift

/** 心愿礼物展示. */
data class GiftDisplayBean(var giftList: List<GiftItemBean> = emptyList())
