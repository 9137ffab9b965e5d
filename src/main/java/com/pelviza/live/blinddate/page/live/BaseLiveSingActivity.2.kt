package com.pelviza.live.blinddate.page.live

import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.SeatMoreActionWrapper
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import com.pelviza.live.blinddate.entity.ktv.SongCountBean
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.LiveRedPackResult
import com.pelviza.live.blinddate.entity.live.LiveRoomMemberData
import com.pelviza.live.blinddate.entity.live.ShortUserInfoDispatcher
import com.pelviza.live.blinddate.entity.live.TopThreeAdoreBean
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import io.agora.lrcview.LrcView
import java.util.Deque
import java.util.LinkedList
import unnamed.EditTextUtils
import unnamed.LiveMessageFactory
import unnamed.LiveSingCallback
import unnamed.LiveSingView
import unnamed.LogUtils
import unnamed.CacheStore
import unnamed.SeatManager
import unnamed.TextFormatter
import unnamed.ToastUtils
import unnamed.UserManager
import unnamed.ViewUtils

abstract class BaseLiveSingActivity : BaseLiveActivity(), LiveSingView, LiveSingCallback {
    var seatIndex: Int = 0
    private var redBadgeText: TextView? = null
    private var backgroundLayout: FrameLayout? = null
    private var isCountdownRunning = false

    /**
     * 声明一个打赏榜单的适配器
     */
    private var giftRankAdapter: GiftRankBefore5Adapter? = null

    private var crownDialog: AlertDialog? = null

    private var lrcView: LrcView? = null

    private var atTarget: String = ""

    private var songQueue: Deque<LiveMemberMusicEntity> =
        LinkedList()
    private var maxChatLength: Int = 110

    private var avatarSize: Int = 50
    private var windowFlags = 33620224

    // 当前打赏榜单的数据
    private var giftRankList: ArrayList<GiftRankItem> = arrayListOf()

    /**
     * PAG 帮助类
     */
    private val pagHelper = PagHelper(this)
    private var currentChooseId: String = ""
    private var chosenSongNum: String = ""
    private var currentSingerUserId = "0"

    private fun dismissLoadingDialog(visible: Boolean) {
        // The dialog is dismissed only when the flag is true. Otherwise nothing happens.
        if (visible) {
            crownDialog?.dismiss()
        }
    }

    /**
     * 填入输入框内容
     */
    private fun handleInputText(text: String) {
        this.showMessageInput()
        EditTextUtils.insertText(mBinding.etInput, text)
        // Keeps the inserted text as the current @ target.
        atTarget = text
    }

    /**
     * 发送聊天文本
     */
    private fun sendChatText(s: String) {
        EditTextUtils.clearText(
            mBinding.etInput
        )
        mBinding.etInput.clearFocus()
        KeyboardUtils.hideSoftInput(this)
        // The input is still cleared and the keyboard hidden, but nothing is added or sent.
        if (isRoomChecker) {
            return
        }
        // Throws NullPointerException when no user info is loaded. The value itself is not used.
        UserManager.getUserInfo()!!
        // Text equal to enterRoomText becomes type -3 and anything else becomes -4. Only -3
        // triggers the refresh and requests below.
        val loveMessage = LiveChatBean.assembleLocalInsertNormalChatMessage(
            if (s == enterRoomText) {
                -3
            } else {
                -4
            }, s, chatroomId
        )
        if (loveMessage != null) {
            mBinding.chatView.addMessage(loveMessage)
            if (loveMessage.messageType == -3) {
                refreshLiveInfo()
                sendInteractionMessage(loveMessage)
                liveViewModel.loadRoomInfo(roomName)
                // Uses dispatcher code 6. dispatchShortUserInfo does not act on 6, so only the
                // current user's cached fields may change.
                liveViewModel.requestShortUserInfo(6, UserManager.getUserId(), roomName)
            }
        }
    }

    /**
     * 更新房间成员数据
     */
    private fun updateRoomMemberData(data: LiveRoomMemberData) {
        // Example: "23456" shows "2w人" and "1500" shows "1k人". Exactly 10000 is not above 10000,
        // so it shows "10k人". Division truncates, and an empty total shows nothing.
        val totalPeople = if (data.total.isEmpty()) {
            ""
        } else {
            try {
                val value = data.total.toInt()
                if (value > 10000) {
                    (value / 10000).toString() + "w人"
                }
                else if (value > 1000) {
                    (value / 1000).toString() + "k人"
                }
                else {
                    value.toString() + "人"
                }
            } catch (ignored: Exception) {
                // Text that is not a number is shown as it came, with "人" added.
                data.total + "人"
            }
        }
        mBinding.tvMemberCount.text = totalPeople
        if (ownerId == UserManager.getUserId()) {
            // An empty or non-numeric count is taken as 0, so the sum below never throws.
            val maleRequestNum = if (data.maleRequestNum.isEmpty()) {
                0
            } else {
                try {
                    data.maleRequestNum.toInt()
                } catch (ignored: java.lang.Exception) {
                    0
                }
            }
            val femaleRequestNum = if (data.femaleRequestNum.isEmpty()) {
                0
            } else {
                try {
                    data.femaleRequestNum.toInt()
                } catch (ignored: java.lang.Exception) {
                    0
                }
            }
            // Only the room owner sees this line. It adds the male and female requests together
            // and reuses the formatted online count.
            mBinding.tvApplyOnline.text = TextFormatter.format(
                "%s申请/%s在线",
                (maleRequestNum + femaleRequestNum), totalPeople
            )
        }
        refreshRoomInfo()
        val sevenList = data.sevenList
        // A null or empty list leaves the previous ranking in place instead of clearing it.
        if (sevenList != null && sevenList.isNotEmpty()) {
            giftRankList.clear()
            giftRankList.addAll(sevenList)
            giftRankAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 显示操作成功
     */
    private fun showOperationSuccess(visible: Boolean) {
        if (visible) {
            ToastUtils.show("操作成功!")
        }
    }

    /**
     * 刷新视图模型
     */
    private fun refreshViewModel() {
        liveViewModel.loadRoomInfo(roomName)
    }

    /**
     * 更新红色徽章
     */
    private fun updateRedBadge(count: Int) {
        // Zero hides the badge but still sets its text. Any count not in 0..99 shows "99+".
        when (count) {
            0 -> {
                backgroundLayout?.let {
                    ViewUtils.gone(it)
                }
                redBadgeText?.text = count.toString()
            }

            in 1..99 -> {
                backgroundLayout?.let {
                    ViewUtils.visible(it)
                }
                redBadgeText?.text = count.toString()
            }

            else -> {
                backgroundLayout?.let {
                    ViewUtils.visible(it)
                }
                redBadgeText?.text = "99+"
            }
        }
    }

    /**
     * 分发短用户信息
     */
    private fun dispatchShortUserInfo(dispatcher: ShortUserInfoDispatcher) {
        // Runs on the UI thread because it changes views and seat lists. Dispatcher codes other
        // than 1, 2 and 4 change only the cached user fields.
        runOnUiThread {
            //记录用户的数据
            if (dispatcher.shortUserInfo.userId == UserManager.getUserId()) {
                UserManager.setBeGuardedNickName(dispatcher.shortUserInfo.beGuardedNickName)
                UserManager.setLoverNickName(dispatcher.shortUserInfo.loverNickName)
                UserManager.setAvatarStrokeUrl(dispatcher.shortUserInfo.avatarStrokeUrl)
                UserManager.setComingEffectsUrl(dispatcher.shortUserInfo.comingEffectsUrl)
                UserManager.setUserLabelUrl(dispatcher.shortUserInfo.userLabelUrl)
                UserManager.setLevelUrl(dispatcher.shortUserInfo.levelUrl)
                UserManager.setMedalUrl(dispatcher.shortUserInfo.medalUrl)
            }
            when (dispatcher.dispatcher) {
                1 -> {
                    dispatcher.shortUserInfo.customOwnerUid = ownerId
                    // A position of "-1" is not bound to any seat. Only the toast is shown.
                    if (dispatcher.shortUserInfo.position != "-1") {
                        // toInt() throws NumberFormatException if userId is not numeric.
                        SeatManager.setUserMuted(dispatcher.shortUserInfo.userId.toInt(), false)
                        mBinding.seatView.bindSeatUid(
                            dispatcher.shortUserInfo.position, dispatcher.shortUserInfo.userId.toInt()
                        )
                        val existUser = SeatManager.findUser(
                            dispatcher.shortUserInfo.userId, onMicUsers
                        )
                        // There is at most one entry per user in onMicUsers. An existing entry is
                        // replaced, and its topGiftSender is carried over to the new one.
                        if (existUser == null) {
                            onMicUsers.add(dispatcher.shortUserInfo)
                            audienceUsers.add(dispatcher.shortUserInfo)
                        } else {
                            dispatcher.shortUserInfo.topGiftSender =
                                existUser.topGiftSender
                            onMicUsers.remove(existUser)
                            onMicUsers.add(dispatcher.shortUserInfo)
                            audienceUsers.add(dispatcher.shortUserInfo)
                        }
                        mBinding.seatView.updateSeatUser(
                            dispatcher.shortUserInfo,
                            ownerId,
                            true
                        )
                        refreshViewModel()
                    } else {
                        ToastUtils.show("远端用户麦位异常!")
                    }
                }

                2 -> {
                    showUserInfoDialog(dispatcher.shortUserInfo)
                }

                4 -> {
                    mBinding.seatView.updateSeatUser(
                        dispatcher.shortUserInfo,
                        ownerId,
                        false
                    )
                }
            }
        }
    }

    /**
     * 处理本地编辑消息
     */
    private fun handleLocalEditMessage(bean: LiveMessageBean) {
        EditTextUtils.clearText(
            mBinding.etInput
        )
        mBinding.etInput.clearFocus()
        KeyboardUtils.hideSoftInput(this)
        val loveMessage = LiveChatBean.assembleLocalInsertEitChatMessage(bean)
        if (loveMessage != null) {
            mBinding.chatView.addMessage(loveMessage)
        }
    }

    /**
     * 处理礼物消息
     */
    private fun handleGiftMessage(bean: LiveMessageBean) {
        val giftMessage = LiveChatBean.assembleLocalInsertGiftChatMessage(bean)
        if (giftMessage != null) {
            mBinding.chatView.addMessage(giftMessage)
            if (bean.giftPlayType == "SPECIAL") {
                showSpecialGift(giftMessage) { }
            }
            else if (bean.giftPlayType == "STROKE") {
                // Code 7 asks for the recipient's info. It is skipped when there is no recipient
                // id.
                if (giftMessage.toUserId.isNotEmpty()) {
                    liveViewModel.requestShortUserInfo(
                        7,
                        giftMessage.toUserId,
                        roomName
                    )
                }
            }
        }
        // The series banner is added even when the chat message could not be assembled. Other play
        // types get no banner.
        if (bean.giftPlayType ==
            "NORMAL" || bean.giftPlayType ==
            "DOUBLEHIT" || bean.giftPlayType ==
            "STROKE" || bean.giftPlayType ==
            "PROP" || bean.giftPlayType ==
            "SPECIAL"
        ) {
            mBinding.giftSeriesView.addGiftSeries(
                LiveGiftSeriesBean(
                    bean.giftId, bean.giftNum,
                    bean.giftName, bean.giftPic,
                    bean.giftPlayType, bean.sex,
                    bean.userId, bean.avatarUrl,
                    bean.nickName, bean.toUserId,
                    bean.toAvatarUrl, bean.toNickName,
                    blindGift = bean.blindGift
                )
            )
        }
        // The prop item is used when either effect field names a bundle, or the effects name the
        // clear-animation file.
        if (bean.giftEffects
                .contains(bundleSuffix) ||
            bean.giftEffects
                .contains(clearAnimFile) ||
            bean.propBundleUrl
                .contains(bundleSuffix)
        ) {
            usePropItem(
                LiveMessageFactory.create(bean)
            )
        }
    }

    /**
     * 处理礼物系列消息
     */
    private fun handleGiftSeriesMessage(bean: LiveGiftSeriesBean) {
        val liveMessage = LiveMessageBean()
        liveMessage.addFriend = "0"
        liveMessage.toNickName = bean.toNickName
        liveMessage.toAvatarUrl = bean.toAvatarUrl
        liveMessage.toUserId = bean.toUserId
        liveMessage.giftId = bean.giftId
        liveMessage.giftName = bean.giftName
        liveMessage.giftPic = bean.giftPic
        // Type -5 marks this as a new gift message sent to the chatroom. Room info is reloaded
        // afterwards.
        liveMessage.messageType = -5
        liveMessage.giftPlayType = bean.giftType
        liveMessage.giftNum = bean.giftNum
        //用户新赠送礼物
        liveViewModel.sendLiveMessage(
            chatroomId, liveMessage
        )
        refreshViewModel()
    }

    /**
     * 处理发送礼物包
     */
    private fun handleSendGiftPacket(sendGiftPacket: SendGiftPacket) {
        sendGift(sendGiftPacket)
    }

    /**
     * A resend takes the same path as a first send.
     */
    private fun handleGiftPacketResend(sendGiftPacket: SendGiftPacket) {
        sendGift(sendGiftPacket)
    }

    /**
     * 处理玫瑰余额
     */
    private fun handleRoseBalance(mine: RoseBalance) {
        val hasFreeTimes = mine.hasFreeTimes
        // A null or empty value is stored as "0". It is both cached and shown in the hint, so they
        // stay the same.
        val count = if (hasFreeTimes.isNullOrEmpty()) "0" else hasFreeTimes
        freeTimes = count
        CacheStore.put(
            "key_user_free_apply_bind_count", count
        )
        updateFreeApplyHint(freeTimes)
    }

    /**
     * 处理更多动作包装
     */
    private fun handleSeatMoreAction(seatMoreActionWrapper: SeatMoreActionWrapper) {
        // Action "2" is acted on only for the room owner. Other actions are ignored here.
        if (seatMoreActionWrapper.action == "2") {
            if (ownerId == UserManager.getUserId()) {
                updateSeatPosition(seatMoreActionWrapper.seatPosition)
            }
        }
    }

    /**
     * 处理红包结果
     */
    private fun handleRedPackResult(result: LiveRedPackResult) {
        // The float shows only when there is a red pack id and the status is 0, 1 or 4. Every
        // other case hides it.
        if (result.redPackId.isNotEmpty()
            && (result.status == "0" || result.status == "1" || result.status == "4")
        ) {
            mBinding.redFloat.floatRootView.let { ViewUtils.visible(it) }
            mBinding.redFloat.floatRootView.bindRedPack(result, roomName)
        } else {
            mBinding.redFloat.floatRootView.let { ViewUtils.gone(it) }
        }
    }

    private fun handleTopThreeAdore(result: TopThreeAdoreBean) {
        mBinding.ivCrown.setSelected(result.canCrown == "1")
        mBinding.seatView.updateCrown(
            result.hasCrown,
            result.list
        )
        // Until this first runs, currentSingerUserId keeps its initial "0".
        currentSingerUserId = result.hasCrown
        val jumpQueueDistancePrice = result.jumpQueueDistancePrice
        // When there is no price, the label is cleared and hidden so old text cannot show.
        if (jumpQueueDistancePrice.isNotEmpty()) {
            mBinding.tvOverTakePrice.let { ViewUtils.visible(it) }
            mBinding.tvOverTakePrice.text =
                "当前插队需" + result.jumpQueueDistancePrice + "玫瑰"
        } else {
            mBinding.tvOverTakePrice.text = ""
            mBinding.tvOverTakePrice.let { ViewUtils.gone(it) }
        }
        val onlineMember = result.onlineMember
        if (onlineMember.isNotEmpty()) {
            // An empty member list leaves the current ranking unchanged.
            runOnUiThread { updateOnlineMembers(onlineMember) }
        }
        // Both the user id and the amount are needed; otherwise the placeholder is shown. The tip
        // follows this order: crowned first, then top level, then a crown that is possible now
        // with a name, and otherwise the distance to the next level.
        if (result.angelRankFirst.userId.isNotEmpty() && result.angelRankFirst.amount.isNotEmpty()) {
            mBinding.groupAngel.let { ViewUtils.visible(it) }
            mBinding.tvNoAngelRank.let { ViewUtils.invisible(it) }
            if (result.angelRankFirst.hasCrowned == "1") {
                if (result.angelRankFirst.canCrownAngelName.isNotEmpty()) {
                    mBinding.tvAngelTip.text = "已加冕为" + result.angelRankFirst.canCrownAngelName
                } else {
                    mBinding.tvAngelTip.text = "已完成本场加冕"
                }
            } else if (result.angelRankFirst.isTop == 1)  {
                mBinding.tvAngelTip.text = "已解锁最高等级殿堂歌神"
            } else if (result.angelRankFirst.canCrown == "1" && result.angelRankFirst.canCrownAngelName.isNotEmpty()) {
                mBinding.tvAngelTip.text = "当前可加冕为" + result.angelRankFirst.canCrownAngelName
            } else {
                mBinding.tvAngelTip.text = "距离" + result.angelRankFirst.nextAngelName + "还差" + result.angelRankFirst.nextAngelDistance + "玫瑰"
            }
            mBinding.angelAvatar.setHeadUrl(
                result.angelRankFirst.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100"
            )
            mBinding.tvAngelName.text = result.angelRankFirst.nickName
        } else {
            mBinding.groupAngel.let { ViewUtils.invisible(it) }
            mBinding.tvNoAngelRank.let { ViewUtils.visible(it) }
        }
    }

    /**
     * 更新在线成员
     */
    private fun updateOnlineMembers(onlineMemberList: List<GiftRankItem>) {
        // This replaces the same list that updateRoomMemberData fills, so the last update to
        // arrive decides what the adapter shows.
        giftRankList.clear()
        giftRankList.addAll(onlineMemberList)
        giftRankAdapter?.notifyDataSetChanged()
    }

    /**
     * 记录日志错误
     */
    private fun logError(e: Throwable) {
        LogUtils.d(this.simpleName2, e)
    }

    /**
     * 更新已点歌曲数量
     */
    private fun updateSongCount(bean: SongCountBean) {
        chosenSongNum = bean.hadChooseSongNum
        currentChooseId = bean.hadChooseSongPeopleNum
        updateChosenSongNum()
        updateChosenSongPeopleNum()
    }

    private fun handleBusEvent(event: String) {
        if (event == "key_bus_show_song_gift_send_dialog") {
            showSongGiftSendDialog("-1")
        }
    }

}
