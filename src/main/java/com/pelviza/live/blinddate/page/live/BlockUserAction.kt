package com.pelviza.live.blinddate.page.live

import android.view.View
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.lib.common.widget.dialog.AlertDialog

/** The user card's block button: closes the card and puts the user on our blacklist. */
class BlockUserAction(private val userInfo: ShortUserInfo, private val activity: BaseLiveAngelActivity) :
    (View, AlertDialog) -> Unit {
    override fun invoke(view: View, dialog: AlertDialog) {
        dialog.dismiss()
        activity.liveViewModel.addBlack(userInfo.userId)
    }
}
