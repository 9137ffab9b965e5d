package com.pelviza.live.blinddate.page.live

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.widget.view.AnimView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import unnamed.GiftEffectData
import unnamed.GiftEffectManager

// The rooms' dialog buttons and effect callbacks (the seven-seat room's animView, id animView).

/** Cancelling the close dialog only closes it. */
val CancelCloseAction: (View, AlertDialog) -> Unit = { _, dialog -> dialog.dismiss() }

/** Declining to become lovers only closes the dialog; nothing is sent. */
val CancelLoverAction: (View, AlertDialog) -> Unit = { _, dialog -> dialog.dismiss() }

/** Our own special gift's effect ended: its chat line is already shown, nothing more is due. */
val SpecialEffectEndAction: (LiveChatBean) -> Unit = { }

/** A received special gift's effect ended: its chat line is already shown, nothing more is due. */
val GiftSpecialEndAction: (LiveChatBean) -> Unit = { }

/** "@TA" on a user card: the chat input opens with "@nickName " (key_send_chat_room_eit_message). */
class EitClickAction(private val userInfo: ShortUserInfo, private val activity: BaseLiveActivity) :
        (View, AlertDialog) -> Unit {
    override fun invoke(view: View, dialog: AlertDialog) {
        dialog.dismiss()
        LiveEventBus.get<String>("key_send_chat_room_eit_message").post("@${userInfo.nickName} ")
    }
}

/** "拉黑" on a user card: the user goes on our blacklist. */
class DialogBlackClickAction(private val userInfo: ShortUserInfo, private val activity: BaseLiveActivity) :
        (View, AlertDialog) -> Unit {
    override fun invoke(view: View, dialog: AlertDialog) {
        dialog.dismiss()
        activity.liveViewModel().addBlack(userInfo.userId)
    }
}

/** A crown effect ended; the animation layer is free again. */
class CrownEffectEndAction(private val activity: BaseLiveActivity) : AnimView.OnAnimEndListener {
    override fun onAnimEnd() {
        activity.findViewById<AnimView>(R.id.animView).setOnAnimEndListener(null)
    }
}

/** A lover-bind effect ended; the animation layer is free again. */
class LoverEffectEndAction(private val activity: BaseLiveActivity) : AnimView.OnAnimEndListener {
    override fun onAnimEnd() {
        activity.findViewById<AnimView>(R.id.animView).setOnAnimEndListener(null)
    }
}

/** A special gift's effect ended: hands its chat message to end. */
class GiftEffectEndAction(
    private val end: (LiveChatBean) -> Unit,
    private val textBean: LiveChatBean,
    private val activity: BaseLiveActivity
) : AnimView.OnAnimEndListener {
    override fun onAnimEnd() {
        activity.findViewById<AnimView>(R.id.animView).setOnAnimEndListener(null)
        end(textBean)
    }
}

/** An entrance effect (not PAG) is ready: it plays with the newcomer's avatar and nickname. */
class ComingEffectEndAction(private val textBean: LiveChatBean, private val activity: BaseLiveActivity) :
        GiftEffectManager.OnEffectReadyListener {
    override fun onEffectReady(giftLocalEffect: String, data: Any?) {
        activity.findViewById<AnimView>(R.id.animView).startAnim(GiftEffectData(2, giftLocalEffect, textBean.avatarUrl, textBean.nickName))
    }
}

/** A "cool" effect is ready: it plays with both users' avatars. */
class CoolBeanConfirmAction(private val coolBean: PayloadRoomApplyBlind, private val activity: BaseLiveActivity) :
        GiftEffectManager.OnEffectReadyListener {
    override fun onEffectReady(giftLocalEffect: String, data: Any?) {
        val bean = data as? PayloadRoomApplyBlind ?: coolBean
        val avatars = LinkedHashMap<String, String>()
        if (bean.fromAvatarUrl.isNotEmpty()) avatars["avatar1"] = bean.fromAvatarUrl
        if (bean.toAvatarUrl.isNotEmpty()) avatars["avatar2"] = bean.toAvatarUrl
        activity.findViewById<AnimView>(R.id.animView).startAnim(GiftEffectData(2, giftLocalEffect, avatars = avatars))
    }
}
