package com.pelviza.live.blinddate.page.live

import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.CustomApplication
import com.pelviza.live.blinddate.databinding.ActivityBaseLiveAngelBinding
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.widget.bubbledrag.MessageBubbleView
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import unnamed.AvatarUtils
import unnamed.DensityUtils
import unnamed.EffectFileUtils
import unnamed.FormatUtils
import unnamed.GiftEffectData
import unnamed.GiftEffectManager
import unnamed.KtvController
import unnamed.LiveBroadcastDialog
import unnamed.LiveSingView
import unnamed.LogHelper
import unnamed.MusicPlayer
import unnamed.RoomDialogManager
import unnamed.SeatManager
import unnamed.ToastHelper
import unnamed.UserManager
import unnamed.WindScreenData
import unnamed.gone
import unnamed.invisible
import unnamed.visible

abstract class BaseLiveAngelActivity : BaseLiveActivity(), LiveSingView {

    lateinit var mBinding: ActivityBaseLiveAngelBinding
    private var angelMode = false
    protected var liveInfoPanel: MusicPlayer? = null
    private var liveTimeView: TextView? = null
    private var bubbleContainer: FrameLayout? = null

    var giftRankAdapter: GiftRankBefore5Adapter? = null
    var angelPresenter: KtvController? = null
    var cachedRoomState = ""
    val extraParams = HashMap<String, String>()


    private val pagHelper = PagHelper(this)

    protected var pkMembers: ArrayList<PKMemberItem>? = null

    private var blueTeamMembers: ArrayList<PKMemberItem>? = null

    private var auctionSenderList: ArrayList<PKMemberItem>? = null

    protected var multiPkMembers: ArrayList<PKMemberItem>? = null


    /**
     * 房间初始化成功后
     */
    @CallSuper
    override fun onRoomInitializeSuccess() {
        val anchorItem = getAnchorItem()
        if (anchorItem == null) {
            ToastHelper.show(getString(R.string.text_room_not_exist))
            finish()
            return
        }
        if (getRoomType().isEmpty()) {
            ToastHelper.show(getString(R.string.text_room_type_error))
            finish()
            return
        }
        // Only this one room type is accepted. Every failed check finishes the activity and
        // returns before any view is set up.
        if (getRoomType() != "GLODSEVENANGEL") {
            ToastHelper.show(getString(R.string.text_room_type_error))
            finish()
            return
        }
        mBinding.bottomContainer.ivCloseLive.visible()
        mBinding.onlineRecycler.layoutManager =
            LinearLayoutManager(mBinding.onlineRecycler.context, LinearLayoutManager.HORIZONTAL, false)
        giftRankAdapter = GiftRankBefore5Adapter(this, getGiftRankItems())
        mBinding.onlineRecycler.adapter = giftRankAdapter
        mBinding.onlineRecycler.addItemDecoration(
            VerticalDividerItemDecoration.Builder(this)
            .size(DensityUtils.dp2px(3f).toInt()).color(mBinding.onlineRecycler.resources.getColor(R.color.transparent)).build()
        )
        giftRankAdapter?.setOnItemChildClickListener { adapter, view, position ->
            onRecyclerItemClick(
                this,
                adapter,
                view,
                position
            )
        }

        // The owner is whoever's user id matches the anchor's. The owner gets the apply list, PK
        // timer, start-PK and upgrade controls; guests get only the apply entry. The
        // PK-in-progress panel starts hidden for both.
        angelMode = anchorItem.userId == UserManager.currentUserId()
        mBinding.ivUpgrade.isSelected = false
        mBinding.clAngelRank.visible()
        mBinding.ivGoldRank.visible()
        mBinding.clAngleRule.visible()
        if (angelMode) {
            mBinding.llGuestApplyEnter.gone()
            mBinding.llOwnerApplyList.visible()
            mBinding.containerPkTime.visible()
            mBinding.containerStartPk.visible()
            mBinding.containerPKing.gone()
            mBinding.ivUpgrade.visible()
        } else {
            mBinding.llGuestApplyEnter.visible()
            mBinding.llOwnerApplyList.gone()
            mBinding.containerPkTime.gone()
            mBinding.containerStartPk.gone()
            mBinding.containerPKing.gone()
            mBinding.ivUpgrade.gone()
        }
        // With apply type "2" the entry shows fixed text instead of the remaining free-times
        // count.
        if (UserManager.getApplyType() == "2") {
            mBinding.tvApplyEnter.text = "免费相亲"
        } else {
            updateFreeApplyView(getFreeTimes())
        }
        bubbleContainer = mBinding.bottomContainer.flMessage
        liveTimeView = mBinding.bottomContainer.tvLiveTime
        // The container was assigned just above, so the non-null assertion cannot fail here.
        MessageBubbleView.attach(bubbleContainer!!) { view -> onMessageBubbleDragged(view) }
        mBinding.tvRankTitle.text = getRankTitle()
        // The enter animation starts 200 ms later, after layout has settled.
        CustomApplication.getMainHandler().postDelayed({
            startEnterAnimation(this)
        }, 200)
        // The quick-send container is tied to this activity's lifecycle.
        lifecycle.addObserver(mBinding.quickSendContainer)
        pagHelper.bindContainer(mBinding.pagContainer, this)
    }
    /**
     * 房间进入失败时
     */
    override fun onRoomEntryFailed() {
        mBinding.liveRoomStateView.visible()
        mBinding.liveRoomStateView.text = "聚会结束，点击退出"
        mBinding.clAngelRank.gone()
        mBinding.ivGoldRank.gone()
        mBinding.clAngleRule.gone()
        mBinding.ivAngleView.gone()
    }

    override fun onRoomSeatUpdate(channel: String, uid: Int, elapsed: Int) {
        // The caller's thread isn't relied on; seat handling touches views, so it is posted to the
        // UI thread.
        runOnUiThread {
            onRtcJoinChannelSuccess(this, uid, channel)
        }
    }

    override fun onGiftSent(sendFreeType: String, giftBean: GiftItemBean, userInfo: ShortUserInfo, roseBalance: String) {
        mBinding.quickSendContainer.send(sendFreeType, giftBean, userInfo, roseBalance)
    }

    override fun onBigEnterAnim(coolBean: PayloadRoomApplyBlind) {
        val effectName = GiftEffectManager.getInstance().getConfessionEffect()
        // An empty effect name means no confession effect is configured, so nothing plays.
        if (effectName.isNotEmpty()) {
            GiftEffectManager.getInstance().loadEffect(effectName, object : GiftEffectManager.OnEffectReadyListener {
                override fun onEffectReady(giftLocalEffect: String, tData: Any?) {
                    LogHelper.debug(getLogTag(), "表白彩蛋:$giftLocalEffect")
                    // The payload handed back with the loaded effect wins when it has the right
                    // type; otherwise the bean that triggered this call is used.
                    val payloadBean = if (tData != null && tData is PayloadRoomApplyBlind) tData else coolBean
                    if (EffectFileUtils.isPag(giftLocalEffect)) {
                        pagHelper.playConfession(payloadBean.fromAvatarUrl, payloadBean.toAvatarUrl, giftLocalEffect)
                    } else {
                        val avatars = mutableMapOf<String, String>()
                        if (payloadBean.fromAvatarUrl.isNotEmpty()) {
                            // Each avatar gets the image-service query for a circular PNG. A side
                            // with an empty URL gets no key, so that slot keeps the effect's own
                            // artwork.
                            avatars["left"] = payloadBean.fromAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                        }
                        if (payloadBean.toAvatarUrl.isNotEmpty()) {
                            avatars["right"] = payloadBean.toAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                        }
                        val effectData = GiftEffectData(2, giftLocalEffect, avatars = avatars)
                        // The anim view is handed to the quick-send container's hideDuring each
                        // time, before play starts.
                        mBinding.animView.setAnimListener { mBinding.quickSendContainer.hideDuring { mBinding.animView } }
                        mBinding.animView.play(effectData)
                    }
                }
            }
            , coolBean )
        }
    }

    override fun onMicStateChanged(sourcePos: Int, targetPos: Int) {
        // 摄像头异常时关闭后重新打开本地视频
        if(sourcePos == 3 && targetPos == 4) {
            getRtcEngine().enableLocalVideo(false)
            getRtcEngine().enableLocalVideo(true)
            LogHelper.info(getLogTag(), "Camera reopen completed!")
        }
        // Mic-state UI work is always posted to the UI thread, whatever the positions are.
        runOnUiThread {
            onMicStateChangedOnUi(sourcePos, this)
        }

    }

    /**
     * 房间内麦上用户电话被打断时
     */
    override fun onPhoneCallStarted() {
        // Only users on the mic are removed; audience members stay in the room during a call.
        if (isOnMic()) {
            LogHelper.info(getLogTag(), "被电话打断")
            leaveMic()
            finish()
        }
    }
    /**
     * 显示同意成为情侣的弹窗
     */
    fun showBecomeLoversDialog(liveChatBean: PayloadRoomApplyBlind) {
        val toUserId = liveChatBean.toUserId
        // Only the user being asked sees this dialog. It cannot be cancelled, so a button must be
        // pressed.
        if (toUserId.isNotEmpty() && toUserId == UserManager.currentUserId()) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setContentView(R.layout.dialog_agree_to_be_lovers)
            builder.setText(R.id.tvFromNick, liveChatBean.fromNickName)
            builder.setText(R.id.tvToNick, liveChatBean.toNickName)
            builder.setText(R.id.tvFromUid, FormatUtils.format("ID %s", liveChatBean.fromUserId))
            builder.setText(R.id.tvToUid, FormatUtils.format("ID %s", toUserId))
            builder.setOnClickListener(R.id.tvCancel) { _, dlg -> dlg.dismiss() }
            builder.setOnClickListener(R.id.tvOk) { _, dlg ->
                getLiveViewModel().agreeToBeLovers(liveChatBean.fromUserId, getRoomId())
                dlg.dismiss()
            }

            val dialog = builder.create()
            val fromHeadView = dialog.getView(R.id.fromHeadView) as HeadView
            val toHeadView = dialog.getView(R.id.toHeadView) as HeadView
            val tvToNick = dialog.getView(R.id.tvToNick) as TextView
            // This id was already checked above, so the target user always sees their own name
            // replaced by this label.
            if (liveChatBean.toUserId == UserManager.currentUserId()) {
                tvToNick.text = "我"
            } else {
                tvToNick.text = liveChatBean.toNickName
            }
            // A missing avatar falls back to a default chosen by sex; the same rule applies to
            // both sides.
            if (liveChatBean.fromAvatarUrl.isNotEmpty()) {
                fromHeadView.setHeadUrl(liveChatBean.fromAvatarUrl)}
            else {
                fromHeadView.setHeadUrl(AvatarUtils.defaultAvatar(liveChatBean.fromSex))
            }
            if (liveChatBean.toAvatarUrl.isNotEmpty()) {
                toHeadView.setHeadUrl(liveChatBean.toAvatarUrl)}
            else {
                toHeadView.setHeadUrl(AvatarUtils.defaultAvatar(liveChatBean.toSex))
            }

            dialog.show()
        }
    }

    override fun onSeatAction(seatShortUserInfo: ShortUserInfo) {
        getLiveViewModel().operateSeat(2, seatShortUserInfo.userId, getRoomId())
    }



    /**
     * 显示关闭直播间/退出房间确定对话框
     */
    fun showCloseRoomDialog() {
        // The alert window is turned off before the dialog opens, and stays off even if the dialog
        // is cancelled.
        setAlertWindowEnabled(false)
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_close_live_room_confirm)
        builder.setOnClickListener(R.id.tv_cancel) { _, dlg -> dlg.dismiss() }
        builder.setOnClickListener(R.id.tv_ok) { _, dlg ->
                mBinding.redFloat.floatRootView.gone()
                mBinding.quickSendContainer.gone()
                mBinding.containerPK.gone()
                // 如果有礼物面板先移除
                getGiftDialog()?.dismiss()
                cancelRedPackTimer()
                RoomDialogManager.getInstance().dismissAll(getChatRoomId())
                LiveBroadcastDialog.getInstance().clear()
                SeatManager.clear()
                if (isOnMic()) {
                    val seat = SeatManager.findSeat(UserManager.currentUserId(), getOnMicUsers())
                    if (seat != null && seat.position.isNotEmpty()) sendSeatPosition(seat.position)
                }
                // The anchor closes the room but stays on the page: state is torn down, the live
                // state is set to 4 and the end message is shown. Guests always leave the mic and
                // exit the page.
                if (UserManager.currentUserId() == getAnchorId()) {
                    // 关闭直播间
                    getLiveViewModel().closeRoom(getRoomId())
                    extraParams.clear()
                    leaveMic()
                    cancelFaceCheckTimer()
                    SeatManager.reset()
                    resetLocalSeat()
                    setLiveState(4)
                    mBinding.liveChatView.gone()
                    mBinding.ivUpgrade.gone()
                    mBinding.onlineRecycler.invisible()
                    mBinding.liveRoomStateView.visible()
                    mBinding.liveRoomStateView.text = getString(R.string.text_live_end_exit_after_click)
                    disconnectSocket()
                } else {
                    // 退出房间
                    if (isOnMic()) {
                        SeatManager.reset()
                        resetLocalSeat()
                    }
                    leaveMic()
                    exitPage()
                }
                dlg.dismiss()
            }
        val dialog = builder.create()
        val tvTitle = dialog.getView(R.id.text_title) as TextView
        val tvContent = dialog.getView(R.id.text_content) as TextView
        val tvConfirm = dialog.getView(R.id.tv_ok) as TextView
        // Title and button text use the same anchor check as the confirm handler, so the text
        // matches what confirming does.
        if (UserManager.currentUserId() == getAnchorId()) {
            tvTitle.text = "关闭直播"
            tvContent.text = "是否关闭直播？"
            tvConfirm.text = "确认关闭"
        } else {
            tvTitle.text = "退出房间"
            tvContent.text = "是否退出房间？"
            tvConfirm.text = "确认退出"
        }
        dialog.show()
    }


    /**
     * 给麦上用户送1朵玫瑰花
     */
    override fun onSendSingleRose(seatShortUserInfo: ShortUserInfo) {
        // Room checkers may not send the single rose.
        if (isRoomChecker()) {
            ToastHelper.show(getString(R.string.text_send_single_rose_disable_patrol_mode))
            return
        }
        // Throws if no user info is loaded; the sender fields of the gift come from it.
        val bean = UserManager.getUserInfo()!!
        // The rose is queued through the gift series, not sent directly.
        enqueueGiftSeries(
            LiveGiftSeriesBean(
                20,
                1,
                "玫瑰",
                "https://image.app.example/appImage/image_gift_single_rose.png",
                "NORMAL",
                bean.sex,
                bean.userId,
                bean.avatarUrl,
                bean.nickName,
                seatShortUserInfo.userId,
                seatShortUserInfo.avatarUrl,
                seatShortUserInfo.nickName,
                getRoomId()
            )
        )
    }

    /**
     * 房间飘屏通知
     */
    override fun onLuckRose(luckRoseBean: LuckRoseBean) {
        // An empty marquee message shows nothing.
        if (luckRoseBean.marqueeMessage.isNotEmpty()) {
            mBinding.luckRoseView.show(WindScreenData(
                luckRoseBean.marqueeMessage, luckRoseBean.windScreenBgImageUrl,
                luckRoseBean.buttonText, luckRoseBean.buttonTextColor, luckRoseBean.windScreenType)
            )
        }
    }

    /**
     * 显示消息输入框并弹出键盘
     */
    fun showMessageInput() {
        // The container is made visible before focus is requested, because the keyboard needs a
        // visible, focused field.
        mBinding.messageInputContainer.visible()
        mBinding.etInput.requestFocus()
        KeyboardUtils.showSoftInput(mBinding.etInput)
    }

    /**
     * 在房间内显示消息
     */
    override fun onChatMessage(textBean: LiveChatBean) {
        mBinding.liveChatView.addMessage(textBean)
    }
}
