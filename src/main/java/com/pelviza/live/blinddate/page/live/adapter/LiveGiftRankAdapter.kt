/*
 * Binds admire-rank entries to numbered rows. Each row shows city, amount, a shortened nickname,
 * sex and age, and an avatar. The first three positions also get medal icons from rankIcons,
 * matched by index.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.AdmireBean
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.blinddate.widget.view.SexAgeView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.AvatarUtils
import unnamed.ViewVisibilityUtils

class LiveGiftRankAdapter constructor(
    context: Context,
    list: MutableList<AdmireBean.AdmireItem>,
    resLayoutId: Int = R.layout.item_adore_rank
) : RecyclerViewCommonAdapter<AdmireBean.AdmireItem>(context, list, resLayoutId) {

    /**
     * Indices 0, 1 and 2 match adapter positions 0, 1 and 2, the top three ranks.
     */
    private val rankIcons =
        arrayOf(R.drawable.index_first_adore_rank,
            R.drawable.index_second_adore_rank,
            R.drawable.index_third_adore_rank)

    override fun convert(
        holder: RecyclerViewCommonViewHolder,
        data: AdmireBean.AdmireItem,
        position: Int,
    ) {
        holder.setText(R.id.tvCity, data.city)
        holder.setText(R.id.tvGiftNum, data.amount)
        // The rank shown is one-based: position 0 displays "1".
        holder.setText(R.id.tvIndex, (position + 1).toString())

        val indexIv = holder.getView<ImageView>(R.id.ivIndex)
        val nickName = holder.getView<TextView>(R.id.tvNickName)
        // Positions 0 to 2 show the icon at the same index. Later positions hide it, so a recycled
        // row loses its medal.
        if (position <= 2) {
            ViewVisibilityUtils.show(indexIv)
            indexIv.setImageResource(rankIcons[position])
        } else {
            ViewVisibilityUtils.hide(indexIv)
        }
        // Names longer than four characters keep the first four, since range 0..3 is inclusive,
        // then get "...". For example, "abcdefg" becomes "abcd...", while "abcd" is shown
        // unchanged.
        nickName.text =
            if (data.nickName.length > 4) "${data.nickName.slice(IntRange(0, 3))}..." else data.nickName

        holder.getView<SexAgeView>(R.id.sexAgeView).bindSexAge(data.sex, data.age);

        val headView = holder.getView<HeadView>(R.id.headView);
        // A present URL gets a 150x150 bounded-resize suffix. An empty one falls back to the
        // sex-based default avatar.
        if (data.avatarUrl.isNotEmpty()) {
            headView.setHeadUrl(data.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_150,w_150")
        } else {
            headView.setHeadUrl(AvatarUtils.defaultAvatar(data.sex))
        }
    }
}
