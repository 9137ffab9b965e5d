package com.pelviza.live.blinddate.page.live

import android.view.View
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import unnamed.LiveEventBusHelper

/** The user card's "@": closes the card and puts "@nickname " into the room's chat input. */
class MentionUserAction(private val userInfo: ShortUserInfo, private val activity: BaseLiveAngelActivity) :
    (View, AlertDialog) -> Unit {
    override fun invoke(view: View, dialog: AlertDialog) {
        dialog.dismiss()
        LiveEventBusHelper.get("key_send_chat_room_eit_message").post("@${userInfo.nickName} ")
    }
}
