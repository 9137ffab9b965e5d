package com.pelviza.live.blinddate.page.live

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.SeatMoreActionWrapper
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.LiveRedPackResult
import com.pelviza.live.blinddate.entity.live.LiveRoomMemberData
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.ShortUserInfoDispatcher
import com.pelviza.live.blinddate.page.dialog.pk.AuctionPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.MultiPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.SinglePKUserListDataDialog
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.pelviza.live.blinddate.widget.view.RedFloatingView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.Disposable
import unnamed.EditTextUtils
import unnamed.FormatUtils
import unnamed.LiveEventListener
import unnamed.LiveMessageFactory
import unnamed.LogUtils
import unnamed.MusicPlayer
import unnamed.PrivateChatNavigator
import unnamed.SeatManager
import unnamed.SpUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

// This file holds part of the class BaseLiveAngelActivity: the fields it keeps for the angel
// live room, and the handlers that react to chat, gift, PK, seat and room-state events.
// Members declared in other parts of the class that this part uses:
// val mBinding: ActivityBaseLiveAngelBinding
// fun showComingEffects(bean: LiveChatBean)
// fun showGiftEffects(bean: LiveChatBean, callback: (LiveChatBean) -> Unit)
// fun sendRoomEnterNotice()
// fun requestRoomInfo()
// fun updatePkState(data: GoldPKData)
// fun showMessageInput()
// fun showUserInfoDialog(info: ShortUserInfo)
// fun updateFreeApplyView(freeApplyTime: String)
// fun sendSeatPosition(seatPosition: String)
abstract class BaseLiveAngelActivity : BaseLiveActivity(),
    LiveEventListener {
    private var crownState = "0"
    private var auctionStartingPrice = 0
    protected var cachedRoomState = ""
    protected var giftRankAdapter: GiftRankBefore5Adapter? = null
    protected var giftRankItems: ArrayList<GiftRankItem> = ArrayList()
    private var auctionSenderList: ArrayList<PKMemberItem>? = null
    private var multiPkMembers: ArrayList<PKMemberItem>? = null
    private var singlePkUserListDialog: SinglePKUserListDataDialog? = null
    private var auctionPkUserListDialog: AuctionPKUserListDataDialog? = null
    private var multiPkUserListDialog: MultiPKUserListDataDialog? = null
    protected var angelPresenter: AngelLivePresenter? = null
    private var pkRoomId: String? = null
    protected var angelDelegate: Disposable? = null
    private val pagHelper = PagHelper(this)
    protected var bubbleContainer: FrameLayout? = null
    protected var liveTimeView: TextView? = null
    protected var liveInfoPanel: MusicPlayer? = null

    fun onSeatUserInfoReceived(dispatcher: ShortUserInfoDispatcher) {
        runOnUiThread {
            // The current user's decoration URLs and nicknames are copied into AppUserState
            // whenever the info is about them, whatever the dispatcher value.
            if (dispatcher.shortUserInfo.userId == AppUserState.userId ) {
                AppUserState.beGuardedNickName = dispatcher.shortUserInfo.beGuardedNickName;
                AppUserState.loverNickName = dispatcher.shortUserInfo.loverNickName;
                AppUserState.avatarStrokeUrl = dispatcher.shortUserInfo.avatarStrokeUrl;
                AppUserState.comingEffectsUrl = dispatcher.shortUserInfo.comingEffectsUrl;
                AppUserState.userLabelUrl = dispatcher.shortUserInfo.userLabelUrl;
                AppUserState.levelUrl = dispatcher.shortUserInfo.levelUrl;
                AppUserState.medalUrl = dispatcher.shortUserInfo.medalUrl;
            }
            // Dispatcher 1 seats the user, 2 opens the info dialog and 4 redraws the seat with
            // false as the last argument. Other values only do the self-update above.
            if (dispatcher.dispatcher == 1) {
                val shortUserInfo = dispatcher.shortUserInfo
                shortUserInfo.customOwnerUid = ownerId
                // Position "-1" means there is no seat to place the user on, so only a toast is
                // shown.
                if (shortUserInfo.position != "-1") {
                    // toInt() throws NumberFormatException if userId is not numeric.
                    SeatManager.updateMicState(shortUserInfo.userId.toInt(), false)
                    mBinding.seatLayout.setSeatPosition(shortUserInfo.position, shortUserInfo.userId.toInt())
                    val usr = SeatManager.findShortUserInfo(shortUserInfo.userId, onMicUsers)
                    // A new on-mic user is appended. An existing entry is replaced, keeping its
                    // topGiftSender. In both cases the info is also added to audienceUsers.
                    if (usr == null) {
                        onMicUsers.add(shortUserInfo)
                        audienceUsers.add(shortUserInfo)
                    } else {
                        shortUserInfo.topGiftSender = usr.topGiftSender
                        onMicUsers.remove(usr)
                        onMicUsers.add(shortUserInfo)
                        audienceUsers.add(shortUserInfo)
                    }
                    mBinding.seatLayout.showUserOnSeat(shortUserInfo, ownerId, true)
                    liveViewModel.loadRoomInfo(roomName)
                } else {
                    ToastUtils.show(getString(R.string.text_origin_seat_position_error))
                }
            } else if (dispatcher.dispatcher == 2) {
                showUserInfoDialog(dispatcher.shortUserInfo)
            } else if (dispatcher.dispatcher == 4) {
                LogUtils.log(simpleName2, " " + dispatcher.shortUserInfo)
                mBinding.seatLayout.showUserOnSeat(dispatcher.shortUserInfo, ownerId, false);
            }
        }
    }

    private fun insertEitChatMessage(bean: LiveMessageBean) {
        EditTextUtils.clear(mBinding.etInput)
        mBinding.etInput.clearFocus()
        KeyboardUtils.e(this)
        val chatBean = LiveChatBean.assembleLocalInsertEitChatMessage(bean)
        if (chatBean != null) {
            mBinding.chatView.addMessage(chatBean)
        }
    }

    private fun onAddFriendClick(shortUserInfo: ShortUserInfo, dialogUserInfo: AlertDialog, view: View) {
        // isFriend "1" opens private chat, and anything else opens the gift dialog. The user
        // dialog is dismissed either way.
        if (shortUserInfo.isFriend == "1") {
            PrivateChatNavigator.openChat(this, shortUserInfo.userId, shortUserInfo.nickName)
            dialogUserInfo.dismiss()
        } else {
            showGiftDialog(shortUserInfo)
            dialogUserInfo.dismiss()
        }
    }

    private fun onHeadLayerClick(
        headLayerView: HeadViewLayer,
        shortUserInfo: ShortUserInfo,
        dialogUserInfo: AlertDialog,
        view: View
    ) {
        headLayerView.openUserPage(this, shortUserInfo.userId)
        dialogUserInfo.dismiss()
    }

    private fun handleSendGiftPacket(packet: SendGiftPacket) {
        val giftItemBean = packet.giftBean
        liveViewModel.loadRoomInfo(roomName)
        if (giftItemBean.giftPlayType == "SPECIAL") {
            // SPECIAL gifts also send live event 6 with the sender's id, as entry messages do.
            liveViewModel.sendLiveEvent(6, AppUserState.userId, roomName)
        }
        val shortUserInfo = packet.receiverInfo
        val messageBean = LiveMessageBean()
        // Gifts priced above 20 mark addFriend "1", and 20 or less mark "0". Series messages
        // always send "0".
        if (giftItemBean.giftPrice > 20) {
            messageBean.addFriend = "1"
        } else {
            messageBean.addFriend = "0"
        }
        messageBean.beGuardedNickName = AppUserState.nickName
        messageBean.toNickName = shortUserInfo.nickName
        messageBean.toAvatarUrl = shortUserInfo.avatarUrl
        messageBean.toUserId = shortUserInfo.userId
        messageBean.toSex = shortUserInfo.sex
        messageBean.toAge = shortUserInfo.age
        messageBean.giftId = giftItemBean.giftId
        messageBean.giftName = giftItemBean.giftName
        messageBean.giftEffects = giftItemBean.giftEffects
        messageBean.giftEffectsPag = giftItemBean.giftEffectsPag
        messageBean.propBundleUrl = giftItemBean.propBundleUrl
        messageBean.giftPic = giftItemBean.giftPic
        // Gift messages use type -5, the same as sendGiftSeriesMessage.
        messageBean.messageType = -5
        messageBean.giftPlayType = giftItemBean.giftPlayType
        messageBean.isLove = giftItemBean.isLove
        messageBean.giftNum = giftItemBean.giftNum
        messageBean.blindGift = packet.blindGift
        messageBean.giftPrice = giftItemBean.giftPrice.toString()
        messageBean.isPking = packet.isPking
        liveViewModel.sendRoomMessage(chatroomId, messageBean)
        // A gift sent during PK also sends the room enter notice.
        if (packet.isPking == "1") {
            sendRoomEnterNotice()
        }
    }

    fun sendGiftSeriesMessage(series: LiveGiftSeriesBean) {
        val sendMessage = LiveMessageBean()
        sendMessage.addFriend = "0"
        sendMessage.toNickName = series.toNickName
        sendMessage.toAvatarUrl = series.toAvatarUrl
        sendMessage.toUserId = series.toUserId
        sendMessage.giftId = series.giftId
        sendMessage.giftName = series.giftName
        sendMessage.giftPic = series.giftPic
        sendMessage.messageType = -5
        sendMessage.giftPlayType = series.giftType
        sendMessage.giftNum = series.giftNum
        sendMessage.isPking = series.isPking
        liveViewModel.sendRoomMessage(chatroomId, sendMessage)
        liveViewModel.loadRoomInfo(roomName)
        if (series.isPking == "1") {
            sendRoomEnterNotice()
        }
    }

    companion object {
        @JvmStatic
        fun showOperationSuccess(isSuccess: Boolean) {
            if (isSuccess) {
                ToastUtils.show("操作成功!")
            }
        }
    }

    /**
     * Zero hides the bubble and 1..99 show exactly. Anything else, including negative counts,
     * shows "99+".
     */
    fun updateUnreadCount(count: Int) {
        if (count == 0) {
            bubbleContainer?.let { ViewVisibilityUtils.hide(it) }
            liveTimeView?.text = "0"
        } else if (count in 1..99) {
            bubbleContainer?.let { ViewVisibilityUtils.show(it) }
            liveTimeView?.text = "" + count
        } else {
            bubbleContainer?.let { ViewVisibilityUtils.show(it) }
            liveTimeView?.text = "99+"
        }
    }

    fun updateRoomMemberData(data: LiveRoomMemberData) {
        var mstr = ""
        try {
            if (data.total.isNotEmpty()) {
                val c = Integer.parseInt(data.total)
                // Integer division truncates, and the comparisons are strict. "25000" shows as
                // "2w人", "1500" as "1k人", and exactly "10000" as "10k人" because it is not above
                // 10000. Exactly "1000" stays "1000人".
                mstr = if (c > 10000) {
                    "${(c / 10000)}w人"
                } else if (c > 1000) {
                    "${(c / 1000)}k人"
                } else {
                    "${c}人"
                }
            }
        } catch (e: Exception) {
            // A total that does not parse as an Int is shown raw with the 人 suffix. An empty total
            // leaves the label blank.
            mstr = "${data.total}人"
        }
        mBinding.tvPeople.text = mstr

        // Only the room owner sees the request count. A request number that is empty or unparsable
        // counts as 0, so male "3" with female "x" shows 3.
        if (ownerId == AppUserState.userId) {
            var male = 0
            var female = 0
            var people = 0
            if (data.maleRequestNum.isNotEmpty()) {
                try {
                    male = Integer.parseInt(data.maleRequestNum)
                } catch (e: Exception) {
                }
            }
            if (data.femaleRequestNum.isNotEmpty()) {
                try {
                    female = Integer.parseInt(data.femaleRequestNum)
                } catch (e: Exception) {
                }
            }
            people = female + male
            mBinding.tvRequestCount.text = FormatUtils.format("%s申请/%s在线", people, mstr)
        }

        // A null or empty list keeps the previous ranking on screen instead of clearing it.
        if (!data.sevenList.isNullOrEmpty()) {
            giftRankItems.clear()
            giftRankItems.addAll(data.sevenList!!)
            giftRankAdapter?.notifyDataSetChanged()
        }
    }

    fun handleRoseBalance(balance: RoseBalance) {
        var user_free_apply_bind_count = "0"
        if(balance.hasFreeTimes == null || balance.hasFreeTimes?.isEmpty() ?: false){
            user_free_apply_bind_count = "0"
        }else{
            user_free_apply_bind_count = balance.hasFreeTimes ?:"0"
        }
        // setFreeTimes runs before updateFreeApplyView reads freeTimes. A null or empty
        // hasFreeTimes is stored and shown as "0".
        setFreeTimes(user_free_apply_bind_count)
        SpUtils.put("key_user_free_apply_bind_count", user_free_apply_bind_count)
        updateFreeApplyView(freeTimes)
    }

    private fun handleSeatMoreAction(wrapper: SeatMoreActionWrapper) {
        // Action "2" is acted on only when the current user owns the room. Other actions are
        // ignored.
        if (wrapper.action == "2" && ownerId == AppUserState.userId) {
            sendSeatPosition(wrapper.seatPosition)
        }
    }

    protected fun updateRedPacket(data: LiveRedPackResult) {
        // The floating red packet shows only with a non-empty id and status "0" or "1". Every
        // other case hides it.
        if (data.redPackId.isNotEmpty() && (data.status == "0" || data.status == "1")) {
            val root: RedFloatingView = mBinding.redFloat.floatRootView
            ViewVisibilityUtils.show(root)
            mBinding.redFloat.floatRootView.showRedPacket(data, roomName)
        } else {
            val root: RedFloatingView = mBinding.redFloat.floatRootView
            ViewVisibilityUtils.hide(root)
        }
    }

    fun handleGoldPkData(data: GoldPKData) {
        updatePkState(data)
    }

    fun handleGiftMessage(bean: LiveMessageBean) {
        val msg = LiveChatBean.assembleLocalInsertGiftChatMessage(bean)
        if (msg != null) {
            mBinding.chatView.addMessage(msg)
            // These effects run only when the chat bean could be assembled. SPECIAL plays the full
            // effect, and STROKE sends live event 7 for a non-empty receiver.
            if (bean.giftPlayType == "SPECIAL") {
                showGiftEffects(msg) { }
            } else if (bean.giftPlayType == "STROKE") {
                if (msg.toUserId.isNotEmpty()) {
                    liveViewModel.sendLiveEvent(7, msg.toUserId, roomName)
                }
            }
        }

        //UI展示 相关礼物的效果
        if (bean.giftPlayType == "NORMAL" || bean.giftPlayType == "DOUBLEHIT" || bean.giftPlayType == "STROKE" || bean.giftPlayType == "PROP" || bean.giftPlayType == "SPECIAL") {
            // Only these five play types reach the gift banner. Other types skip it but can still
            // apply a prop below.
            val gift = LiveGiftSeriesBean(
                bean.giftId,
                bean.giftNum,
                bean.giftName,
                bean.giftPic,
                bean.giftPlayType,
                bean.sex,
                bean.userId,
                bean.avatarUrl,
                bean.nickName,
                bean.toUserId,
                bean.toAvatarUrl,
                bean.toNickName,
                blindGift = bean.blindGift
            )
            mBinding.giftView.showGift(gift)
        }
        // The prop check runs even when no chat bean was assembled. It triggers when the effects
        // or prop URL contains bundleSuffix, or the effects contain clearAnimFile.
        if (bean.giftEffects.contains(bundleSuffix) || bean.giftEffects.contains(
                clearAnimFile
            ) || bean.propBundleUrl.contains(bundleSuffix)
        ) {
            usePropItem(LiveMessageFactory.create(bean))
        }
    }

    protected fun sendChatMessage(inputText: String) {
        EditTextUtils.clear(mBinding.etInput)
        mBinding.etInput.clearFocus()
        KeyboardUtils.e(this)
        // Input is cleared and the keyboard hidden before this check, so a room checker's text is
        // discarded without being sent.
        if (isRoomChecker) {
            return
        }
        // Throws IllegalStateException when there is no current user.
        checkNotNull(AppUserState.getCurrentUser())
        val liveChatBean: LiveChatBean? = LiveChatBean.assembleLocalInsertNormalChatMessage(
            if (inputText == enterRoomText) -3 else -4, inputText, chatroomId
        )
        if (liveChatBean != null) {
            mBinding.chatView.addMessage(liveChatBean)
            // Only entry messages refresh room info, play the coming effects and send live event 6
            // for the current user.
            if (liveChatBean.messageType == -3) {
                requestRoomInfo()
                showComingEffects(liveChatBean)
                liveViewModel.loadRoomInfo(roomName)
                liveViewModel.sendLiveEvent(6, AppUserState.userId, roomName)
            }
        }
    }

    fun openRechargePage(showDialog: Boolean) {
        ActivityNavigator.open(this, LiveRechargeActivity::class.java)
    }

    fun onEnterGroupResult(isEnter: Boolean) {
        // A failed join leaves the group status and chat view untouched.
        if (isEnter) {
            ToastUtils.show(getString(R.string.enter_group_success))
            setGroupStatus("1")
            mBinding.chatView.reloadGroup()
        }
    }

    private fun applyInputText(input:String) {
        showMessageInput()
        EditTextUtils.setText(mBinding.etInput, input)
        // cachedRoomState keeps the last text placed into the input.
        cachedRoomState = input
    }
}
