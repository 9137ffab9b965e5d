/*
 * Shows the room list, which mixes banner entries with room cards. One decision on messageType,
 * roomListType and roomType picks both the layout, in layoutResolver, and the binder, in convert.
 * Banners drive a pager whose clicks log an analytics event and then open a web page, the invite
 * screen or the recharge screen. Square cards show room-type colours and tags, the watcher count
 * and up to six online-member heads. List cards show a cover, age, shortened city, room tag and a
 * living indicator. Both card kinds prefix the owner's nickname with a role word unless it already
 * contains one.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelviza.live.blinddate.entity.AppBannerItem
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.blinddate.page.invite.InviteFriendsActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.banner.BannerView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.AvatarUtils
import unnamed.BannerPagerAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import unnamed.ImageLoader
import unnamed.MultiTypeSupport as LayoutResolver
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.FormatUtils as TextFormatter
import unnamed.TimeUtils
import unnamed.AppUserState as UserManager
import unnamed.hide
import unnamed.show

/**
 * Handed to the base adapter in place of a single layout id, so each item's layout comes from its
 * own fields. These branches must stay in step with convert, because each binder looks up view ids
 * that exist in its own layout.
 */
private val layoutResolver = object : LayoutResolver<RoomListDataBean> {
    override fun getLayoutId(item: RoomListDataBean): Int {
        return when {
            // messageType 1 marks a banner entry, whatever roomListType holds.
            item.messageType == 1 -> {
                R.layout.layout_app_banner_view
            }
            else -> {
                when (item.roomListType) {
                    "BLINDDATE" -> {
                        when {
                            // Under BLINDDATE, five roomType values get the square layout. For
                            // example, "SING" gives the square layout and "HALL" gives the list
                            // layout.
                            item.roomType == "SEVENANGEL" || item.roomType == "TRAIN" || item.roomType == "SEVENFRIEND" || item.roomType == "SING" || item.roomType == "GLODSEVENANGEL" -> {
                                R.layout.item_blind_list_seven_square
                            }
                            else -> {
                                R.layout.item_blind_list
                            }
                        }
                    }
                    "EXCLUSIVE" -> {
                        R.layout.item_blind_list
                    }
                    "MAKEFRIEND" -> {
                        // MAKEFRIEND always uses the square layout. An unknown roomListType falls
                        // through to the list layout.
                        R.layout.item_blind_list_seven_square
                    }
                    else -> {
                        R.layout.item_blind_list
                    }
                }
            }
        }
    }
}

class BlindListAdapter(context: Context, list: MutableList<RoomListDataBean>) :
    RecyclerViewCommonAdapter<RoomListDataBean>(context, list, layoutResolver) {

    /**
     * Logs the click event with a time value from TimeUtils before acting. i comes from the
     * pager's click callback and must be a valid index into bannerList.
     */
    private fun onBannerClicked(bannerList: List<AppBannerItem>, i: Int) {
        val map = HashMap<String, Any>()
        map["fjTime"] = TimeUtils.getFjStaticTime()
        MobclickAgent.onEventObject(
            context,
            "event_clickBlindBanner",
            map
        )
        val item = bannerList[i]
        // Inside run, type, hrefUrl and title refer to the clicked banner's fields.
        item.run {
            when (type) {
                1 -> {
                    val url = "$hrefUrl?userToken=${UserManager.token}"
                    WebViewActivity.startWithUrl(context, url, title)
                }
                // Type 2 treats hrefUrl as a page key. Only the two keys shown open a screen, and
                // any other key or type does nothing.
                2 -> {
                    if (hrefUrl == "inviteSharePage") {
                        val intent = Intent(context, InviteFriendsActivity::class.java)
                        context.startActivity(intent)
                    } else if (hrefUrl == "rechargePage") {
                        val intent = Intent(context, RechargeActivity::class.java)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun convert(holder: RecyclerViewCommonViewHolder, data: RoomListDataBean, i: Int) {
        when {
            data.messageType == 1 -> {
                // A new pager adapter and click listener are set on every bind, so a recycled
                // banner holder shows and reacts to the current item's banners.
                val bannerView = holder.getView<BannerView>(R.id.bannerView)
                val bannerList = data.banners
                bannerView.setAdapter(BannerPagerAdapter(context, bannerList))
                bannerView.start()
                bannerView.setOnBannerPagerClickListener {
                    onBannerClicked(bannerList, it)
                }
            }
            else -> {
                // This repeats layoutResolver's decision, so the binder always matches the layout
                // that was inflated for the item.
                when (data.roomListType) {
                    "BLINDDATE" -> {
                        when {
                            data.roomType == "SEVENANGEL" || data.roomType == "TRAIN" || data.roomType == "SEVENFRIEND" || data.roomType == "SING" || data.roomType == "GLODSEVENANGEL" -> {
                                bindSevenSquare(holder, data, i)
                            }
                            else -> {
                                bindListItem(holder, data, i)
                            }
                        }
                    }
                    "EXCLUSIVE" -> {
                        bindListItem(holder, data, i)
                    }
                    "MAKEFRIEND" -> {
                        bindSevenSquare(holder, data, i)
                    }
                    else -> {
                        bindListItem(holder, data, i)
                    }
                }
            }
        }

    }

    /**
     * Fills a square card. The guest avatar background is chosen by roomType, and any other type,
     * such as a MAKEFRIEND room, gets the default pink gradient.
     */
    fun bindSevenSquare(holder: RecyclerViewCommonViewHolder, bean: RoomListDataBean, i: Int) {
        val ivAvatarFemaleGuest = holder.getView<ImageView>(R.id.iv_avatar_female_guest)

        val ivRoomTag = holder.getView<ImageView>(R.id.ivRoomTag)

        if (bean.roomType == "SEVENFRIEND") {
            ivAvatarFemaleGuest.setBackgroundResource(R.drawable.shape_gradient_ff80ab_8e24aa_round_10)
        } else if (bean.roomType == "SEVENANGEL") {
            ivAvatarFemaleGuest.setBackgroundResource(R.drawable.shape_gradient_f48fb1_ad1457_round_10)
        } else if (bean.roomType == "GLODSEVENANGEL") {
            ivAvatarFemaleGuest.setBackgroundResource(R.drawable.gold_angel_square_bg)
        } else if (bean.roomType == "SING") {
            ivAvatarFemaleGuest.setBackgroundResource(R.drawable.sing_seven_square_bg)
        } else if (bean.roomType == "TRAIN") {
            ivAvatarFemaleGuest.setBackgroundResource(R.drawable.shape_gradient_90caf9_80deea_round_10)
        } else {
            ivAvatarFemaleGuest.setBackgroundResource(R.drawable.shape_gradient_f8bbd0_ffccbc_round_10)
        }

        // The watcher count gets the "人" suffix, so "12" shows as "12人".
        holder.setText(
            R.id.tvWatchNum,
            TextFormatter.format("%s人", bean.watcherNum)
        )
        holder.setText(R.id.tvNickName, bean.nickName)
        val tvOwnerNick = holder.getView<TextView>(R.id.tvOwnerNick)
        tvOwnerNick.text = formatOwnerNick(bean.sex, bean.ownerNickName)

        val container = holder.getView<View>(R.id.containerWatchNum)
        val tvRoomType = holder.getView<TextView>(R.id.tvRoomType)
        // Known types get a label, and any other type gets an empty string so a recycled card
        // loses its old label.
        if (bean.roomType == "TRAIN") {
            tvRoomType.text = "七人培训"
        } else if (bean.roomType == "SEVENANGEL") {
            tvRoomType.text = "七人天使"
        } else if (bean.roomType == "SING") {
            tvRoomType.text = "k歌房"
        } else if (bean.roomType == "SEVENFRIEND") {
            tvRoomType.text = "七人交友"
        } else if (bean.roomType == "GLODSEVENANGEL") {
            tvRoomType.text = "黄金天使"
        } else {
            tvRoomType.text = ""
        }
        // The watcher badge is hidden for a null, empty or "0" count.
        if (bean.watcherNum.isNullOrEmpty() || bean.watcherNum == "0") {
            container.hide()
        } else {
            container.show()
        }
        val headView = holder.getView<HeadView>(R.id.ownerHeadView)

        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        val ivRoomEdgeType = holder.getView<ImageView>(R.id.ivRoomEdgeType)

        // Only three room types get an edge icon. The rest hide it and clear its image with
        // resource 0.
        if (bean.roomType == "SEVENANGEL") {
            ivRoomEdgeType.setImageResource(R.drawable.ic_seven_angel_float)
            ivRoomEdgeType.show()
        } else if (bean.roomType == "SEVENFRIEND") {
            ivRoomEdgeType.setImageResource(R.drawable.ic_seven_friends_float)
            ivRoomEdgeType.show()
        } else if (bean.roomType == "TRAIN") {
            ivRoomEdgeType.setImageResource(R.drawable.ic_seven_train_float)
            ivRoomEdgeType.show()
        } else {
            ivRoomEdgeType.hide()
            ivRoomEdgeType.setImageResource(0)
        }

        // The room image is centre-cropped and then given 12-pixel rounded corners. No resize
        // query is added here.
        ImageLoader.with(context)
            .load(bean.avatarUrl)
            .transform(
                CenterCrop(),
                RoundedCorners(12)
            )
            .dontAnimate()
            .into(ivAvatar)

        // Without an owner avatar URL, a default avatar chosen by sex is shown.
        if (bean.ownerAvatarUrl.isNotEmpty()) {
            headView.setHeadUrl(bean.ownerAvatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100")
        } else {
            headView.setHeadUrl(AvatarUtils.defaultAvatar(bean.sex))
        }
        // Six fixed slots are filled from onlineMember in order, and members after the sixth are
        // not shown. With 4 members, head1 to head4 are shown and head5 and head6 are hidden and
        // passed 0.
        val heads = mutableListOf(
            holder.getView<HeadView>(R.id.head1),
            holder.getView<HeadView>(R.id.head2),
            holder.getView<HeadView>(R.id.head3),
            holder.getView<HeadView>(R.id.head4),
            holder.getView<HeadView>(R.id.head5),
            holder.getView<HeadView>(R.id.head6)
        )
        for (index in heads.indices) {
            val head = heads[index]
            if (index < bean.onlineMember.size) {
                val url = bean.onlineMember[index]
                head.show()
                head.setHeadUrl(url + "?x-oss-process=image/resize,m_lfit,h_200,w_200")
            } else {
                head.hide()
                head.setHeadUrl(0)
            }
        }
    }

    /**
     * Fills a list card. The cover falls back to a local drawable, and city, room tag and living
     * indicator follow the item's fields.
     */
    fun bindListItem(holder: RecyclerViewCommonViewHolder, bean: RoomListDataBean, i: Int) {
        val ivAvatarFemaleGuest = holder.getView<ImageView>(R.id.iv_avatar_female_guest)
        val tvCity = holder.getView<TextView>(R.id.tvCity)
        val headView = holder.getView<HeadView>(R.id.ownerHeadView)
        val tvOwnerNick = holder.getView<TextView>(R.id.tvOwnerNick)
        tvOwnerNick.text = formatOwnerNick(bean.sex, bean.ownerNickName)
        // With no cover URL, sex "1" gets the male cover and any other value gets the female
        // cover.
        if (bean.avatarUrl.isNullOrEmpty()) {
            val drawable = if (bean.sex == "1") {
                R.drawable.cover_blind_list_male
            } else {
                R.drawable.cover_female
            }
            ImageLoader.with(context)
                .load(drawable)
                .transform(
                    CenterCrop(),
                    RoundedCorners(10)
                )
                .into(ivAvatarFemaleGuest)
        } else {
            // A remote cover is requested at up to 800x800 and cropped with 10-pixel rounded
            // corners.
            ImageLoader.with(context)
                .load(bean.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_800,w_800")
                .transform(
                    CenterCrop(),
                    RoundedCorners(10)
                )
                .centerCrop()
                .into(ivAvatarFemaleGuest)
        }
        holder.setText(R.id.tvNickName, bean.nickName)
        // Age gets the "岁" suffix, so "25" shows as "25岁".
        holder.setText(R.id.tvAge, TextFormatter.format("%s岁", bean.age))
        if (bean.ownerAvatarUrl.isNotEmpty()) {
            headView.setHeadUrl(bean.ownerAvatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100")
        } else {
            headView.setHeadUrl(AvatarUtils.defaultAvatar(bean.sex))
        }
        // A city longer than four characters is cut to four plus "...", so "abcdefg" becomes
        // "abcd...". Shorter or empty cities are shown as they are.
        val city = if (bean.city.isNotEmpty() && bean.city.length > 4) {
            bean.city.slice(0..3) + "..."
        } else {
            bean.city
        }
        tvCity.text = city

        val ivRoomType = holder.getView<ImageView>(R.id.ivRoomType)
        // Only EXCLUSIVE and HALL rooms get a tag image. Other types hide it.
        if (bean.roomType == "EXCLUSIVE") {
            ivRoomType.setImageResource(R.drawable.tag_exclusive_living)
            ivRoomType.show()
        } else if (bean.roomType == "HALL") {
            ivRoomType.setImageResource(R.drawable.tag_hall_living)
            ivRoomType.show()
        } else {
            ivRoomType.hide()
        }

        val ivAnimator = holder.getView<ImageView>(R.id.ivAnimator)
        // The living animation shows only when livingStatus is "LIVING". It is loaded with
        // dontAnimate.
        if (bean.livingStatus == "LIVING") {
            ivAnimator.show()
            ImageLoader.with(context).load(R.drawable.living_white).dontAnimate().into(ivAnimator)
        } else {
            ivAnimator.hide()
        }
    }

    /**
     * When the name contains neither role word, sex "2" adds the host prefix and any other value
     * adds the matchmaker prefix. For example, ("2", "Lily") becomes "主持人Lily", while "月老A" is
     * returned unchanged.
     */
    private fun formatOwnerNick(sex: String, ownerNickName: String): String {
        return if (!ownerNickName.contains("主持人", true) && !ownerNickName.contains("月老", true)) {
            if (sex == "2") {
                "主持人$ownerNickName"
            } else {
                "月老$ownerNickName"
            }
        } else {
            ownerNickName
        }
    }
}
