package com.pelviza.live.blinddate.page.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.relation.GuardListActivity
import com.pelviza.live.blinddate.page.live.relation.LoverInfoActivity
import com.pelviza.live.blinddate.page.live.seven.LiveGiftRankActivity
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.blinddate.widget.view.CityView
import com.pelviza.live.blinddate.widget.view.GoodUserIdView
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.pelviza.live.blinddate.widget.view.LevelView
import com.pelviza.live.blinddate.widget.view.SexAgeView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.zhpan.indicator.IndicatorView
import unnamed.AppUserState
import unnamed.LiveEventListener
import unnamed.d62
import unnamed.defaultHeaderRes
import unnamed.gone
import unnamed.rj1
import unnamed.visible

abstract class BaseLiveAngelActivity : BaseLiveActivity(), LiveEventListener {

    val pagHelper = PagHelper(this)

    override fun initExtras() {
        super.initExtras()

        // The pagers and indicator must be set before initBanners() runs below, because it runs
        // right after them.
        this.setLiveBannerPager(findViewById(R.id.sevenBannerViewPager))
        this.setBannerIndicator(findViewById<IndicatorView>(R.id.indicatorView))
        this.setBottomBannerPager(findViewById(R.id.bottomBanner))
        this.getRootContainer()?.setBackgroundResource(R.drawable.gold_room_bg)

        initBanners()
    }

    /**
     * The same builder instance is changed and returned.
     */
    override fun configureImmersionBar(immersionBar: d62): d62 {
        immersionBar.g0()
        immersionBar.e0(false, 0.2f)
        immersionBar.K(R.color.transparent)
        return immersionBar
    }

    /**
     * Tapping a seat opens that user's gift rank for the current room.
     */
    override fun onSeatClick(seatShortUserInfo: ShortUserInfo) {
        LiveGiftRankActivity.launch(this, seatShortUserInfo.userId, seatShortUserInfo.nickName, getRoomName())
    }

    override fun onRedPackStatus(redPackId: String, redStatus: String) {
        // Updates with an empty redPackId are dropped.
        if (redPackId.isNotEmpty()) {
            binding.liveChatView.updateRedPackStatus(redPackId, redStatus)
        }
    }

    override fun onGetMsg(textBean: LiveChatBean) {
        this.binding.liveChatView.addMessage(textBean)
    }

    fun showUserInfoDialog(userInfo: ShortUserInfo) {
        // An empty auction relation shows a placeholder string resource instead of blank text.
        val auctionRelation = userInfo.auctionRelation.ifEmpty { getString(R.string.text_empty_positon) }
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_live_room_user_info)
        builder.setOnClickListener(R.id.ivReport, action = { it, dialog ->
            dialog.dismiss()
            ReportActivity.launch(
                this@BaseLiveAngelActivity,
                userInfo.userId
            )
        })

        builder.setOnClickListener(R.id.guardContainer, action = { it, dialog ->
            dialog.dismiss()

            GuardListActivity.launch(
                this@BaseLiveAngelActivity,
                userInfo.userId
            )
        })

        builder.setOnClickListener(R.id.loverContainer, action = { it, dialog ->
            LoverInfoActivity.launch(this@BaseLiveAngelActivity, userInfo.userId)
            dialog.dismiss()
        })

        builder.setOnClickListener(R.id.auctionContainer, action = { it, dialog ->

            UserAuctionRelationActivity.launch(
                this@BaseLiveAngelActivity,
                userInfo.userId
            )
            dialog.dismiss()

        })

        builder.setOnClickListener(R.id.tvEit, MentionUserAction(userInfo, this@BaseLiveAngelActivity))
        builder.setOnClickListener(R.id.tvSendGift, action = { it, dialog ->
            showGiftDialog(userInfo)
            dialog.dismiss()
        })

        builder.setOnClickListener(
            R.id.ivDialogBlack,
            BlockUserAction(userInfo, this@BaseLiveAngelActivity)
        )
        builder.setText(R.id.tvUserName, userInfo.nickName)
        builder.setText(R.id.tvAuctionName, auctionRelation)
        builder.setCancelable(true)
        builder.fullWidth()


        // Views are read from the created dialog, so this must come after create(); the builder
        // calls above only set texts, listeners and layout options.
        val dialog = builder.create()
        val declare = dialog.getView<TextView>(R.id.tvDeclare)
        val tvSend = dialog.getView<TextView>(R.id.tvSend)
        val tvLoverName = dialog.getView<TextView>(R.id.tvLoverName)
        val tvGuardianName = dialog.getView<TextView>(R.id.tvGuardName)
        val ivReport = dialog.getView<View>(R.id.ivReport)
        val ivDialogBlack = dialog.getView<View>(R.id.ivDialogBlack)
        val tvEdit = dialog.getView<TextView>(R.id.tvEit)
        val line1 = dialog.getView<View>(io.rong.imkit.R.id.line1)
        val line2 = dialog.getView<View>(R.id.line2)
        val sendTextView = dialog.getView<TextView>(R.id.tvSend)
        val ivLabel = dialog.getView<ImageView>(R.id.ivLabel)
        val headViewLayer = dialog.getView<HeadViewLayer>(R.id.headViewLayer)
        val containerGoodUserId = dialog.getView<GoodUserIdView>(R.id.containerGoodUserId)
        val vLevel = dialog.getView<LevelView>(R.id.levelView)
        val sexAgeView = dialog.getView<SexAgeView>(R.id.sexAgeView)
        val cityView = dialog.getView<CityView>(R.id.cityView)

        sexAgeView.bindSexAge(userInfo.sex, userInfo.age)
        cityView.setCity(userInfo.city)
        vLevel.setUserLevel(userInfo.levelUrl)

        // Signature is the only field checked for null here; the other text fields are only
        // checked for empty.
        if (userInfo.signature.isNullOrEmpty()) {
            declare.text = "暂无签名!"
        } else {
            declare.text = userInfo.signature
        }

        if (userInfo.userLabelUrl.isNotEmpty()) {
            rj1.d(this)
                .k(userInfo.userLabelUrl)
                .D0(ivLabel)
            ivLabel.visible()
        } else {
            // The image is cleared before hiding so no drawable stays set when there is no label
            // URL.
            ivLabel.setImageResource(0)
            ivLabel.gone()
        }

        // isFriend is compared as the string "1"; any other value, empty included, shows the
        // gift-to-befriend text.
        if (userInfo.isFriend == "1") {
            tvSend.text = "发消息"
        } else {
            tvSend.text = "送礼物加好友"
        }

        if (userInfo.loverNickName.isNotEmpty()) {
            tvLoverName.text = userInfo.loverNickName
        } else {
            tvLoverName.text = "虚位以待"
        }

        if (userInfo.guardianNickName.isNotEmpty()) {
            tvGuardianName.text = userInfo.guardianNickName
        } else {
            tvGuardianName.text = "虚位以待"
        }

        // This listener is set on the view directly because it needs the created dialog, which the
        // builder-time listeners only get as a lambda argument.
        tvSend.setOnClickListener {
            onUserInfoFriendClick(userInfo, this@BaseLiveAngelActivity, dialog, it)
        }

        // The OSS resize query is appended as-is, so avatarUrl must have no query string of its
        // own. For example "a.jpg" becomes "a.jpg?x-oss-process=image/resize,m_lfit,h_400,w_400",
        // which fits the image inside 400x400.
        if (userInfo.avatarUrl.isNotEmpty()) {
            headViewLayer.setAvatarUrl(
                "${userInfo.avatarUrl}?x-oss-process=image/resize,m_lfit,h_400,w_400",
                userInfo.avatarStrokeUrl
            )
        } else {
            headViewLayer.setAvatarResource(userInfo.sex.defaultHeaderRes(), userInfo.avatarStrokeUrl)
        }

        // The ID view is filled even when goodUserId is empty and is then hidden.
        containerGoodUserId.setupDataBigSize(userInfo.goodUserId)
        if (userInfo.goodUserId.isNotEmpty()) {
            containerGoodUserId.visible()
        } else {
            containerGoodUserId.gone()
        }

        headViewLayer.setOnClickListener {
            onHeadViewClick(headViewLayer, this@BaseLiveAngelActivity, userInfo, dialog, it)
        }

        // The own user gets no report, block, mention or send actions
        if (userInfo.userId == AppUserState.currentUserId()) {
            ivReport.gone()
            ivDialogBlack.gone()
            tvEdit.gone()
            line1.gone()
            line2.gone()
            sendTextView.gone()
        } else {
            // Both branches set visibility explicitly, so the result never depends on the layout
            // defaults.
            ivReport.visible()
            ivDialogBlack.visible()
            tvEdit.visible()
            line1.visible()
            line2.visible()
            sendTextView.visible()
        }

        // The dialog is shown only after every view is bound.
        dialog.show()
    }
    var lastHotValue = 0

    var cachedRoomState = ""
}
