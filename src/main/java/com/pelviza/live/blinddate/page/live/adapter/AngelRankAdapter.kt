/*
 * Binds one angel-rank row at a time. Each row gets its 1-based rank, nickname, amount and resized
 * avatar, then one of three display states chosen from string flags on the item. A crowned item
 * ("hasCrowned" is "1") takes priority over one that can still crown ("canCrown" is "1"). Any
 * other item gets the grey default state. The public crownEnded flag and the pageType passed to
 * the constructor only change the description text and background. Rows already on screen show a
 * new crownEnded value only when they are bound again.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.AngelRankItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.ImageLoader
import unnamed.hide
import unnamed.show

class AngelRankAdapter(
    context: Context,
    list: MutableList<AngelRankItem>,
    inflate: Int = R.layout.item_angel_rank_list,
    private val pageType: String
) : RecyclerViewCommonAdapter<AngelRankItem>(context, list, inflate) {
    // True once the crowning of this session is over
    var crownEnded = false
    /**
     * Position i is zero-based, so the first row shows "1".
     */
    override fun convert(holder: RecyclerViewCommonViewHolder, data: AngelRankItem, i: Int) {
        holder.setText(R.id.tvIndex, (i + 1).toString())
        holder.setText(R.id.tvNickName, data.nickName)
        holder.setText(R.id.tvAmount, data.amount)

        val headView = holder.getView<HeadView>(R.id.headView)
        // A resize query is appended that asks for an image bounded to 200x200. It is appended
        // even when avatarUrl is empty.
        headView.setHeadUrl(data.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_200,w_200")

        val rootView = holder.getView<View>(io.rong.imkit.R.id.rootView)
        val tvDes = holder.getView<TextView>(R.id.tvDes)
        val ivCrown = holder.getView<ImageView>(R.id.ivCrown)
        val ivAngelLevel = holder.getView<ImageView>(R.id.ivAngelLevel)

        // The flags are compared as strings, so any value other than "1", including an empty
        // string, counts as not set.
        if (data.hasCrowned == "1") {
            // The text names the angel level when canCrownAngelName is present. Otherwise a
            // generic "crowning completed" line is shown.
            if (data.canCrownAngelName.isNotEmpty()) {
                tvDes.text = "已加冕为" + data.canCrownAngelName
            } else {
                tvDes.text = "已完成本场加冕"
            }
            ivCrown.hide()
            rootView.setBackgroundResource(R.drawable.shape_gradient_ffb033_alpha0_round_6)
            // Rows are recycled, so every branch sets the level badge's visibility. When there is
            // no URL, the badge's image is also reset with resource 0, so an earlier row's badge
            // cannot remain.
            if (data.crownUrl.isNotEmpty()) {
                ivAngelLevel.show()
                ImageLoader.with(context).load(data.crownUrl).into(ivAngelLevel)
            } else {
                ivAngelLevel.hide()
                ivAngelLevel.setImageResource(0)
            }
        } else if (data.canCrown == "1") {
            // In the can-crown state the crown icon shows whether or not crowning has ended.
            ivCrown.show()
            // After crowning ends, the progress text is replaced by the "crowning ended, later
            // roses no longer count" message on a flat grey background.
            if (crownEnded) {
                rootView.setBackgroundResource(R.drawable.shape_solid_f3f3f3_round_10)
                tvDes.text = "本场加冕已结束,后续玫瑰不再参与计算"
            } else {
                rootView.setBackgroundResource(R.drawable.shape_gradient_ffb033_alpha0_round_6)
                // isTop is an Int compared with 1, unlike the string flags above.
                if (data.isTop == 1) {
                    tvDes.text =
                        if (pageType == "KEY_PAGE_TYPE_ANGLE") "已解锁最高等级${data.canCrownAngelName}" else "已解锁最高等级${data.canCrownAngelName}"
                } else {
                    // For example, nextAngelName "X" and nextAngelDistance 50 read as "50 roses
                    // left to unlock X".
                    tvDes.text =
                        "距解锁${data.nextAngelName}还差${data.nextAngelDistance}玫瑰"
                }
            }

            if (data.crownUrl.isNotEmpty()) {
                ivAngelLevel.show()
                ImageLoader.with(context).load(data.crownUrl).into(ivAngelLevel)
            } else {
                ivAngelLevel.hide()
                ivAngelLevel.setImageResource(0)
            }

        } else {
            // Default state: the crown and level icons are hidden, and the level image is cleared
            // for recycled rows.
            rootView.setBackgroundResource(R.drawable.shape_gradient_ededed_alpha80_alpha0_round_6)
            ivCrown.hide()
            ivAngelLevel.hide()
            ivAngelLevel.setImageResource(0)
            if (crownEnded) {
                tvDes.text = "本场加冕已结束,后续玫瑰不再参与计算"
            } else {
                // pageType picks the wording. "KEY_PAGE_TYPE_ANGLE" names unlocking this session's
                // angel, and any other value names the singing-king crowning.
                if (pageType == "KEY_PAGE_TYPE_ANGLE") {
                    tvDes.text = "距解锁本场天使还差${data.nextAngelDistance}玫瑰"
                } else {
                    tvDes.text = "距解锁本场歌王加冕还差${data.nextAngelDistance}玫瑰"
                }
            }
        }
    }

}
