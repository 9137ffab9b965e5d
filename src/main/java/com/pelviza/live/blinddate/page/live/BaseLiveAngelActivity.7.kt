package com.pelviza.live.blinddate.page.live

import android.text.InputFilter
import android.widget.TextView
import androidx.annotation.CallSuper
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.dialog.pk.AuctionPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.MultiPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.SinglePKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.TeamPKSettingDialog
import com.pelviza.live.blinddate.page.imkit.LiveChatListFragment
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView
import com.pelviza.live.blinddate.page.live.dialog.LiveRoomOnlineMemberActivity
import com.pelviza.live.blinddate.page.live.list.AngelRankActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.widget.view.LiveChatView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.EditTextUtils
import unnamed.H5Urls
import unnamed.LogUtils
import unnamed.MessageTextUtils
import unnamed.MusicPlayer
import unnamed.RoomDialogManager
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils
import unnamed.LiveEventListener

abstract class BaseLiveAngelActivity : BaseLiveActivity(),LiveEventListener {
    protected lateinit var liveInfoPanel: MusicPlayer

    protected val pagHelper = PagHelper(this)

    private var pkRoomId2: String = ""

    private var auctionSenderList: ArrayList<PKMemberItem>? = null

    protected lateinit var liveTimeView: TextView

    protected var cachedRoomState: String = ""

    protected lateinit var angelPresenter: AngelLivePresenter

    private var pkRoomId: String? = null
    private var blueTeamMembers: ArrayList<PKMemberItem>? = null

    @CallSuper
    override fun initView() {
        //天使排行榜
        ViewVisibilityUtils.setOnClick(mBinding.ivGoldRank) {
            val urlDesc = H5Urls.rankUrl + "?roomType=${roomType}&userToken=" + AppUserState.getToken()
            WebViewActivity.startWithUrlHalfHeight(this, urlDesc, "榜单", true)
        }

        ViewVisibilityUtils.setOnClick(mBinding.containerPkTime) {
            try {
                // The PK lists open only when pkRoomId differs from both "" and pkRoomId2.
                // Otherwise only the room owner gets the PK setting dialog, and other users' taps
                // do nothing.
                if (pkRoomId != "" && pkRoomId != pkRoomId2) {
                    //pk中
                    when (roomIdText) {
                        //GROUP-群举，AUCTION-竞拍,SINGLE - 单排
                        "GROUP", "SINGLE" -> {
                            //PK 群举 和单排 排麦
                            if (roomIdText=="SINGLE"){
                                // The dialog is kept in singlePkDialog and shown through that
                                // field, not through the local value.
                                val setSinglePkDialog = SinglePKUserListDataDialog.create(
                                    ownerId,
                                    roomName,
                                    getPkMembers()
                                )
                                setSinglePkDialog.also {
                                     singlePkDialog = it
                                }
                                singlePkDialog?.show(supportFragmentManager)
                            }else if(roomIdText=="GROUP"){
                                //群举
                                //用于pk红蓝双方，左右排数据
                                val list1 = getPkMembers().filter {
                                    it.pkUserGroup == "REDGROUP"
                                }

                                val list2 = getPkMembers().filter {
                                    it.pkUserGroup == "BLUEGROUP"
                                }

                                // Both lists are cleared before refilling, so reopening the dialog
                                // does not stack duplicate members. Members whose pkUserGroup is
                                // neither REDGROUP nor BLUEGROUP land in neither list.
                                pkMembers2.clear()
                                pkGuestMemberList.clear()
                                if (list1.isNotEmpty()) {
                                    pkMembers2.addAll(list1)
                                }
                                if (list2.isNotEmpty()) {
                                    pkGuestMemberList.addAll(list2)
                                }


                                //显示组队列表
                                multiPkUserListDialog =
                                    MultiPKUserListDataDialog.create(ownerId, roomName, pkMembers2, pkGuestMemberList)
                                multiPkUserListDialog?.show(supportFragmentManager)
                            }
                        }

                        "AUCTION" -> {
                            //PK 竞拍 排麦 排行
                            auctionPkUserListDialog = AuctionPKUserListDataDialog.create(
                                ownerId,
                                roomName,
                                getPkType(),
                                getPkMemberList()
                            )

                            auctionPkUserListDialog?.show(supportFragmentManager)
                        }

                    }

                } else {
                    if (ownerId == AppUserState.getUserId()) {
                        //是主播,且没有开始PK
                        TeamPKSettingDialog.create(roomName).show(supportFragmentManager)
                    }
                }
            }catch (e:Exception){
                // Any exception while building or showing a PK dialog is printed and dropped, so
                // the tap never crashes the room.
                e.printStackTrace()
            }
        }

        //快捷送礼
        mBinding.quickSendContainer.setOnGiftQuickSendTickListener(object : GiftQuickSendView.OnTickListener {
            override fun onGiftSend(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?) {
                bean?.let {
                    // A quick gift is sent only when both the gift and the target user are
                    // present. Otherwise the tick is ignored.
                    if (info==null){
                        return
                    }
                    sendGift(it, info, sendFreeType)
                }
            }
            override fun onHidden() {
                ViewVisibilityUtils.gone(mBinding.quickSendContainer)
            }
        })

        //每日之星
        ViewVisibilityUtils.setOnClick(mBinding.containerDayStar) {
            // The user token is appended as the first query parameter of starStreamUrl. An empty
            // URL does nothing.
            if (starStreamUrl.isNotEmpty()) {
                WebViewActivity.startWithUrl(this, starStreamUrl + "?userToken=" + AppUserState.getToken(), "")
            }
        }

        //天使玩法
        ViewVisibilityUtils.setOnClick(mBinding.clAngleRule){
            WebViewActivity.startWithUrl(this, H5Urls.angelRuleUrl, "天使规则")
        }

        //本周天使
        ViewVisibilityUtils.setOnClick(mBinding.clAngelRank){
            AngelRankActivity.start(this, roomName, getCurrentSeatStatus(), "KEY_PAGE_TYPE_ANGLE")
        }

        mBinding.liveSevenSeatView.setOnLiveSevenSeatItemViewClickListener(this)
        //在线用户列表
        ViewVisibilityUtils.setOnClick(mBinding.tvOnlineMore){
            LiveRoomOnlineMemberActivity.start(this, roomName, roomId, ownerId)
        }

        ViewVisibilityUtils.setOnClick(mBinding.liveRoomStateView) {
            finish()
        }

        liveViewModel.loadingState.observe(this) { getLoadingChanged(it) }


        liveViewModel.toastMessage.observe(this) {
           showToast(it)
        }

        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            onHotValueChanged(height)
        }

        // Tapping the empty layer closes the search box and also hides the keyboard.
        ViewVisibilityUtils.setOnClick(mBinding.emptyLayerView) {
            dismissSearchBox()
            KeyboardUtils.hideSoftInput(this)
        }

        //关闭直播
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivCloseLive) {
            startBlindRoom()
        }

        // liveInfoPanel is lateinit and must be assigned here, before it is registered with
        // RoomDialogManager.
        liveInfoPanel = MusicPlayer(this)
        RoomDialogManager.getInstance().registerOnRoomListener(liveInfoPanel)

        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.tvChat) {
            endBlindRoom()
        }
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivPrivateChat) {
            try {
                LiveChatListFragment().show(supportFragmentManager, "ChatListFragment")
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        // Input is capped at 150 characters as typed. Pasted text longer than that is cut to 150.
        mBinding.etInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(150))
        //发送消息
        ViewVisibilityUtils.setOnClick(mBinding.tvSendMessage) {
            //发送消息
            val content = MessageTextUtils.format(EditTextUtils.getText(mBinding.etInput))

            // Text that is empty after formatting sends nothing and shows no toast.
            if (content.length > 0) {
                // Patrol-mode users get a toast instead of sending.
                if (isRoomChecker()) {
                    ToastUtils.show(getString(R.string.text_msg_unable_patrol_mode))
                    return@setOnClick
                } else {
                    //发送消息
                    val liveMessageBean = LiveMessageBean()
                    liveMessageBean.beGuardedNickName = AppUserState.getNickName()
                    liveMessageBean.loverNickName = AppUserState.getLoverNickName()

                    // An @ message needs an "@" and the current target uid somewhere in the
                    // content. The first currentPkUid.length characters are dropped from the
                    // displayed text. For example, with currentPkUid "@Amy" and content "@Amy hi",
                    // text becomes " hi".
                    if (content.contains("@") && currentPkUid.isNotEmpty() && content.contains(currentPkUid)) {
                        //包含@语句的内容
                        liveMessageBean.messageType = -6
                        liveMessageBean.text = content.subSequence(currentPkUid.length, content.length).toString()
                        liveMessageBean.eit = currentPkUid
                        setSeatPosition("")
                        // The server call gets the full content, while the bean carries the
                        // shortened text and the target in eit.
                        liveViewModel.sendAtMessage(chatroomId,content, liveMessageBean)
                    } else {
                        liveMessageBean.text = content
                        // Every message that is not an @ message goes out as type -4 with the
                        // content unchanged.
                        liveMessageBean.messageType = -4
                        liveViewModel.sendNormalMessage(chatroomId,content,liveMessageBean)
                    }
                }
            }
        }

        //点击礼物
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivGift) {
            mBinding.quickSendContainer.hide()
            // anchorItem must be set before the gift button is tapped, because the !! throws
            // otherwise.
            anchorItem!!.apply {
                // Arguments are positional and must follow the ShortUserInfo constructor order
                // exactly.
                val user = ShortUserInfo(age,avatarUrl,null,null,city,null,null,nickName,
                    position,null,
                    userId, null,sex,null, null,null,
                    null,null,null,false,true,null,
                    true)

                showGiftDialog(user)
                // The analytics event is logged after the gift dialog opens, tagged with the room
                // type as its source and the room name.
                val hashMap: HashMap<String, Any> = HashMap<String, Any>()
                val fjStaticTime = TimeUtils.getFjStaticTime()
                hashMap["fjTime"] = fjStaticTime
                hashMap["sex"] = AppUserState.getSex()
                hashMap["source"] = this@BaseLiveAngelActivity.roomType
                hashMap["roomName"] = this@BaseLiveAngelActivity.roomName
                MobclickAgent.onEventObject(this@BaseLiveAngelActivity, "event_sendGiftBtnClick", hashMap)
            }
        }


        mBinding.liveChatView.setOnLiveChatViewClickListener(object : LiveChatView.OnLiveChatViewClickListener {
            override fun onChatItemClick(liveChatBean: LiveChatBean) {
                // Chat message types: -8 opens a red packet, -9 and -11 refresh the PK state, and
                // -12 is a group invite.
                if (liveChatBean.messageType == -8) {
                    //红包类型
                    showRedPackDialog(
                        liveChatBean.redPackType,
                        liveChatBean.redPackId,
                        liveChatBean.redTotalAmount,
                        liveChatBean.redStatus,
                    )
                } else if (liveChatBean.messageType == -9 || liveChatBean.messageType == -11) {
                    //排行条
                    refreshPkState()
                } else if (liveChatBean.messageType == -12) {
                    //邀请你入群
                    if(liveChatBean.isGroupMember=="1"){
                        ToastUtils.show("已加群!")
                    }else{
                        liveViewModel.joinGroup(liveChatBean.groupId,roomName)
                    }
                }
            }

            override fun onSystemItemClick(liveChatBean: LiveChatBean) {
                val url = liveChatBean.systemUrl
                LogUtils.d(logTag, "title:" + liveChatBean.systemTitle + ",content=" + liveChatBean.systemContent + ",url=" + url)
                // System items with an empty URL are only logged and open nothing.
                if (url.length > 0) {
                    //跳转H5
                    WebViewActivity.startWithUrl(this@BaseLiveAngelActivity, url, "")
                }
            }

            override fun onUserItemClick(liveChatBean: LiveChatBean) {
                val userId = liveChatBean.userId
                //个人详情
                if (userId.isNotEmpty()) {
                    // Profile actions are allowed only for the room owner, when canViewProfile is
                    // "1", or while the user is on a mic.
                    if (ownerId == AppUserState.getUserId() || canViewProfile == "1" || isOnMic()) {
                        liveViewModel.sendUserAction(2, liveChatBean.userId,roomName)
                    }
                }
            }
        })

        //分享按钮
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivShare) {
            refreshPkState()
        }
    }



    override fun onSeatItemClick(seatShortUserInfo: ShortUserInfo) {
        // Tapping your own seat shows your info. Tapping another seat marks that user selected and
        // opens the gift dialog for them.
        if(seatShortUserInfo.userId==AppUserState.getUserId()){
            //点击自己头像
            showUserInfoDialog(seatShortUserInfo)
        }else{
            //点击别人送礼
            seatShortUserInfo.selected=true
            showGiftDialog(seatShortUserInfo)
        }
    }

}
