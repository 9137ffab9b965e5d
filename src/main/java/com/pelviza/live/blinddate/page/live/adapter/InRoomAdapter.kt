/*
 * Binds room members to manager rows. Each row shows a profile line, whether the member has
 * applied, an avatar that opens the user page, and either an invite button or a check mark. The
 * checkMode field picks between the invite button and the check mark for every row. Per-item flags
 * like isRequest, hasInvited and select set each row's state.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.JoinRoomMemberItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.blinddate.widget.view.SexAgeView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.ViewVisibilityUtils

class InRoomAdapter constructor(
    context: Context,
    list: MutableList<JoinRoomMemberItem>,
    resLayoutId: Int = R.layout.item_in_room_manager
) : RecyclerViewCommonAdapter<JoinRoomMemberItem>(context, list, resLayoutId) {
    /**
     * Read only inside convert, so a change shows on rows only when they are next bound.
     */
    var checkMode: Boolean = false

    override fun convert(
        holder: RecyclerViewCommonViewHolder,
        data: JoinRoomMemberItem,
        position: Int,
    ) {
        holder.setText(R.id.tvNickName, data.nickName)
        holder.setText(R.id.tvBalance, data.balance)
        val rootView = holder.getView<View>(R.id.itemRootView)
        val check = holder.getView<ImageView>(R.id.ivCheck)
        val invite = holder.getView<TextView>(R.id.tvInvite)
        holder.getView<SexAgeView>(R.id.sexAgeView).bindSexAge(data.sex, data.age)

        val userInfo = holder.getView<TextView>(R.id.tvUserInfo)
        // Height comes first, with a fixed fallback when it is empty, then a space and the city
        // when one is present. For example, height "170" and city "Hangzhou" give "170cm
        // Hangzhou". An empty height and empty city give only the fallback text.
        val sb = StringBuilder()
        if (data.heigh.isNotEmpty()) {
            sb.append("${data.heigh}cm")
        } else {
            sb.append("未知")
        }
        if (data.city.isNotEmpty()) {
            sb.append(" ")
            sb.append(data.city)
        }
        userInfo.text = sb.toString()

        val tvApply = holder.getView<TextView>(R.id.tvApply)
        // Only the exact string "1" counts as applied. Any other value, including empty, shows the
        // not-applied text, grey colour and unselected card background.
        if (data.isRequest == "1") {
            tvApply.text = "已申请"
            tvApply.setTextColor(context.resources.getColor(R.color.color_3EC660))
            rootView.background = context.resources.getDrawable(R.drawable.bg_card_dark)
        } else {
            tvApply.text = "未申请"
            tvApply.setTextColor(context.resources.getColor(R.color.color_999999))
            rootView.background = context.resources.getDrawable(R.drawable.bg_card_unselected)
        }

        val avatar = holder.getView<HeadView>(R.id.headView)
        if (data.avatarUrl.isNotEmpty()) {
            avatar.setHeadUrl(data.avatarUrl)
        } else {
            // With no avatar URL, sex "1" and "2" pick the male and female drawables, and any
            // other value picks the generic one.
            when (data.sex) {
                "1" -> avatar.setHeadUrl(R.drawable.avatar_male)
                "2" -> avatar.setHeadUrl(R.drawable.avatar_female)
                else -> avatar.setHeadUrl(R.drawable.avatar_default)
            }
        }
        avatar.setOnClickListener {
            // The adapter's context must be an Activity. The cast throws ClassCastException
            // otherwise.
            avatar.openUserPage(context as Activity, data.userId)
        }

        // Only "1" marks the invite as sent. The selected state and text are set together in both
        // branches.
        if (data.hasInvited == "1") {
            invite.isSelected = true
            invite.text = "已邀请"
        } else {
            invite.isSelected = false
            invite.text = "上麦"
        }

        // Exactly one of the check mark and the invite button is visible per row.
        if (checkMode) {
            ViewVisibilityUtils.show(check)
            ViewVisibilityUtils.hide(invite)
        } else {
            ViewVisibilityUtils.hide(check)
            ViewVisibilityUtils.show(invite)
        }

        // The check mark's selected state mirrors the item's select flag even while it is hidden.
        check.isSelected = data.select

        // The ids passed to addClickViewIds are the invite button and the check mark.
        holder.addClickViewIds(R.id.tvInvite, R.id.ivCheck)
    }
}
