package com.pelviza.live.blinddate.page.live

import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import unnamed.ToastUtils

/** The answer to sending a seat application to the chat room: a failed send is told. */
class ApplyBlindCallback(private val bean: PayloadRoomApplyBlind) : (Boolean) -> Unit {
    override fun invoke(sent: Boolean) {
        if (!sent) ToastUtils.show("申请发送失败")
    }
}
