package com.pelviza.live.blinddate.page.live

import android.text.InputFilter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.imkit.LiveChatListFragment
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView
import com.pelviza.live.blinddate.page.live.dialog.LiveRoomOnlineMemberActivity
import com.pelviza.live.blinddate.page.live.dialog.SongRoomOptionSettingDialog
import com.pelviza.live.blinddate.page.live.ktv.dialog.MusicSettingDialog
import com.pelviza.live.blinddate.page.live.list.AngelRankActivity
import com.pelviza.live.blinddate.page.live.seven.LiveGiftRankActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.widget.LrcControlView
import com.pelviza.live.blinddate.widget.dialog.ConfirmCancelDialog
import com.pelviza.live.blinddate.widget.view.LiveChatView
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import io.agora.lrcview.LrcView
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.ChatTextFormatter
import unnamed.EditTextUtils
import unnamed.H5Urls
import unnamed.LiveEventListener
import unnamed.LiveRoomCallback
import unnamed.LogUtils
import unnamed.MusicPlayer
import unnamed.RoomDialogManager
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils
import unnamed.WindScreenMessage
import java.util.HashMap

abstract class BaseLiveSingActivity : BaseLiveActivity(), LiveEventListener,
    LiveRoomCallback {

    private var roomListener: MusicPlayer? = null

    var redBadgeText: TextView? = null
    var backgroundLayout: FrameLayout? = null

    var countdownTimer: AngelLivePresenter? = null

    private var isCountdownRunning = false
    var giftRankAdapter: GiftRankBefore5Adapter? = null
    var lrcView: LrcView? = null

    var atTarget: String = ""
    private var maxChatLength = 110
    private var avatarSize = 50

    private var windowFlags = 33620224

    override fun initExtras() {
        super.initExtras()
        // The sing room background and the three banner views are set up before initBanners runs.
        rootContainer?.setBackgroundResource(R.drawable.sing_room_bg)
        bottomBannerPager = findViewById(R.id.sevenBannerViewPager)
        bannerIndicator = findViewById(R.id.indicatorView)
        liveBannerPager = findViewById(R.id.bottomBanner)

        initBanners()
    }

    @CallSuper
    override fun initView() {
        ViewVisibilityUtils.setOnClick(mBinding.clAngelRank) {
            AngelRankActivity.start(this, roomName, hasCrown, "KEY_PAGE_TYPE_SING")
        }
        ViewVisibilityUtils.setOnClick(mBinding.ivSingRank) {
            // The room type and user token are appended as query parameters, for example
            // "<rankUrl>?roomType=2&userToken=abc".
            WebViewActivity.startWithUrlHalfHeight(
                this@BaseLiveSingActivity,
                H5Urls.instance.rankUrl() + "?roomType=${roomType}&userToken=${AppUserState.getToken()}",
                "榜单",
                true
            )
        }
        mBinding.quickSendContainer.setOnGiftQuickSendTickListener(object :
            GiftQuickSendView.OnGiftQuickSendTickListener {
            override fun onSend(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?) {
                // A quick-send tick without both a gift and a recipient is dropped silently.
                if (bean != null && info != null) {
                    sendGift(bean, info, sendFreeType)
                }
            }

            override fun onFinish() {
                ViewVisibilityUtils.hide(mBinding.quickSendContainer)
            }
        })
        ViewVisibilityUtils.setOnClick(mBinding.clAngleRule) {
            WebViewActivity.startWithUrl(this, H5Urls.instance.angelRuleUrl(), "规则")
        }
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivCloseLive) {
            closeLive()
        }
        ViewVisibilityUtils.setOnClick(mBinding.llOwnerChoose) {
            // The owner and users on the mic open the song chooser. Everyone else gets the song
            // gift dialog with "-1".
            if (ownerId == AppUserState.getUserId() || isOnMic()) {
                showChooseSongDialog()
            } else {
                showSongGiftSendDialog("-1")
            }
        }
        mBinding.lrcControlView.setOnLrcPanelClickListener(object : LrcControlView.OnLrcPanelClickListener {
            override fun onSongListClick() {
                showSongPlayListDialog()
            }

            override fun onSettingClick() {
                SongRoomOptionSettingDialog.newInstance(roomName)
                    .show(supportFragmentManager)
            }

            override fun onStopSongClick() {
                val confirmTips = getString(R.string.text_stop_current_living_song)
                // The listener is attached right after show() inside the same apply block, so
                // clicks route to ConfirmDialogListener.
                ConfirmCancelDialog.newInstance(confirmTips).apply {
                    this.show(supportFragmentManager)
                    this.setOnQuickDialogClickListener(ConfirmDialogListener(this@BaseLiveSingActivity))
                }
            }

            override fun onMusicSettingClick() {
                MusicSettingDialog().showDialog(
                    supportFragmentManager,
                    isCountdownRunning,
                    maxChatLength,
                    avatarSize,
                    windowFlags,
                    songController?.songList(),
                    MusicSettingCallback(this@BaseLiveSingActivity)
                )
            }

            // Seek and drag events from the lyric panel are ignored here.
            override fun onProgressChanged(progress: Long) {}
            override fun onStartTrackingTouch() {}
            override fun onStopTrackingTouch() {}
        })

        ViewVisibilityUtils.setOnClick(mBinding.containerDayStar) {
            // With no dayStarUrl the click does nothing. Otherwise the token is appended as a
            // query parameter.
            if (dayStarUrl.isNotEmpty()) {
                WebViewActivity.startWithUrl(
                    this,
                    dayStarUrl + "?userToken=${AppUserState.getToken()}",
                    ""
                )
            }
        }
        mBinding.sevenSeatView.setOnLiveSevenSeatItemViewClickListener(this)
        ViewVisibilityUtils.setOnClick(mBinding.tvOnlineMore) {
            LiveRoomOnlineMemberActivity.start(
                this,
                roomName,
                roomId,
                ownerId
            )
        }
        // Tapping the room state view closes this activity.
        ViewVisibilityUtils.setOnClick(mBinding.liveRoomStateView) { finish() }
        liveViewModel.permissionResultLiveData.observe(this) {
            onPermissionResult(this, it)
        }
        liveViewModel.toastLiveData.observe(this) {
            showToast(it)
        }
        KeyboardUtils.registerSoftInputChangedListener(this) { onProgressChanged2(this, it) }
        ViewVisibilityUtils.setOnClick(mBinding.emptyLayerView) {
            hideChatInputLayout()
            KeyboardUtils.e(this)
        }
        // The MusicPlayer is kept in roomListener, so the same instance that was registered can be
        // referred to later.
        roomListener = MusicPlayer(this, this)
        RoomDialogManager.instance().registerOnRoomListener(roomListener)
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.tvChat) {
            showChatInputLayout()
        }
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivPrivateChat) {
            // Any exception while showing the chat list is printed and swallowed, so the click
            // cannot crash the room.
            try {
                val chatListFragment = LiveChatListFragment()
                chatListFragment.show(supportFragmentManager, "ChatListFragment")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Typed input is capped at 50 characters. This is separate from maxChatLength, which only
        // goes to MusicSettingDialog.
        mBinding.etInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        ViewVisibilityUtils.setOnClick(mBinding.tvSendMessage) {
            val text = ChatTextFormatter.format(EditTextUtils.getText(mBinding.etInput))
            if (text.isNotEmpty()) {
                // In patrol mode a non-empty message is refused with a toast. The input text is
                // left as it was.
                if (isPatrolMode()) {
                    ToastUtils.show(getString(R.string.text_msg_unable_patrol_mode))
                    return@setOnClick
                }
                val bean = LiveMessageBean()
                bean.beGuardedNickName = AppUserState.getBeGuardedNickName()
                bean.loverNickName = AppUserState.getLoverNickName()
                // 以@对象开头的消息作为艾特消息发送，正文去掉@前缀
                if (text.startsWith("@") && atTarget.isNotEmpty() && text.startsWith(atTarget)) {
                    bean.messageType = -6
                    bean.text = text.subSequence(atTarget.length, text.length).toString()
                    bean.eit = atTarget
                    // The target is cleared after one use, so the next message is plain unless a
                    // new target is set.
                    atTarget = ""
                    liveViewModel.sendAtMessage(chatRoomId, text, bean)
                } else {
                    bean.text = text
                    bean.messageType = -4
                    liveViewModel.sendTextMessage(chatRoomId, text, bean)
                }
            }
        }
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivGift) {
            // The quick-send view is reset before the dialog opens. The anchor is passed with
            // selected and isAnchor set, so the dialog defaults to gifting the anchor.
            mBinding.quickSendContainer.reset()
            val item = anchorItem!!
            val info = ShortUserInfo(
                age = item.age,
                avatarUrl = item.avatarUrl,
                city = item.city,
                nickName = item.nickName,
                position = item.position,
                userId = item.userId,
                sex = item.sex,
                selected = true,
                isAnchor = true
            )
            showGiftDialog(info)
            // Analytics for the gift button use the keys fjTime, sex, source and roomName.
            // Renaming them changes the reported event data.
            val map: MutableMap<String?, Any?> = HashMap()
            val fjTime: String = TimeUtils.getFjStaticTime()
            map["fjTime"] = fjTime
            map["sex"] = AppUserState.getSex()
            map["source"] = roomType
            map["roomName"] = roomName
            MobclickAgent.onEventObject(
                this@BaseLiveSingActivity,
                "event_sendGiftBtnClick",
                map
            )
        }

        mBinding.liveChatView.setOnLiveChatViewClickListener(object :
            LiveChatView.OnLiveChatViewClickListener {
            override fun onItemClick(liveChatBean: LiveChatBean) {
                // Only red pack (-8), share (-9, -11) and group (-12) messages react to a tap;
                // other types do nothing.
                if (liveChatBean.messageType == -8) {
                    showRedPackDialog(
                        liveChatBean.redPackType,
                        liveChatBean.redPackId,
                        liveChatBean.redTotalAmount,
                        liveChatBean.redStatus
                    )

                } else if (liveChatBean.messageType == -9 || liveChatBean.messageType == -11) {
                    showShareDialog()
                } else if (liveChatBean.messageType == -12) {
                    // An isGroupMember of "1" means the user already joined, so no join request is
                    // sent.
                    if (liveChatBean.isGroupMember == "1") {
                        ToastUtils.show(getString(R.string.text_had_join_group))
                    } else {
                        liveViewModel.joinGroup(liveChatBean.groupId, roomName)
                    }
                }
            }

            override fun onSystemMessageClick(liveChatBean: LiveChatBean) {
                val url = liveChatBean.systemUrl
                LogUtils.d(
                    activityContext,
                    "title:" + liveChatBean.systemTitle + ",content=" + liveChatBean.systemContent + ",url=" +
                            url
                )
                if (url.isNotEmpty()) {
                    WebViewActivity.startWithUrl(this@BaseLiveSingActivity, url, "")
                }
            }

            override fun onUserNameClick(liveChatBean: LiveChatBean) {
                // A profile loads only when the message has a userId and the viewer is the owner,
                // has canViewProfile "1", or is on the mic.
                if ((liveChatBean.userId.isNotEmpty()) && (ownerId == AppUserState.getUserId() || canViewProfile == "1" || isOnMic())) {
                    liveViewModel.loadUserInfo(
                        2,
                        liveChatBean.userId,
                        roomName
                    )
                }
            }
        })

        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivShare) {
            showShareDialog()
        }
    }

    protected var currentChooseId = ""
    protected var chosenSongNum = ""

    // 点击事件
    override fun onSeatClick(seatShortUserInfo: ShortUserInfo) {
        // Tapping your own seat shows your info. For any other seat, the user is marked selected
        // first, so the gift dialog opens with them as the recipient.
        if (seatShortUserInfo.userId == AppUserState.getUserId()) {
            showUserInfoDialog(seatShortUserInfo)
        } else {
            seatShortUserInfo.selected = true
            showGiftDialog(seatShortUserInfo)
        }
    }

    private var currentSingerUserId = "0"

    override fun onTextMessage(textBean: LiveChatBean) {
        mBinding.liveChatView.addMessage(textBean)
    }

    override fun onLuckRoseMessage(luckRoseBean: LuckRoseBean) {
        // A luck rose without marquee text adds nothing to the wind screen.
        if (luckRoseBean.marqueeMessage.isNotEmpty()) {
            mBinding.windScreenView.add(
                WindScreenMessage(
                    luckRoseBean.marqueeMessage,
                    luckRoseBean.windScreenBgImageUrl,
                    luckRoseBean.buttonText,
                    luckRoseBean.buttonTextColor,
                    luckRoseBean.windScreenType
                )
            )
        }
    }

    override fun onRedPackStatus(redPackId: String, redStatus: String) {
        // Status updates without a red pack id are ignored.
        if (redPackId.isNotEmpty()) {
            mBinding.liveChatView.updateRedPackStatus(redPackId, redStatus)
        }
    }

    override fun onSeatGiftRankClick(seatShortUserInfo: ShortUserInfo) {
        LiveGiftRankActivity.start(
            this,
            seatShortUserInfo.userId,
            seatShortUserInfo.nickName,
            roomName
        )

    }

}
