/*
 * Runs an angel live room screen: a base activity that reacts to RTC, IM, event-bus and view-model
 * events for seats, chat, gifts, PK contests, crowns and the room's lifecycle. Companion functions
 * hold much of the per-event logic and take the activity as a parameter, while instance handlers
 * mostly hop to the UI thread with runOnUiThread and delegate to them. State is shared through
 * mutable lists (onMicUsers, waitingUsers, audienceUsers, giftRankItems and the PK member lists)
 * and through the PK fields pkType2, pkRoomId and pkCountDownSeconds, which updatePkState rewrites
 * from each GoldPKData. Most server replies reach the screen through LiveData observers registered
 * in initData, so a request made in one method usually comes back through another.
 */
package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pelviza.live.blinddate.databinding.ActivityBaseLiveAngelBinding
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfoAssembleHelper
import com.pelviza.live.blinddate.entity.live.TopThreeAdoreBean
import com.pelviza.live.blinddate.page.dialog.pk.AuctionPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.MultiPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.SinglePKUserListDataDialog
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import io.rong.imkit.manager.IUnReadMessageObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.DensityUtils
import unnamed.GiftEffectManager
import unnamed.LiveEventListener
import unnamed.LogUtils
import unnamed.SeatApi
import unnamed.SeatManager
import unnamed.SpUtils
import unnamed.ToastUtils
import unnamed.gone
import unnamed.hide
import unnamed.show
import io.reactivex.disposables.Disposable
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.SeatMoreActionWrapper
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.LiveRedPackResult
import com.pelviza.live.blinddate.entity.live.LiveRoomMemberData
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.ShortUserInfoDispatcher
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.pelviza.live.blinddate.widget.view.RedFloatingView
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.EditTextUtils
import unnamed.FormatUtils
import unnamed.MusicPlayer
import unnamed.ChatNavigator
import unnamed.ViewVisibilityUtils
import android.view.ViewStub
import com.pelviza.live.blinddate.entity.CrownSearchResultPacket
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.CrownItem
import com.pelviza.live.blinddate.entity.live.SevenLiveIncomeBean
import com.pelviza.live.blinddate.page.dialog.pk.AuctionEventDialog
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.banner.BannerView
import unnamed.CrownAdapter
import unnamed.CurrentSongHolder
import unnamed.GiftEffectData
import unnamed.ViewUtils
import unnamed.applyScheduler
import io.reactivex.Observable
import com.pelviza.live.blinddate.page.dialog.pk.MultiPkResultDialog
import com.pelviza.live.blinddate.widget.view.anim.EnterAnimView
import com.umeng.analytics.MobclickAgent
import unnamed.EnterAnimBean
import unnamed.RxTimer
import unnamed.TimeUtils
import unnamed.invisible
import unnamed.visible
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.CustomApplication
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.widget.bubbledrag.MessageBubbleView
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import unnamed.AvatarUtils
import unnamed.EffectFileUtils
import unnamed.RoomDialogManager
import unnamed.WindScreenBean
import android.widget.ImageView
import com.pelviza.live.blinddate.page.live.relation.GuardListActivity
import com.pelviza.live.blinddate.page.live.relation.LoverInfoActivity
import com.pelviza.live.blinddate.page.live.seven.LiveGiftRankActivity
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.blinddate.widget.view.CityView
import com.pelviza.live.blinddate.widget.view.GoodUserIdView
import com.pelviza.live.blinddate.widget.view.LevelView
import com.pelviza.live.blinddate.widget.view.SexAgeView
import com.zhpan.indicator.IndicatorView
import com.gyf.immersionbar.ImmersionBar
import unnamed.defaultHeaderRes
import com.bumptech.glide.Glide
import android.text.InputFilter
import com.pelviza.live.blinddate.page.dialog.pk.TeamPKSettingDialog
import com.pelviza.live.blinddate.page.imkit.LiveChatListFragment
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView
import com.pelviza.live.blinddate.page.live.dialog.LiveRoomOnlineMemberActivity
import com.pelviza.live.blinddate.page.live.list.AngelRankActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.widget.view.LiveChatView
import unnamed.H5UrlConfig
import unnamed.ChatTextFilter
import android.view.KeyEvent
import com.pelviza.live.blinddate.entity.im.PKStatusBean
import com.pelviza.live.blinddate.entity.im.EventLivingChanged
import unnamed.LiveEventBusHelper
import com.pelviza.live.blinddate.entity.LiveAnchorItem

/**
 * Abstract base for the angel room screens; activityTag is handed straight to BaseLiveActivity.
 * The override methods below answer callbacks declared by BaseLiveActivity or LiveEventListener,
 * and nearly all of them end in one of the companion functions or in updatePkState.
 */
abstract class BaseLiveAngelActivity(
    activityTag: String = ""
) : BaseLiveActivity(activityTag), LiveEventListener {
    /**
     * Holds the crown detail dialog built in showCrownDetail, so dismissAlertDialog can close it
     * once the crownSucceed observer reports true; it stays null until the first crown dialog is
     * created.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * True when the room owner's anchor item belongs to the current user; set once in
     * initLiveViews. setLiveState uses it to choose owner or guest controls and refreshOwnerSeat
     * passes it to the seat view.
     */
    private var angelMode = false
    /**
     * Cleared on the owner's close path in showCloseRoomDialog.
     */
    val extraParams = HashMap<String, String>()
    /**
     * Last value passed to onHotValueChanged, which is the soft keyboard height reported by
     * KeyboardUtils. A new value below it means the keyboard shrank, and the message input is
     * hidden then.
     */
    var lastHotValue = 0
    var tipTextView: TextView? = null
    var floatContainer: FrameLayout? = null
    var unreadMessageObserver: IUnReadMessageObserver? = null
    /**
     * Adapter for the horizontal onlineRecycler, built over giftRankItems in initLiveViews. It is
     * only notified after the list has been replaced, so it must keep wrapping the same list
     * object.
     */
    var giftRankAdapter: GiftRankBefore5Adapter? = null


    /**
     * Backing list of giftRankAdapter. It is always replaced in place (clear, then addAll) so the
     * adapter keeps its reference, and onRecyclerItemClick indexes it with the adapter position.
     */
    private var giftRankItems = arrayListOf<GiftRankItem>()

    /**
     * Copy of hasCrown from the latest TopThreeAdoreBean; passed to AngelRankActivity when the
     * weekly angel panel is clicked.
     */
    var crownState = "0"

    /**
     * The three PK list dialogs are kept in fields so the end of a PK (in updatePkState or
     * onCountDownTick) can dismiss whichever of them is open.
     */
    var singlePkUserListDialog: SinglePKUserListDataDialog? = null
    var multiPkUserListDialog: MultiPKUserListDataDialog? = null
    var auctionPkUserListDialog: AuctionPKUserListDataDialog? = null
    /**
     * Upper bound for the PK end distance: 99 × 60 × 60 × 1000 = 356,400,000. In updatePkState a
     * gap between pkEndTime and now larger than this hides the PK timer instead of starting a
     * countdown.
     */
    val createTime = 99 * 60 * 60 * 1000L

    /**
     * Checked together with pkType2 in stayInRoomAfterStopLive to decide whether PK data must be
     * refreshed after leaving a seat.
     */
    private var pkType = ""
    /**
     * PK type from the latest GoldPKData: "SINGLE", "GROUP", "AUCTION" or empty when no PK is
     * running. Seat join and leave handlers send sendRoomEnterNotice only while it is non-empty,
     * and the PK panel click picks its dialog from it.
     */
    var pkType2 = ""

    /**
     * Subscription of the 60-second timer started in onJoinRoomSuccess; also added to disposables
     * and disposed again in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Last value emitted by the PK end countdown. 0 means no countdown is running; updatePkState
     * only starts RxTimer.countDown while it is 0, so repeated PK pushes for the same contest do
     * not start a second timer.
     */
    var pkCountDownSeconds = 0L
    var pkCountState = 0
    /**
     * Subscription of the PK end countdown, set by bindPkEndDisposable. It is disposed when the PK
     * ends, when endPkSucceed fires, and when the end-countdown bus event arrives.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Held for other members of the class; nothing in the code shown here assigns it.
     */
    var roomDisposable: Disposable? = null

    /**
     * Copy of userPkData from the latest SINGLE or GROUP push; the single list dialog shows it,
     * and a GROUP click splits it into red and blue teams.
     */
    private var pkMembers = arrayListOf<PKMemberItem>()
    /**
     * Blue-team members, refilled from pkMembers each time the GROUP list dialog is opened;
     * multiPkMembers holds the red team in the same way.
     */
    private var blueTeamMembers = arrayListOf<PKMemberItem>()
    /**
     * Bidders from the latest running auction, refilled in updatePkState and handed to the auction
     * list dialog.
     */
    private var auctionSenderList = arrayListOf<PKMemberItem>()
    private var multiPkMembers = arrayListOf<PKMemberItem>()
    /**
     * Holds data.pkStatus from the latest GoldPKData, not a room id. It is compared with
     * pkStartStatus ("1", running) and pkRoomId2 ("2", ended); empty together with an empty
     * pkType2 means no PK at all.
     */
    var pkRoomId = ""
    private val pkStartStatus = "1"
    private val pkRoomId2 = "2"
    /**
     * Retrofit-style SeatApi proxy from ApiProvider, used only by fetchGoldPkData.
     */
    private val liveRoomApi = ApiProvider.getInstance().create(SeatApi::class.java)


    /**
     * Companion functions take the activity explicitly; being inside the class they can read and
     * write its private fields, such as giftRankItems, alertDialog and countdownDisposable.
     */
    companion object {
        // Called from onLocalVideoStateChanged with sourcePos as state. Only state 2 redraws the
        // current user's own seat; every other value does nothing.
        fun onLocalSeatStateChanged(
            state: Int,
            activity: BaseLiveAngelActivity,
        ) {
            if (state == 2) {
                activity.mBinding.sevenView.refreshSeat(AppUserState.getUserId())
            }
        }

        // Dismisses the crown dialog only when the crownSucceed value is true; a false value
        // leaves it open so the user can retry.
        fun dismissAlertDialog(
            activity: BaseLiveAngelActivity,
            it: Boolean,
        ) {
            if (it) activity.alertDialog?.dismiss()
        }

        // Fills the angel rank panel from a TopThreeAdoreBean: the crown button's selected state,
        // the crowns on the seat view, crownState, the online rank list, and a text for the
        // first-ranked angel.
        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        fun updateAngelRank(
            activity: BaseLiveAngelActivity,
            info: TopThreeAdoreBean,
        ) {
            activity.mBinding.ivUpgrade.isSelected = info.canCrown == "1"
            activity.mBinding.sevenView.updateCrown(
                info.hasCrown, info.list
            )
            activity.crownState = info.hasCrown
            if (info.onlineMember.isNotEmpty()) {
                activity.runOnUiThread { refreshOnlineMembers(activity, info.onlineMember) }
            }
            // The lambda parameter shadows the outer info, so from here on info is angelRankFirst,
            // not the whole TopThreeAdoreBean.
            info.angelRankFirst.let { info ->
                if (info.userId.isNotEmpty() && info.amount.isNotEmpty()) {
                    activity.mBinding.groupAngel.show()
                    activity.mBinding.tvNoAngelRank.gone()
                    // The label is chosen in priority order: already crowned, then top level
                    // reached (isTop 1), then crown available with a name, and otherwise the rose
                    // distance to the next level. For example hasCrowned "0", isTop 0 and canCrown
                    // "0" with nextAngelName "A" and nextAngelDistance "50" gives the distance
                    // text naming A and 50.
                    if (info.hasCrowned == "1") {
                        if (info.canCrownAngelName.isNotEmpty()) {
                            activity.mBinding.tvAngelRank.text =
                                "已加冕为${info.canCrownAngelName}"
                        } else {
                            activity.mBinding.tvAngelRank.text = "已完成本场加冕"
                        }
                    } else {
                        if (info.isTop == 1) {
                            activity.mBinding.tvAngelRank.text =
                                "已解锁最高等级${info.canCrownAngelName}"
                        } else {
                            if (info.canCrown == "1" && info.canCrownAngelName.isNotEmpty()) {
                                activity.mBinding.tvAngelRank.text =
                                    "当前可加冕为${info.canCrownAngelName}"
                            } else {
                                activity.mBinding.tvAngelRank.text =
                                    "距离${info.nextAngelName}还差${info.nextAngelDistance}玫瑰"
                            }
                        }
                    }
                    LogUtils.info(activity.simpleName2, "设置天使排行 $info")
                    // The avatar URL gets an image-processing query that asks the storage service
                    // for a fit within 100 × 100 pixels, keeping the download small.
                    activity.mBinding.angelHeadView.setHeadUrl("${info.avatarUrl}?x-oss-process=image/resize,m_lfit,h_100,w_100")
                    activity.mBinding.tvAngelName.text = info.nickName
                } else {
                    activity.mBinding.groupAngel.gone()
                    activity.mBinding.tvNoAngelRank.show()
                }
            }
        }

        // Replaces the rank list in place and notifies the adapter. The adapter is nullable, so a
        // call before initLiveViews only changes the list.
        fun refreshOnlineMembers(
            activity: BaseLiveAngelActivity,
            onlineMemberList: List<GiftRankItem>,
        ) {
            activity.giftRankItems.clear()
            activity.giftRankItems.addAll(onlineMemberList)
            activity.giftRankAdapter?.notifyDataSetChanged()
        }

        // Runs when endPkSucceed fires: it clears the PK status, stops the countdown and zeroes
        // pkCountDownSeconds so the next PK may start a new timer. The Boolean argument is not
        // read.
        fun onPkReset(activity: BaseLiveAngelActivity, it: Boolean?) {
            activity.pkRoomId = ""
            activity.countdownDisposable?.dispose()
            activity.pkCountDownSeconds = 0
        }

        // The bus channel and its payload use the same key string; any other payload is ignored.
        fun onEndPkCountDownEvent(activity: BaseLiveAngelActivity, it: String) {
            if (it == "key_bus_end_pk_count_down_time") {
                activity.countdownDisposable?.dispose()
                activity.pkCountDownSeconds = 0
            }
        }


        // Rebuilds onMicUsers from the room's anchor list and redraws every seat. Each anchor's
        // remote stream is unmuted, and userId.toInt() throws on a non-numeric id.
        @SuppressLint("SetTextI18n")
        fun refreshAnchorList(
            activity: BaseLiveAngelActivity,
            info: LiveRoomInfoBean,
        ) {
            // apply returns the list itself, so the clearing check and the forEach work on the
            // same list. When anchorList is empty nothing is cleared and setSeatUsers redraws the
            // lists as they were.
            info.anchorList.apply {
                if (isNotEmpty()) {
                    activity.onMicUsers.clear()
                    activity.waitingUsers.clear()
                }
            }.forEach {
                SeatManager.muteRemoteStream(it.userId.toInt(), false)
                val assembleLiveAnchor = ShortUserInfoAssembleHelper.assembleLiveAnchor(
                    it, activity.ownerId
                )
                activity.onMicUsers.add(assembleLiveAnchor)
            }

            activity.mBinding.sevenView.setSeatUsers(activity.ownerId, activity.onMicUsers)
        }

        // Only logs; the seats keep their current state when the room fetch fails.
        fun onRoomInfoError(
            activity: BaseLiveAngelActivity,
            it: Throwable,
        ) {
            LogUtils.error(activity.simpleName2, it)
        }

        // Moves the apply container so its top sits 40 dp above the bottom of the seat view. For
        // example a seat view 900 px tall on a density-3 screen gives 900 − 120 = 780 px.
        fun adjustSeatBottomMargin(activity: BaseLiveAngelActivity) {
            val params =
                activity.mBinding.flApplyContainer.layoutParams as FrameLayout.LayoutParams
            params.topMargin = activity.mBinding.sevenView.height -
                DensityUtils.dp2px(40.0f).toInt()
            activity.mBinding.flApplyContainer.layoutParams = params
        }

        // Looks up the seat user by the uid's string form; the result may be null and is passed
        // through to updateMute as it is.
        fun updateSeatMute(
            activity: BaseLiveAngelActivity,
            uid: Int,
            isMute: Boolean,
        ) {
            val findUserInfo = activity.onMicUsers.find { it.userId == "$uid" }
            activity.mBinding.sevenView.updateMute(
                findUserInfo, uid.toString(), isMute
            )
        }

        // A remote user joined the RTC channel. setLiveState(0) makes the room visible, since 0 is
        // View.VISIBLE. A guest not yet in waitingUsers is requested with code 1, whose reply in
        // onSeatUserInfoReceived places them on a seat; a guest already listed is only removed
        // from the waiting list.
        fun onRtcUserJoined(
            activity: BaseLiveAngelActivity,
            uid: Int,
        ) {
            activity.setLiveState(0)
            activity.mBinding.liveRoomStateView.hide()
            if (uid.toString() != activity.ownerId) {
                //刷新排麦列表
                val findUserInfo = activity.waitingUsers.find { it.userId.toInt() == uid }
                if (findUserInfo == null) {
                    activity.liveViewModel.requestShortUserInfo(
                        1, uid.toString(), activity.roomName
                    )
                } else {
                    activity.waitingUsers.remove(findUserInfo)
                }
                // In a SINGLE PK the notice goes out here and once more a second later from the
                // block below, because a non-empty pkType2 also matches there.
                if (activity.pkType2 == "SINGLE") {
                    activity.sendRoomEnterNotice()
                }

                // The owner's audio player starts only on the owner's own device and only after
                // the SDK reports it is ready.
                if (AppUserState.getUserId() == activity.ownerId) {
                    if (activity.isSdkReady) {
                        activity.audioPlayer()?.start()
                    }
                }

                if (activity.pkType2.isNotEmpty()) {
                    activity.statusConfig.launch {
                        delay(1000)
                        activity.sendRoomEnterNotice()
                    }
                }
            } else {
                // The owner joined: seat "0" is bound to the owner's uid and the owner's stream is
                // unmuted.
                activity.mBinding.sevenView.updateOwnerSeat("0", uid)
                SeatManager.muteRemoteStream(uid, false)
            }
        }

        // Called from onRoomSeatUpdate, which passes its changeType as volume and its clearId as
        // vad; the seat user may be null.
        fun updateSeatVolume(
            activity: BaseLiveAngelActivity,
            uid: Int,
            volume: Int,
            vad: Int,
        ) {
            val findUserInfo = activity.onMicUsers.find { it.userId == "$uid" }
            activity.mBinding.sevenView.updateVolume(
                findUserInfo, uid.toString(), volume, vad
            )
        }


        // Gets the keyboard height from the soft-input listener. For example 820 followed by 0
        // hides the message input box; a growing or equal height only updates lastHotValue.
        @SuppressLint("SetTextI18n")
        fun onHotValueChanged(
            activity: BaseLiveAngelActivity,
            hotValue: Int,
        ) {
            if (hotValue < activity.lastHotValue) {
                activity.hideSearchBox()
            }
            activity.lastHotValue = hotValue

        }

        // Flips the seat's stored microphone flag and redraws it. The instance onUserMuteAudio
        // passes its open flag in as muted. A uid with no seat is ignored.
        fun onUserMuteAudio(
            uid: Int,
            activity: BaseLiveAngelActivity,
            muted: Boolean,
        ) {
            val findUserInfo = SeatManager.findSeatUser(
                uid.toString(), activity.onMicUsers
            )
            findUserInfo?.let { userInfo ->
                userInfo.muteMicrophone = muted
                LogUtils.debug(activity.simpleName2, "UserMuteAudio $muted")
                activity.mBinding.sevenView.updateMuteState(userInfo.muteMicrophone, userInfo)
            }
        }

        // Shows or hides the loading dialog from the view model's loadingState.
        fun onLoadingChanged(
            activity: BaseLiveAngelActivity,
            b: Boolean,
        ) {
            if (b) activity.showLoading() else activity.hideLoadingDialog()
        }

        // Gets what the 60-second RxTimer.timer from onJoinRoomSuccess emits.
        fun onPkTimerTick(
            activity: BaseLiveAngelActivity,
            time: Long,
        ) {
            // Every tick below 1 calls showGuideJoinGroupMessage, not just the first.
            if (time < 1L) {
                activity.showGuideJoinGroupMessage()
            }
        }

        // Handles each PK countdown tick. The label is minutes and seconds with a two-space tail;
        // for example 125 gives 2 minutes and 125 − 120 = 5 seconds, shown as "02:05  ".
        fun onCountDownTick(
            activity: BaseLiveAngelActivity,
            it: Long,
        ) {
            activity.pkCountDownSeconds = it
            val countdown_mins: Long = it / 60
            val countdown_secs = it - 60 * countdown_mins
            val countTime = String.format("%02d:%02d  ", countdown_mins, countdown_secs)
            activity.mBinding.tvPkTime.text = countTime

            //十秒动画
            if (it == 10L) {
                GiftEffectManager.getInstance().loadEffect(
                    "https://cdn.example/appImage/dadaojishidonghua.pag",
                    object : GiftEffectManager.Callback {
                        override fun onLoaded(giftLocalEffect: String, extra: Any?) {
                            activity.pagHelper.playPagFromUrl(
                                activity.mBinding.pagRankContainer, activity, giftLocalEffect, 1
                            )
                        }
                    }
                )
            }

            // 0 and negative ticks both end the PK locally. Only the owner's device asks the
            // server to end it, and the panel returns to the start state.
            if (it < 1) {
                activity.pkRoomId = ""
                if (activity.ownerId == AppUserState.getUserId()) {
                    activity.liveViewModel.endPk(
                        activity.roomName, false
                    )
                }
                activity.mBinding.tvPkTime.hide()
                activity.mBinding.tvPkTime.text = ""
                activity.mBinding.containerPKing.hide()
                activity.mBinding.containerStartPk.show()
                activity.singlePkUserListDialog?.dismiss()
                activity.multiPkUserListDialog?.dismiss()
                LogUtils.info(activity.simpleName2, "倒计时结束")
            }
        }

        fun onCountDownError(
            activity: BaseLiveAngelActivity,
            it: Throwable,
        ) {
            LogUtils.error(activity.simpleName2, it)
        }


        // Adds the subscription to the shared disposables so it is cleared with the activity;
        // loadPkRoomInfo also uses it for its room fetch.
        fun bindCountDownDisposable(
            activity: BaseLiveAngelActivity,
            it: Disposable,
        ) {
            activity.disposables.add(it)
        }

        // Tapping an online rank avatar requests that user's info with code 2, which opens the
        // user dialog in onSeatUserInfoReceived. Only the owner or a user on the mic can open it.
        fun onRecyclerItemClick(
            activity: BaseLiveAngelActivity,
            adapter: RecyclerViewCommonAdapter<*>,
            view: View,
            position: Int,
        ) {
            when (view.id) {
                R.id.itemRoot -> {
                    if (activity.ownerId == AppUserState.getUserId() || activity.isOnMic) {
                        activity.liveViewModel.requestShortUserInfo(
                            2, activity.giftRankItems[position].userId, activity.roomName
                        )
                    }
                }
            }
        }

        // Called from onUserOffline, which passes the RTC reason as type. Types 0 and 2 remove the
        // user's stream, SeatManager entry and video; type 1 only updates the waiting list and
        // reloads room info.
        fun onRtcUserOffline(
            type: Int,
            it: Int,
            activity: BaseLiveAngelActivity,
        ) {
            when (type) {
                0, 2 -> {
                    SeatManager.muteRemoteStream(it, true)
                    SeatManager.removeUser(it.toString())
                    SeatManager.removeVideo(it)
                    // A guest other than the current user left: their seat is cleared and the
                    // apply button is reset. The current user or the owner leaving takes the else
                    // branch, which hides this device's red packet, quick send and PK panels.
                    if (it.toString() != AppUserState.getUserId() && it.toString() != activity.ownerId) {
                        val findUserInfo = SeatManager.findSeatUser(
                            "${it}", activity.onMicUsers
                        )
                        findUserInfo?.let {
                            if (AppUserState.getApplyType() == "2") {
                                activity.mBinding.tvApplyEnter.setText("免费相亲")
                                activity.mBinding.tvApplyDes.hide()
                            } else {
                                // Reads the free apply count that handleRoseBalance stored under
                                // the same key; "0" is the default when nothing was stored.
                                activity.freeTimes =
                                    SpUtils.get("key_user_free_apply_bind_count", "0") as String
                                activity.updateFreeApplyView(activity.freeTimes)
                            }
                            activity.removeStopLiveUser(it.userId)
                            if (activity.onMicUsers.isNotEmpty()) {
                                activity.mBinding.sevenView.removeUser(
                                    it.userId, activity.ownerId, activity.onMicUsers
                                )
                            }
                        }
                        // Half a second later, PK data is reloaded so the PK panel matches the
                        // changed seats.
                        if (activity.pkType2.isNotEmpty()) {
                            activity.statusConfig.launch {
                                delay(500)
                                activity.sendRoomEnterNotice()
                            }
                        }

                    } else {
                        activity.mBinding.redFloat.floatRootView.hide()
                        activity.mBinding.quickSendContainer.hide()

                        activity.mBinding.containerPK.hide()
                        activity.onSelfOffSeat()
                    }
                }

                1 -> {
                    if ("$it" != activity.ownerId) {
                        val findUserInfo =
                            activity.waitingUsers.find { user -> user.userId.toInt() == it }
                        findUserInfo?.let {
                            activity.waitingUsers.remove(it)
                        }

                        // Refreshes seats from the server room details.
                        activity.loadPkRoomInfo()

                    } else {
                        //刷新一下麦位
                        activity.liveViewModel.requestLivePosition(activity.roomName)
                    }
                }
            }
        }

        fun showToast(message: String?) {
            ToastUtils.show(message)
        }

        // Keeps the join-room timer subscription in disposable, which onDestroy disposes, and also
        // adds it to the shared disposables.
        fun bindPkTimerDisposable(
            activity: BaseLiveAngelActivity,
            it: Disposable,
        ) {
            activity.disposable = it
            activity.disposables.add(it)
        }

        // Keeps the PK end countdown subscription in countdownDisposable, so PK reset and end
        // paths can stop it.
        fun bindPkEndDisposable(
            activity: BaseLiveAngelActivity,
            it: Disposable,
        ) {
            activity.countdownDisposable = it
            activity.disposables.add(it)
        }

        // Called from the blacklistAdded observer; a false result shows nothing.
        @JvmStatic
        fun showOperationSuccess(isSuccess: Boolean) {
            if (isSuccess) {
                ToastUtils.show("操作成功!")
            }
        }

        @JvmStatic
        fun clearLiveState() {
        }

        @JvmStatic
        fun resetPkState() {
        }
    }

    // This part of the class BaseLiveAngelActivity holds the fields it keeps for the angel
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
    private var auctionStartingPrice = 0
    /**
     * Mention prefix put into the input by applyInputText. The send handler checks the content
     * against it to choose an @ message, strips it from the shown text, and clears it after
     * sending.
     */
    protected var cachedRoomState = ""
    /**
     * Unread-message badge container, bound in initData from the bottom bar's message frame;
     * updateUnreadCount shows or hides it.
     */
    protected var bubbleContainer: FrameLayout? = null
    /**
     * Text view that shows the unread count; bound in initData to the bottom bar's tvLiveTime.
     */
    protected var liveTimeView: TextView? = null
    /**
     * Created in initView and registered with RoomDialogManager as a room listener; onDestroy
     * unregisters it.
     */
    protected var liveInfoPanel: MusicPlayer? = null

    /**
     * Handles every short user info reply from the view model on the UI thread. The request code
     * travels back in dispatcher: 1 seats the user, 2 opens the user dialog, 4 redraws a seat
     * without the flag that 1 passes. Codes 6 and 7 only get the profile copy below when the info
     * is the current user's.
     */
    fun onSeatUserInfoReceived(dispatcher: ShortUserInfoDispatcher) {
        runOnUiThread {
            // The current user's own decorations (lover, guard, stroke, effects, label, level,
            // medal) are copied into AppUserState whatever the code is.
            if (dispatcher.shortUserInfo.userId == AppUserState.userId ) {
                AppUserState.setBeGuardedNickName(dispatcher.shortUserInfo.beGuardedNickName);
                AppUserState.setLoverNickName(dispatcher.shortUserInfo.loverNickName);
                AppUserState.setAvatarStrokeUrl(dispatcher.shortUserInfo.avatarStrokeUrl);
                AppUserState.setComingEffectsUrl(dispatcher.shortUserInfo.comingEffectsUrl);
                AppUserState.setUserLabelUrl(dispatcher.shortUserInfo.userLabelUrl);
                AppUserState.setLevelUrl(dispatcher.shortUserInfo.levelUrl);
                AppUserState.setMedalUrl(dispatcher.shortUserInfo.medalUrl);
            }
            if (dispatcher.dispatcher == 1) {
                val shortUserInfo = dispatcher.shortUserInfo
                shortUserInfo.customOwnerUid = ownerId
                // A position of "-1" means no seat could be matched, and only an error toast is
                // shown. The toInt() calls throw on a non-numeric user id.
                if (shortUserInfo.position != "-1") {
                    SeatManager.muteRemoteStream(shortUserInfo.userId.toInt(), false)
                    mBinding.sevenView.setSeatPosition(shortUserInfo.position, shortUserInfo.userId.toInt())
                    val usr = SeatManager.findSeatUser(shortUserInfo.userId, onMicUsers)
                    // A user already on a seat is replaced by the fresh object, but the old
                    // entry's topGiftSender is carried over first. Both branches append the user
                    // to audienceUsers.
                    if (usr == null) {
                        onMicUsers.add(shortUserInfo)
                        audienceUsers.add(shortUserInfo)
                    } else {
                        shortUserInfo.topGiftSender = usr.topGiftSender
                        onMicUsers.remove(usr)
                        onMicUsers.add(shortUserInfo)
                        audienceUsers.add(shortUserInfo)
                    }
                    mBinding.sevenView.showUserOnSeat(shortUserInfo, ownerId, true)
                    // Seat changes can change the rank, so top-three data is requested again.
                    liveViewModel.requestTopThreeAdore(roomName)
                } else {
                    ToastUtils.show(getString(R.string.text_origin_seat_position_error))
                }
            } else if (dispatcher.dispatcher == 2) {
                showUserInfoDialog(dispatcher.shortUserInfo)
            } else if (dispatcher.dispatcher == 4) {
                LogUtils.log(simpleName2, " " + dispatcher.shortUserInfo)
                mBinding.sevenView.showUserOnSeat(dispatcher.shortUserInfo, ownerId, false);
            }
        }
    }

    /**
     * Shows the current user's own @ message locally once the view model has sent it: clears and
     * unfocuses the input, hides the keyboard, then adds the assembled chat line. A null assembly
     * adds nothing.
     */
    private fun insertEitChatMessage(bean: LiveMessageBean) {
        EditTextUtils.clear(mBinding.etInput)
        mBinding.etInput.clearFocus()
        KeyboardUtils.hideSoftInput(this)
        val chatBean = LiveChatBean.assembleLocalInsertEitChatMessage(bean)
        if (chatBean != null) {
            mBinding.liveChatView.addMessage(chatBean)
        }
    }

    /**
     * The send button in the user dialog: a friend ("1") opens a private chat, anyone else opens
     * the gift dialog for them. Both paths dismiss the user dialog.
     */
    private fun onAddFriendClick(shortUserInfo: ShortUserInfo, dialogUserInfo: AlertDialog, view: View) {
        if (shortUserInfo.isFriend == "1") {
            ChatNavigator.startPrivateChat(this, shortUserInfo.userId, shortUserInfo.nickName)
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
        headLayerView.openUserHome(this, shortUserInfo.userId)
        dialogUserInfo.dismiss()
    }

    /**
     * After the current user sent a gift, builds the matching chat message and sends it to the
     * chat room. A SPECIAL gift also requests the sender's own info with code 6.
     */
    private fun handleSendGiftPacket(packet: SendGiftPacket) {
        val giftItemBean = packet.giftBean
        liveViewModel.requestTopThreeAdore(roomName)
        if (giftItemBean.giftPlayType == "SPECIAL") {
            liveViewModel.requestShortUserInfo(6, AppUserState.userId, roomName)
        }
        val shortUserInfo = packet.receiverInfo
        val messageBean = LiveMessageBean()
        // The threshold is strictly greater: a price of 20 gives "0", and 21 gives "1".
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
        // Type -5 is the value that onReceiveLiveChatMessage sends to its gift branch on other
        // devices.
        messageBean.messageType = -5
        messageBean.giftPlayType = giftItemBean.giftPlayType
        messageBean.setIsLove(giftItemBean.isLove)
        messageBean.giftNum = giftItemBean.giftNum
        messageBean.blindGift = packet.blindGift
        messageBean.giftPrice = giftItemBean.giftPrice.toString()
        messageBean.isPking = packet.isPking
        liveViewModel.sendChatMessage(chatRoomId(), messageBean)
        // A gift sent during a PK changes the scores, so PK data is reloaded.
        if (packet.isPking == "1") {
            sendRoomEnterNotice()
        }
    }

    /**
     * Announces a gift series to the room with a smaller field set than handleSendGiftPacket: no
     * effects or price, and addFriend is always "0". Top-three data and, during a PK, PK data are
     * refreshed after it.
     */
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
        liveViewModel.sendChatMessage(chatRoomId(), sendMessage)
        liveViewModel.requestTopThreeAdore(roomName)
        if (series.isPking == "1") {
            sendRoomEnterNotice()
        }
    }


    /**
     * Unread badge: 0 hides it, 1 to 99 shows the number, and anything else, including a negative
     * count, shows "99+".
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

    /**
     * Formats the online total and, on the owner's device, an applicant summary. Integer division
     * truncates: 25,600 gives "2w人" and 1,500 gives "1k人". Both tests are strict, so exactly
     * 10,000 gives "10k人" and exactly 1,000 stays "1000人".
     */
    fun updateRoomMemberData(data: LiveRoomMemberData) {
        var mstr = ""
        try {
            if (data.total.isNotEmpty()) {
                val c = Integer.parseInt(data.total)
                mstr = if (c > 10000) {
                    "${(c / 10000)}w人"
                } else if (c > 1000) {
                    "${(c / 1000)}k人"
                } else {
                    "${c}人"
                }
            }
        } catch (e: Exception) {
            mstr = "${data.total}人"
        }
        mBinding.tvOnlineMore.text = mstr

        if (ownerId == AppUserState.userId) {
            var male = 0
            var female = 0
            var people = 0
            // Unparseable male or female counts stay 0. For example "3" and "x" give 3 applicants.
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
            mBinding.tvOwnerApplyListDes.text = FormatUtils.format("%s申请/%s在线", people, mstr)
        }

        // The rank list is replaced only when sevenList has entries; a null or empty list keeps
        // the previous rank avatars.
        if (!data.sevenList.isNullOrEmpty()) {
            giftRankItems.clear()
            giftRankItems.addAll(data.sevenList!!)
            giftRankAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Normalizes the free apply count from a rose balance event: null or empty becomes "0". The
     * value is stored both through setFreeApplyCount and in SpUtils under the key the seat-leave
     * paths read back.
     */
    fun handleRoseBalance(balance: RoseBalance) {
        var user_free_apply_bind_count = "0"
        if(balance.hasFreeTimes == null || balance.hasFreeTimes?.isEmpty() ?: false){
            user_free_apply_bind_count = "0"
        }else{
            user_free_apply_bind_count = balance.hasFreeTimes ?:"0"
        }
        setFreeApplyCount(user_free_apply_bind_count)
        SpUtils.put("key_user_free_apply_bind_count", user_free_apply_bind_count)
        updateFreeApplyView(freeTimes)
    }

    /**
     * Only action "2" on the owner's device does anything: it asks the server to clear the given
     * seat through sendSeatPosition.
     */
    private fun handleSeatMoreAction(wrapper: SeatMoreActionWrapper) {
        if (wrapper.action == "2" && ownerId == AppUserState.userId) {
            sendSeatPosition(wrapper.seatPosition)
        }
    }

    /**
     * The red packet float is shown for a non-empty id with status "0" or "1" and bound to this
     * room; any other status or an empty id hides it.
     */
    protected fun updateRedPacket(data: LiveRedPackResult) {
        if (data.redPackId.isNotEmpty() && (data.status == "0" || data.status == "1")) {
            val root: RedFloatingView = mBinding.redFloat.floatRootView
            ViewVisibilityUtils.show(root)
            mBinding.redFloat.floatRootView.bindRedPack(data, roomName)
        } else {
            val root: RedFloatingView = mBinding.redFloat.floatRootView
            ViewVisibilityUtils.hide(root)
        }
    }

    fun handleGoldPkData(data: GoldPKData) {
        updatePkState(data)
    }

    /**
     * Handles a gift message echoed back to the sender through the chatMessage observer. It adds
     * the chat line, plays full effects for SPECIAL, and for STROKE requests the receiver's info
     * with code 7 when a receiver is set.
     */
    fun handleGiftMessage(bean: LiveMessageBean) {
        val msg = LiveChatBean.assembleLocalInsertGiftChatMessage(bean)
        if (msg != null) {
            mBinding.liveChatView.addMessage(msg)
            if (bean.giftPlayType == "SPECIAL") {
                showGiftEffects(msg) { }
            } else if (bean.giftPlayType == "STROKE") {
                if (msg.toUserId.isNotEmpty()) {
                    liveViewModel.requestShortUserInfo(7, msg.toUserId, roomName)
                }
            }
        }

        //UI展示 相关礼物的效果
        if (bean.giftPlayType == "NORMAL" || bean.giftPlayType == "DOUBLEHIT" || bean.giftPlayType == "STROKE" || bean.giftPlayType == "PROP" || bean.giftPlayType == "SPECIAL") {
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
            mBinding.giftSeriesView.addGiftSeries(gift)
        }
        // Prop handling here uses plain contains; onReceiveLiveChatMessage instead tests
        // giftEffects with a case-insensitive endsWith. propBundleUrl is preferred, with
        // giftEffects as the fallback.
        if (bean.giftEffects.contains(bundleSuffix) || bean.giftEffects.contains(
                clearAnimFile
            ) || bean.propBundleUrl.contains(bundleSuffix)
        ) {
            usePropItem(bean.propBundleUrl.ifEmpty { bean.giftEffects })
        }
    }

    /**
     * Adds a chat line locally for the current user. The input is cleared even for a room checker,
     * who then stops before anything is shown. checkNotNull throws IllegalStateException when no
     * current user is set.
     */
    protected fun sendChatMessage(inputText: String) {
        EditTextUtils.clear(mBinding.etInput)
        mBinding.etInput.clearFocus()
        KeyboardUtils.hideSoftInput(this)
        if (isRoomChecker) {
            return
        }
        checkNotNull(AppUserState.currentUser())
        val liveChatBean: LiveChatBean? = LiveChatBean.assembleLocalInsertNormalChatMessage(
            if (inputText == enterRoomText()) -3 else -4, inputText, chatRoomId()
        )
        if (liveChatBean != null) {
            mBinding.liveChatView.addMessage(liveChatBean)
            // An enter notice also refreshes room info and top three, plays the user's entry
            // effect and requests the user's own info with code 6.
            if (liveChatBean.messageType == -3) {
                requestRoomInfo()
                showComingEffects(liveChatBean)
                liveViewModel.requestTopThreeAdore(roomName)
                liveViewModel.requestShortUserInfo(6, AppUserState.userId, roomName)
            }
        }
    }

    /**
     * Opens the recharge screen when the view model's recharge event fires.
     */
    fun openRechargePage(showDialog: Boolean) {
        ActivityNavigator.open(this, LiveRechargeActivity::class.java)
    }

    /**
     * On a successful join, the group state is stored as "1" and the chat's join prompts are
     * refreshed; a failed join shows nothing.
     */
    fun onEnterGroupResult(isEnter: Boolean) {
        if (isEnter) {
            ToastUtils.show(getString(R.string.enter_group_success))
            setGroupMemberState("1")
            mBinding.liveChatView.refreshJoinGroupState()
        }
    }

    /**
     * Called from the "key_send_chat_room_eit_message" bus with a mention text. The same text
     * becomes both the input content and cachedRoomState, which the send handler later strips from
     * the shown message.
     */
    private fun applyInputText(input:String) {
        showMessageInput()
        EditTextUtils.setText(mBinding.etInput, input)
        cachedRoomState = input
    }

    var roomIdText: String? = null

    private var goldPkDisposable: Disposable? = null



    /**
     * Apply changes from other rooms are ignored; for this room the room info is reloaded.
     */
    override fun onApplyChanged(changedBean: PayloadRoomApplyBlind) {
        if (changedBean.roomName == roomName) {
            requestRoomInfo()
        }
    }

    /**
     * Only the owner sees the income summary, which is inflated from a ViewStub and replaces the
     * host area; any other user's screen finishes right away. The share button finishes the
     * activity.
     */
    fun showSevenLiveIncome(bean: SevenLiveIncomeBean) {
        if (ownerId == AppUserState.getUserId()) {
            try {
                findViewById<ViewStub>(R.id.viewStubCalcSeven).inflate()
                val containerHost = mBinding.containerHost
                ViewUtils.gone(containerHost)
                findViewById<HeadView>(R.id.headViewCalc).setHeadUrl(ownerAvatarUrl())
                findViewById<TextView>(R.id.tvNameCalc).text = ownerNickName()
                findViewById<TextView>(R.id.tvCalcTime).text = "${bean.times}分钟"
                findViewById<TextView>(R.id.tvWatcher).text = bean.watcherNumber
                findViewById<TextView>(R.id.tvIncome).text = bean.income

                val shareImageUrl = bean.shareImageUrl
                val tvShareCalc: TextView = findViewById(R.id.tvShareCalc)
                val containerView = findViewById<View>(R.id.calcContainer)
                containerView.setBackgroundResource(R.drawable.shape_solid_alpha10_white_round_6)
                ViewUtils.onClick(tvShareCalc) {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            finish()
        }
    }

    fun onPkRoomInfoRequested() {
        loadPkRoomInfo()
    }

    /**
     * Passes the float-window state for a seat user straight to the seat view.
     */
    fun onFloatStateChanged(isFloatWindow: Boolean, shortUserInfo: ShortUserInfo) {
        mBinding.sevenView.updateUserView(isFloatWindow, shortUserInfo)
    }


    fun onRoomRefresh() {
        liveViewModel.requestRoomInfo(roomName)
    }

    /**
     * Shows crown data. An empty or null list only shows a toast. Type 0 opens a confirm dialog
     * with a banner of crowns; any other type refreshes top three and plays each crown's guard
     * effect.
     */
    fun showCrownDetail(crownSearchResult: CrownSearchResultPacket) {
        val crownList = crownSearchResult.crownList
        if (crownList.isNullOrEmpty()) {
            ToastUtils.showToast(getString(R.string.text_query_none_crown_data))
            return
        }
        if (crownSearchResult.type == 0) {
            val builder = AlertDialog.Builder(this)
            builder.setContentView(R.layout.dialog_crown_detail)
            builder.setCancelable(false)
            val message =
                FormatUtils.format(getString(R.string.text_live_angel_title_crown_info), crownList.size)
            builder.setText(R.id.tvAngleTotal, message)
            builder.setOnClickListener(R.id.ivClose) { _, dialog ->
                dialog.dismiss()
            }
            builder.setOnClickListener(R.id.tvCancel) { _, dialog ->
                dialog.dismiss()
            }
            // Confirm calls doCrown but leaves the dialog open; it is closed by the crownSucceed
            // observer through alertDialog.
            builder.setOnClickListener(R.id.ivConfirm) { _, _ ->
                liveViewModel.doCrown(roomName)
            }
            val dialog = builder.create()
            alertDialog = dialog
            val bannerView: BannerView = dialog!!.getView(R.id.bannerView) as BannerView
            val adapter = CrownAdapter(this, crownList, "CROWN_TYPE_ANGEL")
            bannerView.setAdapter(adapter)
            bannerView.setEnableRoll(false)
            alertDialog!!.show()
        } else {
            liveViewModel.requestTopThreeAdore(roomName)
            for (index in crownList.indices) {
                val item = crownList[index]
                // 爵位有动效，才显示
                if (item.guardEffectType.isNotEmpty()) {
                    val guardEffect =
                        GiftEffectManager.instance.crownEffectKey(item.guardEffectType)
                    GiftEffectManager.instance
                        .loadEffect(guardEffect, object : GiftEffectManager.OnEffectReadyListener {
                            override fun onEffectReady(giftLocalEffect: String, extra: Any?) {
                                // The extra handed back by the effect manager is used when it is a
                                // CrownItem, otherwise the loop's item. The emptiness checks below
                                // read the loop item, while the URLs come from effectData.
                                val effectData: CrownItem = if (extra is CrownItem) {
                                    extra
                                } else {
                                    item
                                }
                                val maps = mutableMapOf<String, String>()
                                if (item.guardAvatarUrl.isNotEmpty()) {
                                    maps["YUAN01"] =
                                        effectData.guardAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                                }
                                if (item.angelAvatarUrl.isNotEmpty()) {
                                    maps["YUAN02"] =
                                        effectData.angelAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                                }
                                val effectAnim = GiftEffectData(2, giftLocalEffect, imageMap = maps)
                                val animView = mBinding.animView
                                animView.setOnAnimEndListener(null)
                                animView.startAnim(effectAnim)
                            }
                        }, item)
                }
            }
        }
    }

    /**
     * Does nothing when the input is already hidden; otherwise it drops focus and removes the
     * input container from layout.
     */
    fun hideSearchBox() {
        if (mBinding.messageInputContainer.visibility == View.VISIBLE) {
            mBinding.etInput.clearFocus()
            mBinding.messageInputContainer.visibility = View.GONE
        }
    }

    /**
     * Plays a user's entry effect, preferring the PAG URL and falling back to comingEffectsUrl.
     * PAG files go to the PAG helper with the configured scale mode, or "" if none; other files
     * play only when the effect manager has a config for them.
     */
    fun showComingEffects(bean: LiveChatBean) {
        var comingEffectsPagUrl = bean.comingEffectsPagUrl
        if (comingEffectsPagUrl.isEmpty()) {
            comingEffectsPagUrl = bean.comingEffectsUrl
        }
        if (comingEffectsPagUrl.isNotEmpty()) {
            val effectItem =
                GiftEffectManager.instance.effectConfig(comingEffectsPagUrl)
            if (EffectFileUtils.isPag(comingEffectsPagUrl)) {
                pagHelper.playRoomEntry(
                    bean.avatarUrl,
                    bean.nickName,
                    comingEffectsPagUrl,
                    effectItem?.scaleModeFull ?: ""
                )
            } else if (effectItem != null) {
                GiftEffectManager.instance
                    .loadEffect(comingEffectsPagUrl, object : GiftEffectManager.OnEffectReadyListener {
                        override fun onEffectReady(giftLocalEffect: String, extra: Any?) {
                            val effect = GiftEffectData(1, giftLocalEffect)
                            mBinding.animView.startAnim(effect)
                        }
                    }, effectItem)
            }
        }
    }

    /**
     * Plays a gift's full-screen effect, preferring giftEffectsPag. callback runs only when a
     * non-PAG animation ends; the PAG path never calls it.
     */
    fun showGiftEffects(giftChat: LiveChatBean, callback: (LiveChatBean) -> Unit) {
        val giftEffectsPag = giftChat.giftEffectsPag
        val giftEffects = if (giftEffectsPag.isEmpty()) giftChat.giftEffects else giftEffectsPag
        if (giftEffects.isNullOrEmpty()) {
            return
        }
        GiftEffectManager.instance
            .loadEffect(giftEffects, object : GiftEffectManager.OnEffectReadyListener {
                override fun onEffectReady(giftLocalEffect: String, extra: Any?) {
                    if (EffectFileUtils.isPag(giftLocalEffect)) {
                        pagHelper.playLocalPag(giftLocalEffect)
                    } else {
                        val effectData = GiftEffectData(1, giftLocalEffect)
                        val animView = mBinding.animView
                        animView.setOnAnimEndListener {
                                callback(giftChat)
                        }
                        animView.startAnim(effectData)
                    }
                }
            })
    }

    /**
     * Rebuilds seat lists from roomInfo, which must be non-null here. waitingUsers is cleared
     * first, but onMicUsers and audienceUsers are only appended to, and every anchor goes into all
     * three lists.
     */
    override fun onRoomInfoLoaded() {
        waitingUsers.clear()
        val bean = roomInfo!!
        for (it in bean.anchorList) {
            // position "0" is the room owner's seat
            if (it.position == "0") {
                setOwnerAnchorItem(it)
                mOwnerUid = it.userId
                setOwnerNickName(it.nickName)
                setOwnerLevel(it.level)
                setOwnerAvatarUrl(it.avatarUrl)
                CurrentSongHolder.getInstance().setOwnerAnchor(it)
            }
            // bindAnchorItem is a subclass hook that gets the current user's own anchor entry.
            if (it.userId == AppUserState.getUserId() && it.userId.isNotEmpty()) {
                bindAnchorItem(it)
            }
            val shortUserInfo = ShortUserInfoAssembleHelper.assembleLiveAnchor(it, ownerId)
            onMicUsers.add(shortUserInfo)
            audienceUsers.add(shortUserInfo)
            waitingUsers.add(shortUserInfo)
        }
        // Guests reset SeatManager on each room load; the owner keeps its SeatManager state.
        if (AppUserState.getUserId() != ownerId) {
            SeatManager.reset()
        }
        refreshOwnerSeat(angelMode)
    }

    /**
     * Fetches room details by roomId and rebuilds the seats with refreshAnchorList. An empty
     * roomId does nothing, and errors are only logged.
     */
    @SuppressLint("CheckResult")
    fun loadPkRoomInfo() {
        if (roomId.isNotEmpty()) {
            fetchRoomInfo(roomId)
                .doOnSubscribe {
                    bindCountDownDisposable(this, it)
                }
                .subscribe(
                    { refreshAnchorList(this, it) },
                    { onRoomInfoError(this, it) }
                )
        }
    }

    /**
     * Gets its arguments swapped by onConnectionStateChanged, so reason holds that callback's
     * second argument and state its first. Reasons 3 and 21 drop the user from the seat; otherwise
     * state 3 closes the gift dialog, and state 4 reconnects on reason 2 or, for a guest on reason
     * 16, warns and finishes after two seconds.
     */
    fun onRtcConnectionStateChangedOnUi(reason: Int, state: Int) {
        if (reason != 3 && reason != 21) {
            if (state != 3) {
                if (state == 4) {
                    if (reason == 2) {
                        reconnectRtc()
                    } else if (reason == 16 && AppUserState.getUserId() != ownerId) {
                        giftDialog()?.dismiss()
                        activityScope().launch {
                            ToastUtils.showWarning("已离线，请重新进入")
                            delay(2000L)
                            finish()
                        }
                    }
                }
            } else {
                giftDialog()?.dismiss()
            }
        } else {
            LogUtils.debug(logTag(), "声网踢人 (3-踢人) reason=$reason")
            stayInRoomAfterStopLive(AppUserState.getUserId(), "", true)
        }
    }

    /**
     * Keeps the PK data subscription and adds it to the shared disposables.
     */
    fun onGoldPkSubscribe(subscription: Disposable) {
        goldPkDisposable = subscription
        disposables.add(subscription)
    }

    /**
     * Applies a PK push after onPkStatus fetched it. The state is updated first; AUCTION then
     * opens an event dialog whose tag has the current time in it, so each push adds its own
     * fragment, and SINGLE or GROUP at status "1" plays the start animation.
     */
    fun onGoldPkData(data: GoldPKData) {
        val pkType = data.pkType
        updatePkState(data)
        when (pkType) {
            "AUCTION" -> {
                AuctionEventDialog.newInstance(data)
                    .show(
                        supportFragmentManager,
                        "${AuctionEventDialog::class.simpleName}${System.currentTimeMillis()}"
                    )
            }
            "SINGLE", "GROUP" -> {
                if (data.pkStatus == pkStartStatus) {
                    GiftEffectManager.instance.loadEffect(
                        "https://cdn.example/appImage/pkkaishidonghuav2.pag",
                        object : GiftEffectManager.OnEffectReadyListener {
                            override fun onEffectReady(giftLocalEffect: String, extra: Any?) {
                                val pagRankContainer = mBinding.pagRankContainer
                                pagHelper.playPagFromUrl(
                                    pagRankContainer,
                                    this@BaseLiveAngelActivity,
                                    giftLocalEffect,
                                    1
                                )
                            }
                        })
                }
            }
        }
    }

    /**
     * Logs the fetch error and asks the view model for PK data through its own path instead.
     */
    fun onGoldPkError(e: Throwable) {
        LogUtils.error(logTag(), e)
        liveViewModel.getGoldUserPkData(roomName)
    }

    fun removeSelfSeatView() {
        mBinding.sevenView.removeUserView(AppUserState.getUserId())
    }

    fun removeSeatView(uid: Int) {
        mBinding.sevenView.removeUserView(uid.toString())
    }

    /**
     * On the local join, every seated user's stream is unmuted and the room is shown. If the
     * joined uid is the current user and a PK status is known, PK data is reloaded.
     */
    fun handleJoinChannelSuccess(uid: Int, channel: String) {
        for (info in onMicUsers) {
            SeatManager.muteRemoteStream(info.userId.toInt(), false)
        }
        setLiveState(0)
        val liveRoomStateView = mBinding.liveRoomStateView
        ViewUtils.gone(liveRoomStateView)
        LogUtils.debug(logTag(), "onRtcJoinChannelSuccess: uid=$uid,mOwnerUid=$ownerId,channel=$channel")
        if (uid.toString() == AppUserState.getUserId() && pkRoomId.isNotEmpty()) {
            liveViewModel.getGoldUserPkData(roomName)
        }
        // The owner's start sequence runs only when the joined uid is the owner and that owner is
        // the current user. He is on the mic and publishes, then adds the seat view at position "0"
        // and starts the timer before reporting.
        if (uid.toString() == ownerId && ownerId == AppUserState.getUserId()) {
            onSelfOnSeat()
            startPublishStream()
            SeatManager.muteLocalAudio(false)
            mBinding.sevenView.addUserView("0", uid)
            startLiveTimer()
            liveViewModel.notifyRoomStart(roomName)
        }
    }

    /**
     * Releases the audio player; the log text comes from a string resource.
     */
    fun releaseFuRender() {
        LogUtils.info(logTag(), getString(R.string.text_release_fu_render))
        audioPlayer()?.release()
    }

    fun onQueueEmpty() {
        mBinding.giftSeriesView.clear()
    }

    /**
     * Requests PK data for this room by name, composed with applyScheduler; subscribed in
     * onPkStatus.
     */
    fun fetchGoldPkData(): Observable<GoldPKData> {
        val params = mapOf("roomName" to roomName)
        return liveRoomApi.getGoldPkData(params).compose(applyScheduler())
    }

    /**
     * Set in getContentViewOrLayoutId; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityBaseLiveAngelBinding

    override fun getContentViewOrLayoutId(): Any {
        mBinding = ActivityBaseLiveAngelBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * Only requests PK data; the result reaches the goldPkData observer, and through it
     * updatePkState.
     */
    fun sendRoomEnterNotice() {
        liveViewModel.getGoldUserPkData(roomName)
    }

    /**
     * Takes a View visibility constant (0 visible, 4 invisible, 8 gone) and applies it to the main
     * room widgets. The owner or guest controls are set from angelMode whatever the value; the
     * day-star badge is only ever shown here, never hidden.
     */
    fun setLiveState(visible: Int) {
        mBinding.sevenView.visibility = visible
        mBinding.bottomContainer.root.visibility = visible
        mBinding.liveChatView.visibility = visible
        mBinding.tvOnlineMore.visibility = visible
        mBinding.flApplyContainer.visibility = visible
        mBinding.bannerContainer.visibility = visible
        mBinding.clAngleRule.visibility = visible
        mBinding.clAngelRank.visibility = visible
        mBinding.ivGoldRank.visibility = visible

        if (angelMode) {
            mBinding.llOwnerApplyList.visible()
            mBinding.llGuestApplyEnter.gone()
            mBinding.ivUpgrade.visible()
        } else {
            mBinding.llOwnerApplyList.gone()
            mBinding.llGuestApplyEnter.visible()
            mBinding.ivUpgrade.gone()
        }
        // 显示日星
        if (roomTitle().isNotEmpty() && dayStarUrl().isNotEmpty()) {
            if (visible == View.VISIBLE) {
                mBinding.containerDayStar.visible()
            }
        }
    }

    /**
     * Hides the room behind the state view and shows the error text; the chat is made invisible
     * both directly and again through setLiveState.
     */
    override fun showLiveRoomError(errorMessage: String) {
        mBinding.liveChatView.visibility = View.INVISIBLE
        setLiveState(View.INVISIBLE)
        mBinding.liveRoomStateView.visible()
        mBinding.liveRoomStateView.text = errorMessage
        mBinding.giftSeriesView.gone()
        mBinding.bannerContainer.gone()
        mBinding.containerDayStar.gone()
        mBinding.onlineRecycler.invisible()
    }

  /**
   * Queues an entry animation on the big view for animType "1" and on the small view for anything
   * else. Each call replaces that view's finish listener with the same dequeue-and-continue logic.
   */
  override fun playEnterAnim(enterAnimBean: EnterAnimBean) {
    val isBigWidget = enterAnimBean.animType == "1"
    if (isBigWidget) {
      mBinding.enterSevenAnimBigView.setAnimFinishListener(object :
        EnterAnimView.OnAnimFinishListener {
        override fun onFinish() {
          // The finished animation is taken off the head of enterAnimQueue() before the next one starts,
          // so the head is always the one playing. The emptiness check avoids an
          // IndexOutOfBoundsException.
          if (enterAnimQueue().isNotEmpty()) {
            enterAnimQueue().removeAt(0)
          }
          playNextEnterAnim()
        }
      })
      mBinding.enterSevenAnimBigView.enqueue(enterAnimBean)
    } else {
      mBinding.enterSevenAnimView.setAnimFinishListener(object : EnterAnimView.OnAnimFinishListener {
        override fun onFinish() {
          if (enterAnimQueue().isNotEmpty()) {
            enterAnimQueue().removeAt(0)
          }
          playNextEnterAnim()
        }
      })
      mBinding.enterSevenAnimView.enqueue(enterAnimBean)
    }
  }

  /**
   * Redraws the seats on the UI thread with the current angel mode.
   */
  fun onSeatRefresh(queuePosition: Int) {
    runOnUiThread {
      refreshOwnerSeat(angelMode)
    }
  }

  /**
   * An empty onMicUsers leaves the seat view as it is.
   */
  fun refreshOwnerSeat(isAngelMode: Boolean) {
    if (onMicUsers.isNotEmpty()) {
      mBinding.sevenView.refreshSeats(ownerId, onMicUsers, isAngelMode)
    }
  }

  /**
   * An empty room name sends no request.
   */
  fun requestRoomInfo() {
    if (roomName.isNotEmpty()) {
      liveViewModel.requestRoomInfo(roomName)
    }
  }

  @SuppressLint("CheckResult")
  override fun onJoinRoomSuccess() {
    super.onJoinRoomSuccess()
    mBinding.liveRoomStateView.gone()
    // 非房主进房后 60 秒计时
    if (ownerId != AppUserState.getUserId() && roomInfo?.roomFlag != "1") {
      // Started only for guests and only when roomFlag is not "1"; its tick goes to onPkTimerTick,
      // which shows the join-group prompt.
      RxTimer.timer(60_000L).doOnSubscribe {
        bindPkTimerDisposable(this, it)
      }.subscribe {
        onPkTimerTick(this, it)
      }
    }
  }

  /**
   * Asks the server to share the room and logs an analytics event with the time and room type.
   */
  fun shareLiveRoom() {
    liveViewModel.requestShareRoom(roomName)
    //友盟分享直播间
    val map = HashMap<String, Any>()
    map["fjTime"] = TimeUtils.getFjStaticTime()
    map["roomType"] = roomType
    MobclickAgent.onEventObject(this, "event_shareLiveRoom", map)
  }

  /**
   * Binds each waiting user's position to their uid on the seat view; toInt() throws on a
   * non-numeric user id.
   */
  fun onChannelJoined() {
    waitingUsers.forEachIndexed { index, shortUserInfo ->
      mBinding.sevenView.setSeatUser(shortUserInfo.position, shortUserInfo.userId.toInt())
    }
  }


  /**
   * Central PK state update, used for every GoldPKData. It stores type and status, resets the
   * panel when both are empty, runs end handling for status "2", switches to the running view for
   * status "1", and then fills either the auction panel or the SINGLE and GROUP panel.
   */
  @SuppressLint("CheckResult")
  fun updatePkState(data: GoldPKData) {
    pkType2 = data.pkType
    pkRoomId = data.pkStatus
    val userPkData = data.userPkData
    //是否结束了PK
    if (pkType2.isEmpty() && pkRoomId.isEmpty()) {
      mBinding.sevenView.resetPk()
      mBinding.containerAuction.gone()
      mBinding.containerPKMulti.gone()
      mBinding.rankLeftHead1.setHeadUrl(R.drawable.ic_red_empty_seat)
      mBinding.rankLeftHead2.setHeadUrl(R.drawable.ic_red_empty_seat)
      mBinding.rankLeftHead3.setHeadUrl(R.drawable.ic_red_empty_seat)
      mBinding.rankRightHead1.setHeadUrl(R.drawable.ic_blue_empty_seat)
      mBinding.rankRightHead2.setHeadUrl(R.drawable.ic_blue_empty_seat)
      mBinding.rankRightHead3.setHeadUrl(R.drawable.ic_blue_empty_seat)
      if (ownerId == AppUserState.getUserId()) {
        mBinding.containerPkTime.visible()
        mBinding.containerStartPk.visible()
        mBinding.containerPKing.gone()
      } else {
        mBinding.containerPkTime.gone()
      }
    }

    //PK结束
    if (pkRoomId == pkRoomId2) {
      countdownDisposable?.dispose()
      //PK结束关闭弹框
      singlePkUserListDialog?.dismiss()
      multiPkUserListDialog?.dismiss()
      auctionPkUserListDialog?.dismiss()
      if (pkType2 == "SINGLE" || pkType2 == "GROUP") {
        pkCountDownSeconds = 0
        mBinding.sevenView.finishPk(pkType2, userPkData)
        if (pkType2 == "GROUP") {
          // Only GROUP shows a results dialog; SINGLE ends with the seat view's finishPk alone.
          MultiPkResultDialog.newInstance(userPkData, data.pkType).show(supportFragmentManager)
        }
        if (ownerId == AppUserState.getUserId()) {
          mBinding.containerPkTime.visible()
          mBinding.containerStartPk.visible()
          mBinding.containerPKing.gone()
        } else {
          mBinding.containerPkTime.gone()
        }
        mBinding.containerPKMulti.gone()
        mBinding.rankLeftHead1.setHeadUrl(R.drawable.ic_red_empty_seat)
        mBinding.rankLeftHead2.setHeadUrl(R.drawable.ic_red_empty_seat)
        mBinding.rankLeftHead3.setHeadUrl(R.drawable.ic_red_empty_seat)
        mBinding.rankRightHead1.setHeadUrl(R.drawable.ic_blue_empty_seat)
        mBinding.rankRightHead2.setHeadUrl(R.drawable.ic_blue_empty_seat)
        mBinding.rankRightHead3.setHeadUrl(R.drawable.ic_blue_empty_seat)

      } else if (pkType2 == "AUCTION") {
        mBinding.sevenView.finishPk(pkType2, userPkData)
        mBinding.containerAuction.gone()
        mBinding.containerPKMulti.gone()
        mBinding.containerPKing.gone()
        mBinding.tvPkTime.gone()

        if (ownerId == AppUserState.getUserId()) {
          mBinding.containerPkTime.visible()
          mBinding.containerStartPk.visible()
          mBinding.ivActiveIng.setImageResource(R.drawable.text_auctioning)
        } else {
          mBinding.containerPkTime.gone()
        }
        mBinding.auctionRightHead1.setHeadUrl(R.drawable.ic_empty_seat_auction)
        mBinding.auctionRightHead2.setHeadUrl(R.drawable.ic_empty_seat_auction)
        mBinding.auctionRightHead3.setHeadUrl(R.drawable.ic_empty_seat_auction)
        mBinding.tvAuctionTopRose1.text = "0"
        mBinding.tvAuctionTopRose1.gone()
        mBinding.tvAuctionTopRose2.text = "0"
        mBinding.tvAuctionTopRose2.gone()
        mBinding.tvAuctionTopRose3.text = "0"
        mBinding.tvAuctionTopRose3.gone()

      }
    } else if (pkRoomId == pkStartStatus && (pkType2 == "SINGLE" || pkType2 == "GROUP")) {
      mBinding.containerPkTime.visible()
      mBinding.containerStartPk.gone()
      mBinding.containerPKing.visible()
    }

    // The type blocks below also run after an end, but their running-only work waits for status
    // "1". For SINGLE and GROUP, pkMembers and the PK badge are still updated at status "2".
    if (pkType2 == "AUCTION") {
      if (pkRoomId == pkStartStatus) {
        mBinding.sevenView.updatePk(onMicUsers, userPkData, pkType2, pkRoomId)
        mBinding.containerPKMulti.gone()
        mBinding.containerAuction.visible()
        mBinding.containerPkTime.visible()
        mBinding.containerStartPk.gone()
        mBinding.containerPKing.visible()
        mBinding.ivActiveIng.setImageResource(R.drawable.text_auctioning)
        mBinding.tvPkTime.text = ""
        mBinding.tvPkTime.gone()
        mBinding.tvAuctionRelation.text = data.auctionRelation
        mBinding.tvAuctionDuration.text = data.auctionDuration + "天"
        mBinding.tvAuctionPrice.text = data.auctionStartingPrice.toString() + "玫瑰"
        auctionStartingPrice = data.auctionStartingPrice
        auctionSenderList.clear()
        auctionSenderList.addAll(data.senderPkData)

        // Bidders are ranked by amount, high first, and only those at or above the starting price
        // fill the three slots. For example price 100 with bids 150, 90 and 120 sorts to 150, 120,
        // 90: slots one and two get 150 and 120, and 90 is skipped, leaving slot three empty.
        val list = data.senderPkData.sortedByDescending { it.amount }
        list.forEachIndexed { index, pkMemberItem ->
          if (pkMemberItem.amount >= data.auctionStartingPrice) {
            if (index == 0) {
              mBinding.auctionRightHead1.setHeadUrl(pkMemberItem.avatarUrl)
              mBinding.tvAuctionTopRose1.visible()
              mBinding.tvAuctionTopRose1.text = FormatUtils.formatAmount(pkMemberItem.amount)
            }
            if (index == 1) {
              mBinding.auctionRightHead2.setHeadUrl(pkMemberItem.avatarUrl)
              mBinding.tvAuctionTopRose2.visible()
              mBinding.tvAuctionTopRose2.text = FormatUtils.formatAmount(pkMemberItem.amount)
            }
            if (index == 2) {
              mBinding.auctionRightHead3.setHeadUrl(pkMemberItem.avatarUrl)
              mBinding.tvAuctionTopRose3.visible()
              mBinding.tvAuctionTopRose3.text = FormatUtils.formatAmount(pkMemberItem.amount)
            }
          }
        }
      }
    } else if (pkType2 == "SINGLE" || pkType2 == "GROUP") {
      pkMembers.clear()
      pkMembers.addAll(data.userPkData)
      val pkEndTime = data.pkEndTime
      mBinding.ivActiveIng.setImageResource(R.drawable.ic_pking)
      if (pkRoomId == pkStartStatus) {
        LogUtils.log(simpleName2, "mSeatUserInfoList=${onMicUsers.size}")
        mBinding.sevenView.updatePk(onMicUsers, userPkData, pkType2, pkRoomId)
        // An empty or unparseable end time hides the timer. The gap is pkEndTime parsed in
        // "yyyy-MM-dd HH:mm:ss" minus the current time, as returned by TimeUtils.
        if (pkEndTime.isNotEmpty()) {
          try {
            val seconds =
              TimeUtils.parseTime(pkEndTime, "yyyy-MM-dd HH:mm:ss") - TimeUtils.getCurrentTime()
            if (seconds > createTime) {
              mBinding.tvPkTime.gone()
            } else {
              mBinding.tvPkTime.visible()
              // Started only while no countdown is running; later pushes during the same PK leave
              // the running timer alone.
              if (pkCountDownSeconds == 0L) {
                RxTimer.countDown(seconds).doOnSubscribe {
                  bindPkEndDisposable(this, it)
                }.subscribe(
                  {
                    onCountDownTick(this, it)
                  }, {
                    onCountDownError(this, it)
                  })
              }
            }
          } catch (e: Exception) {
            mBinding.tvPkTime.gone()
            e.printStackTrace()
          }
        } else {
          mBinding.tvPkTime.gone()
        }
        if (data.pkType == "GROUP") {
          mBinding.containerPKMulti.visible()
          if (userPkData.isNotEmpty()) {
            // Team totals feed the progress bar. For example red amounts 30 and 50 with one blue
            // amount of 20 give updateProgress(80, 20).
            val sum1 =
              userPkData.filter { it.pkUserGroup == "REDGROUP" }.map { it.amount }.sum()
            val sum2 = userPkData.filter { it.pkUserGroup == "BLUEGROUP" }.map { it.amount }.sum()
            mBinding.pkpb.updateProgress(sum1, sum2)
          }
          // Only the first three avatars of each team are shown; extra entries are ignored.
          data.redGroupTopSender.forEachIndexed { pdIndex, pkAvatar ->
            if (pdIndex == 0) {
              mBinding.rankLeftHead1.setHeadUrl(pkAvatar)
            }
            if (pdIndex == 1) {
              mBinding.rankLeftHead2.setHeadUrl(pkAvatar)
            }
            if (pdIndex == 2) {
              mBinding.rankLeftHead3.setHeadUrl(pkAvatar)
            }
          }

          data.blueGroupTopSender.forEachIndexed { pdIndex, pkAvatar ->
            if (pdIndex == 0) {
              mBinding.rankRightHead1.setHeadUrl(pkAvatar)
            }
            if (pdIndex == 1) {
              mBinding.rankRightHead2.setHeadUrl(pkAvatar)
            }
            if (pdIndex == 2) {
              mBinding.rankRightHead3.setHeadUrl(pkAvatar)
            }
          }
        } else if (data.pkType == "SINGLE") {
          mBinding.containerPKMulti.gone()
        }
      }
    }
  }

  var angelLivePresenter: AngelLivePresenter? = null
  var extraInfo = ""

    /**
     * 房间初始化成功后
     */
    @CallSuper
    override fun initLiveViews() {
        // The room must have an owner anchor and be of type "GLODSEVENANGEL" (an exact match);
        // otherwise a toast is shown and the screen finishes before any view is set up.
        val anchorItem = ownerAnchorItem()
        if (anchorItem == null) {
            ToastUtils.show(getString(R.string.text_room_not_exist))
            finish()
            return
        }
        if (roomType.isEmpty()) {
            ToastUtils.show(getString(R.string.text_room_type_error))
            finish()
            return
        }
        if (roomType != "GLODSEVENANGEL") {
            ToastUtils.show(getString(R.string.text_room_type_error))
            finish()
            return
        }
        mBinding.bottomContainer.ivCloseLive.visible()
        mBinding.onlineRecycler.layoutManager =
            LinearLayoutManager(mBinding.onlineRecycler.context, LinearLayoutManager.HORIZONTAL, false)
        giftRankAdapter = GiftRankBefore5Adapter(this, giftRankItems)
        mBinding.onlineRecycler.adapter = giftRankAdapter
        // Rank avatars are spaced by a 3 dp transparent divider.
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

        // Owner mode is decided by comparing the owner anchor's id with the current user id;
        // guests get the apply entry and no PK controls.
        angelMode = anchorItem.userId == AppUserState.currentUserId()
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
        // Apply type "2" always shows the free apply text; other users get the text for their
        // stored free count.
        if (AppUserState.getApplyType() == "2") {
            mBinding.tvApplyEnter.text = "免费相亲"
        } else {
            updateFreeApplyView(freeApplyCount())
        }
        // The container was assigned in initData, so the non-null assertion cannot fail here.
        MessageBubbleView.attach(bubbleContainer!!) { RoomDialogManager.getInstance().clearUnread(RoomDialogManager.UNREAD_CONVERSATION_TYPES) }
        mBinding.tvRankTitle.text = roomTitle()
        // The seat bottom margin is set 200 ms later, after layout has settled.
        CustomApplication.getMainHandler().postDelayed({
            adjustSeatBottomMargin(this)
        }, 200)
        // The quick send view is added as a lifecycle observer, so it follows the activity's
        // lifecycle events.
        lifecycle.addObserver(mBinding.quickSendContainer)
        pagHelper.setupPagViews(mBinding.pagContainer, this)
    }
    /**
     * 房间进入失败时
     */
    override fun showLiveEnded() {
        mBinding.liveRoomStateView.visible()
        mBinding.liveRoomStateView.text = "聚会结束，点击退出"
        mBinding.clAngelRank.gone()
        mBinding.ivGoldRank.gone()
        mBinding.clAngleRule.gone()
        mBinding.ivAngleView.gone()
    }

    /**
     * RTC callback; the join handling runs on the UI thread.
     */
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        runOnUiThread {
            handleJoinChannelSuccess(uid, channel)
        }
    }

    override fun showQuickSendGift(sendFreeType: String, giftBean: GiftItemBean, userInfo: ShortUserInfo, roseBalance: String) {
        mBinding.quickSendContainer.show(sendFreeType, giftBean, userInfo, roseBalance)
    }

    /**
     * Plays the cool effect for a confession payload. No configured effect key means nothing
     * happens. The extra passed back is used when it is a PayloadRoomApplyBlind, otherwise the
     * original bean.
     */
    override fun onReceiveCoolEffect(coolBean: PayloadRoomApplyBlind) {
        val effectName = GiftEffectManager.getInstance().coolEffectKey()
        if (effectName.isNotEmpty()) {
            GiftEffectManager.getInstance().loadEffect(effectName, object : GiftEffectManager.OnEffectReadyListener {
                override fun onEffectReady(giftLocalEffect: String, tData: Any?) {
                    LogUtils.debug(logTag(), "表白彩蛋:$giftLocalEffect")
                    val payloadBean = if (tData != null && tData is PayloadRoomApplyBlind) tData else coolBean
                    if (EffectFileUtils.isPag(giftLocalEffect)) {
                        pagHelper.playGiftWithAvatars(payloadBean.fromAvatarUrl, payloadBean.toAvatarUrl, giftLocalEffect)
                    } else {
                        // Non-PAG effects get circle-cropped avatars under the keys "left" and
                        // "right"; an empty URL leaves its key out.
                        val avatars = mutableMapOf<String, String>()
                        if (payloadBean.fromAvatarUrl.isNotEmpty()) {
                            avatars["left"] = payloadBean.fromAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                        }
                        if (payloadBean.toAvatarUrl.isNotEmpty()) {
                            avatars["right"] = payloadBean.toAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                        }
                        val effectData = GiftEffectData(2, giftLocalEffect, avatars = avatars)
                        mBinding.animView.setOnAnimEndListener { mBinding.quickSendContainer.hideDuring { mBinding.animView } }
                        mBinding.animView.startAnim(effectData)
                    }
                }
            }
            , coolBean )
        }
    }

    override fun onLocalVideoStateChanged(sourcePos: Int, targetPos: Int) {
        // 摄像头异常时关闭后重新打开本地视频
        if(sourcePos == 3 && targetPos == 4) {
            rtcEngine().enableLocalVideo(false)
            rtcEngine().enableLocalVideo(true)
            LogUtils.info(logTag(), "Camera reopen completed!")
        }
        runOnUiThread {
            onLocalSeatStateChanged(sourcePos, this)
        }

    }

    /**
     * 房间内麦上用户电话被打断时
     */
    override fun onPhoneCallInterrupt() {
        if (isOnMic) {
            LogUtils.info(logTag(), "被电话打断")
            leaveMic()
            finish()
        }
    }
    /**
     * 显示同意成为情侣的弹窗
     */
    fun showBecomeLoversDialog(liveChatBean: PayloadRoomApplyBlind) {
        val toUserId = liveChatBean.toUserId
        if (toUserId.isNotEmpty() && toUserId == AppUserState.currentUserId()) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setContentView(R.layout.dialog_agree_to_be_lovers)
            builder.setText(R.id.tvFromNick, liveChatBean.fromNickName)
            builder.setText(R.id.tvToNick, liveChatBean.toNickName)
            builder.setText(R.id.tvFromUid, FormatUtils.format("ID %s", liveChatBean.fromUserId))
            builder.setText(R.id.tvToUid, FormatUtils.format("ID %s", toUserId))
            builder.setOnClickListener(R.id.tvCancel) { _, dlg -> dlg.dismiss() }
            builder.setOnClickListener(R.id.tvOk) { _, dlg ->
                liveViewModel.agreeLover(liveChatBean.fromUserId, roomName)
                dlg.dismiss()
            }

            val dialog = builder.create()
            val fromHeadView = dialog.getView(R.id.fromHeadView) as HeadView
            val toHeadView = dialog.getView(R.id.toHeadView) as HeadView
            val tvToNick = dialog.getView(R.id.tvToNick) as TextView
            if (liveChatBean.toUserId == AppUserState.currentUserId()) {
                tvToNick.text = "我"
            } else {
                tvToNick.text = liveChatBean.toNickName
            }
            // An empty avatar URL falls back to the default avatar for that sex.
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

    /**
     * Requests the seat user's info with code 2, which opens the user dialog in
     * onSeatUserInfoReceived.
     */
    override fun onSeatAvatarClick(seatShortUserInfo: ShortUserInfo) {
        liveViewModel.requestShortUserInfo(2, seatShortUserInfo.userId, roomName)
    }



    /**
     * 显示关闭直播间/退出房间确定对话框
     */
    fun showCloseRoomDialog() {
        setAutoFloat(false)
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_close_live_room_confirm)
        builder.setOnClickListener(R.id.tv_cancel) { _, dlg -> dlg.dismiss() }
        builder.setOnClickListener(R.id.tv_ok) { _, dlg ->
                mBinding.redFloat.floatRootView.gone()
                mBinding.quickSendContainer.gone()
                mBinding.containerPK.gone()
                // 如果有礼物面板先移除
                giftDialog()?.dismiss()
                stopTimers()
                RoomDialogManager.getInstance().quitChatRoom(chatRoomId())
                SeatManager.clearApply()
                if (isOnMic) {
                    val seat = SeatManager.findSeatUser(AppUserState.currentUserId(), onMicUsers)
                    if (seat != null && seat.position.isNotEmpty()) sendSeatPosition(seat.position)
                }
                // The owner does not finish here: the room is closed, income is requested (its
                // reply opens the summary in showSevenLiveIncome) and the screen stays behind the
                // state view, whose click finishes it.
                if (AppUserState.currentUserId() == ownerId) {
                    // 关闭直播间
                    liveViewModel.closeRoom(roomName)
                    requestLiveIncome()
                    extraParams.clear()
                    leaveMic()
                    stopTimers()
                    SeatManager.reset()
                    onSelfOffSeat()
                    // 4 is View.INVISIBLE.
                    setLiveState(4)
                    mBinding.liveChatView.gone()
                    mBinding.ivUpgrade.gone()
                    mBinding.onlineRecycler.invisible()
                    mBinding.liveRoomStateView.visible()
                    mBinding.liveRoomStateView.text = getString(R.string.text_live_end_exit_after_click)
                    SeatManager.leaveChannel()
                } else {
                    // 退出房间
                    if (isOnMic) {
                        SeatManager.reset()
                        onSelfOffSeat()
                    }
                    leaveMic()
                    finish()
                }
                dlg.dismiss()
            }
        val dialog = builder.create()
        val tvTitle = dialog.getView(R.id.text_title) as TextView
        val tvContent = dialog.getView(R.id.text_content) as TextView
        val tvConfirm = dialog.getView(R.id.tv_ok) as TextView
        if (AppUserState.currentUserId() == ownerId) {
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
    override fun onSeatRoseClick(seatShortUserInfo: ShortUserInfo) {
        if (isRoomChecker) {
            ToastUtils.show(getString(R.string.text_send_single_rose_disable_patrol_mode))
            return
        }
        val bean = AppUserState.getUserInfo()!!
        sendSeriesGift(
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
                roomId
            )
        )
    }

    /**
     * 房间飘屏通知
     */
    override fun onReceiveLuckRose(luckRoseBean: LuckRoseBean) {
        if (luckRoseBean.marqueeMessage.isNotEmpty()) {
            mBinding.slideQuickView.addWindScreen(WindScreenBean(
                luckRoseBean.marqueeMessage, luckRoseBean.windScreenBgImageUrl,
                luckRoseBean.buttonText, luckRoseBean.buttonTextColor, luckRoseBean.windScreenType)
            )
        }
    }

    /**
     * 显示消息输入框并弹出键盘
     */
    fun showMessageInput() {
        mBinding.messageInputContainer.visible()
        mBinding.etInput.requestFocus()
        KeyboardUtils.showSoftInput(mBinding.etInput)
    }

    /**
     * Hands the two banner views, the indicator and the room background to the base class before
     * initBanners runs.
     */
    override fun initExtras() {
        super.initExtras()

        this.setTopBannerView(findViewById(R.id.sevenBannerViewPager))
        this.setBannerIndicator(findViewById<IndicatorView>(R.id.indicatorView))
        this.setBottomBannerView(findViewById(R.id.bottomBanner))
        this.rootLayout()?.setBackgroundResource(R.drawable.gold_room_bg)

        initBanners()
    }

    /**
     * Transparent status bar with light icons and a transparent navigation bar.
     */
    override fun configureImmersionBar(immersionBar: ImmersionBar): ImmersionBar {
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(false, 0.2f)
        immersionBar.navigationBarColor(R.color.transparent)
        return immersionBar
    }

    override fun onSeatGiftRankClick(seatShortUserInfo: ShortUserInfo) {
        LiveGiftRankActivity.start(this, seatShortUserInfo.userId, seatShortUserInfo.nickName, roomName)
    }

    /**
     * An empty red packet id is ignored.
     */
    override fun updateRedPackStatus(redPackId: String, redStatus: String) {
        if (redPackId.isNotEmpty()) {
            mBinding.liveChatView.updateRedPackStatus(redPackId, redStatus)
        }
    }

    override fun onReceiveTextMessage(textBean: LiveChatBean) {
        this.mBinding.liveChatView.addMessage(textBean)
    }

    /**
     * Builds the user card dialog. An empty auction relation falls back to a string resource, and
     * the action buttons open report, guard, lover, auction, mention, gift and block flows.
     */
    fun showUserInfoDialog(userInfo: ShortUserInfo) {
        val auctionRelation = userInfo.auctionRelation.ifEmpty { getString(R.string.text_empty_positon) }
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_live_room_user_info)
        builder.setOnClickListener(R.id.ivReport, listener = { it, dialog ->
            dialog.dismiss()
            ReportActivity.start(
                this@BaseLiveAngelActivity,
                userInfo.userId
            )
        })

        builder.setOnClickListener(R.id.guardContainer, listener = { it, dialog ->
            dialog.dismiss()

            GuardListActivity.start(
                this@BaseLiveAngelActivity,
                userInfo.userId
            )
        })

        builder.setOnClickListener(R.id.loverContainer, listener = { it, dialog ->
            LoverInfoActivity.start(this@BaseLiveAngelActivity, userInfo.userId)
            dialog.dismiss()
        })

        builder.setOnClickListener(R.id.auctionContainer, listener = { it, dialog ->

            UserAuctionRelationActivity.start(
                this@BaseLiveAngelActivity,
                userInfo.userId
            )
            dialog.dismiss()

        })

        builder.setOnClickListener(R.id.tvEit, MentionUserAction(userInfo, this@BaseLiveAngelActivity))
        builder.setOnClickListener(R.id.tvSendGift, listener = { it, dialog ->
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


        val dialog = builder.create()
        val declare = dialog.getView<TextView>(R.id.tvDeclare)
        // tvSend and sendTextView both fetch R.id.tvSend, so they are the same view.
        val tvSend = dialog.getView<TextView>(R.id.tvSend)
        val tvLoverName = dialog.getView<TextView>(R.id.tvLoverName)
        val tvGuardianName = dialog.getView<TextView>(R.id.tvGuardName)
        val ivReport = dialog.getView<View>(R.id.ivReport)
        val ivDialogBlack = dialog.getView<View>(R.id.ivDialogBlack)
        val tvEdit = dialog.getView<TextView>(R.id.tvEit)
        val line1 = dialog.getView<View>(R.id.line1)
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

        if (userInfo.signature.isNullOrEmpty()) {
            declare.text = "暂无签名!"
        } else {
            declare.text = userInfo.signature
        }

        if (userInfo.userLabelUrl.isNotEmpty()) {
            Glide.with(this)
                .load(userInfo.userLabelUrl)
                .into(ivLabel)
            ivLabel.visible()
        } else {
            // Clearing the image first keeps a label from a previous bind from showing once the
            // view is visible again.
            ivLabel.setImageResource(0)
            ivLabel.gone()
        }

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

        tvSend.setOnClickListener {
            onAddFriendClick(userInfo, dialog, it)
        }

        if (userInfo.avatarUrl.isNotEmpty()) {
            headViewLayer.setHeadUrl(
                "${userInfo.avatarUrl}?x-oss-process=image/resize,m_lfit,h_400,w_400",
                userInfo.avatarStrokeUrl
            )
        } else {
            headViewLayer.setDefaultHead(userInfo.sex.defaultHeaderRes(), userInfo.avatarStrokeUrl)
        }

        // The good user id view is always given the id, then shown only when the id is non-empty.
        containerGoodUserId.setupDataBigSize(userInfo.goodUserId)
        if (userInfo.goodUserId.isNotEmpty()) {
            containerGoodUserId.visible()
        } else {
            containerGoodUserId.gone()
        }

        headViewLayer.setOnClickListener {
            onHeadLayerClick(headViewLayer, userInfo, dialog, it)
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
            ivReport.visible()
            ivDialogBlack.visible()
            tvEdit.visible()
            line1.visible()
            line2.visible()
            sendTextView.visible()
        }

        dialog.show()
    }

    /**
     * Wires the room's click handlers and observers. It must run after mBinding exists, since
     * every handler reads it.
     */
    @CallSuper
    override fun initView() {
        //天使排行榜
        ViewVisibilityUtils.setOnClick(mBinding.ivGoldRank) {
            val urlDesc = H5UrlConfig.rankUrl() + "?roomType=${roomType}&userToken=" + AppUserState.getToken()
            WebViewActivity.startWithUrlHalfHeight(this, urlDesc, "榜单", true)
        }

        ViewVisibilityUtils.setOnClick(mBinding.containerPkTime) {
            try {
                // A status other than "" and "2" means a PK is running, so a list dialog opens by
                // type; otherwise only the owner gets the settings dialog. For example "1" with
                // "GROUP" opens the team list, and "2" opens settings for the owner and nothing
                // for guests.
                if (pkRoomId != "" && pkRoomId != pkRoomId2) {
                    //pk中
                    when (pkType2) {
                        //GROUP-群举，AUCTION-竞拍,SINGLE - 单排
                        "GROUP", "SINGLE" -> {
                            //PK 群举 和单排 排麦
                            if (pkType2=="SINGLE"){
                                // The dialog is kept in singlePkUserListDialog and shown through that
                                // field, not through the local value.
                                val setSinglePkDialog = SinglePKUserListDataDialog.create(
                                    ownerId,
                                    roomName,
                                    pkMembers
                                )
                                setSinglePkDialog.also {
                                     singlePkUserListDialog = it
                                }
                                singlePkUserListDialog?.show(supportFragmentManager)
                            }else if(pkType2=="GROUP"){
                                //群举
                                //用于pk红蓝双方，左右排数据
                                val list1 = pkMembers.filter {
                                    it.pkUserGroup == "REDGROUP"
                                }

                                val list2 = pkMembers.filter {
                                    it.pkUserGroup == "BLUEGROUP"
                                }

                                multiPkMembers.clear()
                                blueTeamMembers.clear()
                                if (list1.isNotEmpty()) {
                                    multiPkMembers.addAll(list1)
                                }
                                if (list2.isNotEmpty()) {
                                    blueTeamMembers.addAll(list2)
                                }


                                //显示组队列表
                                multiPkUserListDialog =
                                    MultiPKUserListDataDialog.create(ownerId, roomName, multiPkMembers, blueTeamMembers)
                                multiPkUserListDialog?.show(supportFragmentManager)
                            }
                        }

                        "AUCTION" -> {
                            //PK 竞拍 排麦 排行
                            auctionPkUserListDialog = AuctionPKUserListDataDialog.create(
                                ownerId,
                                roomName,
                                pkType2,
                                auctionSenderList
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
                e.printStackTrace()
            }
        }

        //快捷送礼
        mBinding.quickSendContainer.setOnGiftQuickSendTickListener(object : GiftQuickSendView.OnGiftQuickSendTickListener {
            // A quick send needs both a gift and a target user; a null for either sends nothing.
            override fun onSend(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?) {
                bean?.let {
                    if (info==null){
                        return
                    }
                    sendGift(it, info, sendFreeType)
                }
            }
            override fun onDismiss() {
                ViewVisibilityUtils.gone(mBinding.quickSendContainer)
            }
        })

        //每日之星
        ViewVisibilityUtils.setOnClick(mBinding.containerDayStar) {
            // The user token is appended as the first query parameter of dayStarUrl(). An empty
            // URL does nothing.
            if (dayStarUrl().isNotEmpty()) {
                WebViewActivity.startWithUrl(this, dayStarUrl() + "?userToken=" + AppUserState.getToken(), "")
            }
        }

        //天使玩法
        ViewVisibilityUtils.setOnClick(mBinding.clAngleRule){
            WebViewActivity.startWithUrl(this, H5UrlConfig.angelRuleUrl(), "天使规则")
        }

        //本周天使
        ViewVisibilityUtils.setOnClick(mBinding.clAngelRank){
            AngelRankActivity.start(this, roomName, crownState, "KEY_PAGE_TYPE_ANGLE")
        }

        mBinding.sevenView.setOnLiveSevenSeatItemViewClickListener(this)
        //在线用户列表
        ViewVisibilityUtils.setOnClick(mBinding.tvOnlineMore){
            LiveRoomOnlineMemberActivity.start(this, roomName, roomTitle(), ownerId)
        }

        ViewVisibilityUtils.setOnClick(mBinding.liveRoomStateView) {
            finish()
        }

        // The view model's loading flag and toast messages are observed for the activity's
        // lifecycle.
        liveViewModel.loadingState().observe(this) { onLoadingChanged(this, it) }


        liveViewModel.toastMessage().observe(this) {
           showToast(it)
        }

        // The keyboard height feeds onHotValueChanged, which hides the input box when the keyboard
        // shrinks.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            onHotValueChanged(this, height)
        }

        // Tapping the empty layer hides the input box and the keyboard.
        ViewVisibilityUtils.setOnClick(mBinding.emptyLayerView) {
            hideSearchBox()
            KeyboardUtils.hideSoftInput(this)
        }

        //关闭直播
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivCloseLive) {
            showCloseRoomDialog()
        }

        liveInfoPanel = MusicPlayer(this)
        RoomDialogManager.getInstance().registerOnRoomListener(liveInfoPanel!!)

        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.tvChat) {
            showMessageInput()
        }
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivPrivateChat) {
            try {
                LiveChatListFragment().show(supportFragmentManager, "ChatListFragment")
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        // Input is limited to 150 characters.
        mBinding.etInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(150))
        //发送消息
        ViewVisibilityUtils.setOnClick(mBinding.tvSendMessage) {
            //发送消息
            val content = ChatTextFilter.filter(EditTextUtils.getText(mBinding.etInput))

            if (content.length > 0) {
                if (isRoomChecker) {
                    ToastUtils.show(getString(R.string.text_msg_unable_patrol_mode))
                    return@setOnClick
                } else {
                    //发送消息
                    val liveMessageBean = LiveMessageBean()
                    liveMessageBean.beGuardedNickName = AppUserState.getNickName()
                    liveMessageBean.loverNickName = AppUserState.loverNickName()

                    // An @ message needs an "@" and the current target uid somewhere in the
                    // content. The first cachedRoomState.length characters are dropped from the
                    // displayed text. For example, with cachedRoomState "@Amy" and content "@Amy hi",
                    // text becomes " hi".
                    if (content.contains("@") && cachedRoomState.isNotEmpty() && content.contains(cachedRoomState)) {
                        //包含@语句的内容
                        liveMessageBean.messageType = -6
                        liveMessageBean.text = content.subSequence(cachedRoomState.length, content.length).toString()
                        liveMessageBean.eit = cachedRoomState
                        cachedRoomState = ""
                        liveViewModel.sendEitMessage(chatRoomId(),content, liveMessageBean)
                    } else {
                        // Plain text goes out as type -4 through sendGoodUserMessage.
                        liveMessageBean.text = content
                        liveMessageBean.messageType = -4
                        liveViewModel.sendGoodUserMessage(chatRoomId(),content,liveMessageBean)
                    }
                }
            }
        }

        //点击礼物
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivGift) {
            mBinding.quickSendContainer.hide()
            // Gifts from the bottom button go to the owner. ownerAnchorItem()!! is non-null here
            // because initLiveViews finished the screen without one; the owner is wrapped as a
            // ShortUserInfo with isAnchor true, and an analytics event records time, sex, room
            // type and name.
            ownerAnchorItem()!!.apply {
                val user = ShortUserInfo(age = age, avatarUrl = avatarUrl, city = city, nickName = nickName,
                    position = position,
                    userId = userId, sex = sex,
                    isAnchor = true)

                showGiftDialog(user)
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
            override fun onItemClick(liveChatBean: LiveChatBean) {
                // Chat message types: -8 opens a red packet, -9 and -11 share the room, and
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
                    shareLiveRoom()
                } else if (liveChatBean.messageType == -12) {
                    //邀请你入群
                    if(liveChatBean.isGroupMember=="1"){
                        ToastUtils.show("已加群!")
                    }else{
                        liveViewModel.joinGroup(liveChatBean.groupId,roomName)
                    }
                }
            }

            override fun onSystemMessageClick(liveChatBean: LiveChatBean) {
                val url = liveChatBean.systemUrl
                LogUtils.d(logTag(), "title:" + liveChatBean.systemTitle + ",content=" + liveChatBean.systemContent + ",url=" + url)
                if (url.length > 0) {
                    //跳转H5
                    WebViewActivity.startWithUrl(this@BaseLiveAngelActivity, url, "")
                }
            }

            // A chat name opens the user dialog (code 2) only for the owner, when the room allows
            // profile viewing ("1"), or for a user on the mic.
            override fun onUserClick(liveChatBean: LiveChatBean) {
                val userId = liveChatBean.userId
                //个人详情
                if (userId.isNotEmpty()) {
                    if (ownerId == AppUserState.getUserId() || roomInfo?.canViewProfile == "1" || isOnMic) {
                        liveViewModel.requestShortUserInfo(2, liveChatBean.userId,roomName)
                    }
                }
            }
        })

        //分享按钮
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivShare) {
            shareLiveRoom()
        }
    }



    override fun onSeatGiftClick(seatShortUserInfo: ShortUserInfo) {
        // Tapping your own seat's gift shows your info. Another seat's marks that user selected and
        // opens the gift dialog for them.
        if(seatShortUserInfo.userId==AppUserState.getUserId()){
            //点击自己头像
            showUserInfoDialog(seatShortUserInfo)
        }else{
            //点击别人送礼
            seatShortUserInfo.isSelected=true
            showGiftDialog(seatShortUserInfo)
        }
    }

    val mRoomModeMap = HashMap<String, String>()
    private var mCacheRoomState = ""

    private var mBubbleContainer: FrameLayout? = null

    private var mUnreadObserver: IUnReadMessageObserver? = null

    /**
     * Released and disposed in onDestroy when set.
     */
    var angelPresenter: AngelLivePresenter? = null
    var angelDelegate: Disposable? = null

    @CallSuper
    override fun initData() {
        // 未读消息: bound before the room's views (a room opened by a link has them later), so the first count finds its badge
        bubbleContainer = mBinding.bottomContainer.flMessage
        liveTimeView = mBinding.bottomContainer.tvLiveTime
        super.initData();
        // The end-countdown bus stops the PK countdown; the view model observers below carry
        // server replies to their handlers for the activity's lifecycle.
        LiveEventBusHelper.get("key_bus_end_pk_count_down_time").observe(this) {
            onEndPkCountDownEvent(this, it as String)
        }

        liveViewModel.endPkSucceed.observe(this) {
            onPkReset(this, it)
        }
        liveViewModel.goldPkData.observe(this) {
            handleGoldPkData(it)
        }
        liveViewModel.seatMoreAction.observe(this) {
            handleSeatMoreAction(it)
        }

        liveViewModel.liveRedPack.observe(this) {
            updateRedPacket(it)
        }

        liveViewModel.enterGroupResult().observe(this) {
            onEnterGroupResult(it)
        }

        liveViewModel.rechargeEvent.observe(this) {
            openRechargePage(it == true)
        }

        liveViewModel.sevenLiveIncome.observe(this) {
            showSevenLiveIncome(it)
        }

        liveViewModel.crownSearchResult.observe(this) {
            showCrownDetail(it)
        }

        // A true result closes the crown dialog; top three is refreshed whatever the result.
        liveViewModel.crownSucceed.observe(this) {
            dismissAlertDialog(this, it)
            liveViewModel.requestTopThreeAdore(roomName)
        }

        liveViewModel.topThreeAdore.observe(this) {
            updateAngelRank(this, it)
        }

        LiveEventBusHelper.get("key_send_chat_room_eit_message").observe(this) {
            applyInputText(it as String)
        }

        liveViewModel.messageText.observe(this) {
            sendChatMessage(it)
        }
        liveViewModel.liveRoomMemberData.observe(this) {
            updateRoomMemberData(it)
        }
        liveViewModel.blacklistAdded.observe(this) {
            showOperationSuccess(it)
        }

        // The unread observer is kept in a field so onDestroy can remove the same instance from
        // RoomDialogManager.
        mUnreadObserver = IUnReadMessageObserver { count ->
            updateUnreadCount(count)
        }
        RoomDialogManager.getInstance().addUnReadMessageObserver(
            RoomDialogManager.UNREAD_CONVERSATION_TYPES, mUnreadObserver
        )

        liveViewModel.shortUserInfoDispatcher.observe(this) {
            onSeatUserInfoReceived(it)
        }
        liveViewModel.eitMessage.observe(this) {
            insertEitChatMessage(it)
        }
        liveViewModel.chatMessage.observe(this) {
            handleGiftMessage(it)
        }
        liveViewModel.liveGiftSeries.observe(this) {
            sendGiftSeriesMessage(it)
        }
        liveViewModel.sendGiftPacket.observe(this) {
            handleSendGiftPacket(it)
        }

        LiveEventBusHelper.get("KEY_ROSE_BALANCE").observe(this) {
            handleRoseBalance(it as RoseBalance)
        }
    }

    /**
     * Each live start clears the chat, sets the notice and adds the enter notice locally, which
     * through sendChatMessage also loads room info and plays the entry effect. Room checkers, who
     * return early there, request room info here instead.
     */
    override fun onLiveStart() {
        super.onLiveStart()
        mBinding.liveChatView.clearMessages()
        mBinding.liveChatView.setNotice(chatNoticeTitle(), chatNoticeContent())
        sendChatMessage(enterRoomText())
        if (isRoomChecker) {
            requestRoomInfo()
        }
    }

    /**
     * Asks the server to free the given seat; both mRoomName and the position must be non-empty.
     */
    fun sendSeatPosition(seatPosition: String) {
        if (mRoomName.isNotEmpty() && seatPosition.isNotEmpty()) {
            liveViewModel.requestLeaveSeat(mRoomName, seatPosition)
        }
    }

    fun isAngelMode(): Boolean = angelMode

    /**
     * 关闭直播间，释放资源
     */
    override fun onDestroy() {
        stopTimers()
        stopTimers()

        SeatManager.reset()
        SeatManager.clearApply()
        releaseFuRender()
        SeatManager.leaveChannel()
        leaveMic()
        disposable?.dispose()
        angelPresenter?.release()
        mBinding.slideQuickView.release()
        CurrentSongHolder.getInstance().clear()
        liveInfoPanel?.let {
            RoomDialogManager.getInstance().unRegisterOnRoomListener(it)
        }
        mUnreadObserver?.let {
            RoomDialogManager.getInstance().removeUnReadMessageObserver(it)
        }

        KeyboardUtils.unregisterSoftInputChangedListener(getWindow())
        LogUtils.i(simpleName2, "--- 销毁直播房间 ---")
        angelDelegate?.dispose()


        super.onDestroy()
    }

    /**
     * 重写返回事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (ownerId == AppUserState.getUid()) {
                    if (isOnMic) { //关闭房间
                        showCloseRoomDialog()
                        return true
                    }
                    return super.onKeyDown(keyCode, event)
                }
                //关闭房间
                showCloseRoomDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Takes the current user off their seat while keeping them in the room; it only acts when the
     * uid is the current user and not the owner. The seat video, entry, mic and channel are
     * released and the apply button is restored.
     */
    fun stayInRoomAfterStopLive(stopLiveUid: String, stopPosition: String, refresh: Boolean) {
        if (stopLiveUid == AppUserState.getUid() && stopLiveUid != ownerId) {
            try {
                SeatManager.removeVideo(stopLiveUid.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            removeStopLiveUser(stopLiveUid)
            SeatManager.reset()
            leaveMic()
            SeatManager.leaveChannel()

            val netLossDialog = reconnectDialog()
            netLossDialog?.dismiss()
            //申请上麦
            mBinding.tvApplyEnter.text = "免费相亲"
            mBinding.sevenView.removeUser(stopLiveUid, ownerId, onMicUsers)
            if (AppUserState.getApplyType() == "2") {
                mBinding.tvApplyEnter.text = "免费相亲"

                mBinding.tvApplyDes.hide()
            } else {
                // 免费相亲卡信息
                freeTimes = SpUtils.get("key_user_free_apply_bind_count", "0") as String
                updateFreeApplyView(freeTimes)
            }

            // "-1" and empty mean no seat to release on the server.
            if (stopPosition.isNotEmpty() && stopPosition != "-1") {
                sendSeatPosition(stopPosition)
            }

            // With refresh, applications are cleared and RTC reconnects after 200 ms; during a PK,
            // PK data is reloaded after 700 ms.
            if (refresh) {
                SeatManager.clearApply()
                activityScope().launch {
                    delay(200)
                    reconnectRtc()
                }
            }
            if (pkType2.isNotEmpty() || pkType.isNotEmpty()) {
                activityScope().launch {
                    delay(700)
                    sendRoomEnterNotice()
                }
            }
        }
    }

    /**
     * Toggles the current user's mic on a mute push, only when floating is not supported. The
     * stored flag flips even when muteLocalAudio returns false, but the seat view is redrawn only
     * when it returns true.
     */
    override fun onReceiveMuteMic(payloadBean: PayloadRoomApplyBlind) {
        if (payloadBean.userId == AppUserState.getUid() && !isFloatSupported) {
            SeatManager.findSeatUser(payloadBean.userId, onMicUsers)?.let {
                it.muteMicrophone = !it.muteMicrophone
                val mute = it.muteMicrophone
                setFloatAllowed(mute)
                if (SeatManager.muteLocalAudio(mute)) {
                    mBinding.sevenView.updateMute(mute, it)
                }
            }
        }
    }

    /**
     * 清除自己的麦位
     */
    fun clearSelfSeat() {
        try {
            SeatManager.removeVideo(AppUserState.getUid().toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A user went on or off a seat (IM 122): the seats again from the room's details. */
    override fun onLivingChanged(eventLivingChanged: EventLivingChanged) = loadPkRoomInfo()

    /**
     * Fetches PK data on a PK status push; onGoldPkData applies it, onGoldPkError asks again
     * through the view model, and completion calls clearLiveState.
     */
    @SuppressLint("CheckResult")
    override fun onPkStatus(pkStatusBean: PKStatusBean) {
        fetchGoldPkData()
            .doOnSubscribe {
                onGoldPkSubscribe(it)
            }
            .subscribe(
                {
                    onGoldPkData(it)
                }, {
                    onGoldPkError(it)
                }
            ) {
                clearLiveState()
            }
    }

    /**
     * 更新相亲卡信息,
     */
    fun updateFreeApplyView(freeApplyTime: String) {
        if (AppUserState.getApplyType() == "2") {
            mBinding.tvApplyEnter.text = "免费相亲"

            return
        }
        mBinding.tvApplyDes.show()
        if (freeApplyTime.isNotEmpty() && freeApplyTime.toInt() > 0) {
            mBinding.tvApplyEnter.text = "免费相亲"
            mBinding.tvApplyDes.text = "相亲卡x$freeApplyTime"
        } else {
            mBinding.tvApplyEnter.text = "申请上麦"
            mBinding.tvApplyDes.text = "20玫瑰/次"
        }
    }

    /**
     * RTC callback; the open flag is passed on as the muted argument on the UI thread.
     */
    override fun onUserMuteAudio(userId: Int, open: Boolean) {
        runOnUiThread {
            onUserMuteAudio(userId, this, open)
        }
    }

    /**
     * The RTC reason is passed as the type that onRtcUserOffline switches on.
     */
    @SuppressLint("CheckResult")
    override fun onUserOffline(userId: Int, reason: Int) {
        LogUtils.i(simpleName2, "离开频道或掉线 $userId $reason")
        runOnUiThread {
            onRtcUserOffline(reason, userId, this)
        }
    }

    /**
     * 房主：设置倒计时为20并开始
     */
    fun onRequestCountDown() {
        if (ownerId == AppUserState.getUid()) {
            setLiveTimerInterval(20)
            startLiveTimer()
        }
    }

    /**
     * Logs the join, then handles it on the UI thread.
     */
    override fun onUserJoined(userId: Int, elapsed: Int) {
        LogUtils.d(simpleName2, "=============== 远端用户加入频道 uid:$userId,mOwnerUid:$ownerId")
        runOnUiThread {
            onRtcUserJoined(this, userId)
        }
    }

    /**
     * 在聊天区插入引导加入群组的消息
     */
    fun showGuideJoinGroupMessage() {
        if (!isFinishing && !isDestroyed && groupMemberState() != "1") {
            val guideJoinGroupMsg = LiveChatBean.assembleGuideJoinGroupMessage(liveGroupId(), ownerAvatarUrl(), groupMemberState(), chatRoomId())
            mBinding.liveChatView.addMessage(guideJoinGroupMsg)
        }
    }

    /**
     * Only index reaches the handler, which redraws every seat.
     */
    fun onRoomStatus(index: Int, status: Int, roomId: Int, minutes: Int) {
        runOnUiThread {
            onSeatRefresh(index)
        }
    }

    /**
     * Forwards seatId as the uid, changeType as the volume and clearId as vad to updateSeatVolume.
     */
    fun onRoomSeatUpdate(seatId: Int, changeType: Int, clearId: Int, type: Int) {
        runOnUiThread {
            updateSeatVolume(this, seatId, changeType, clearId)
        }
    }

    /**
     * Both users must be on seats with set, non-"0" and different sexes. For example "1" and "2"
     * pass, while "1" and "1" do not. After six seconds the dialog opens, and it still checks that
     * the target is the current user.
     */
    override fun onReceiveShowLockLoverDialog(lockLoverBean: PayloadRoomApplyBlind) {
        val fromUserBean = SeatManager.findSeatUser(lockLoverBean.fromUserId, onMicUsers)
        val toUserBean = SeatManager.findSeatUser(lockLoverBean.toUserId, onMicUsers)
        if (fromUserBean != null && toUserBean != null && lockLoverBean.fromSex.isNotEmpty() && lockLoverBean.fromSex != "0" && lockLoverBean.toSex.isNotEmpty() && lockLoverBean.toSex != "0" && lockLoverBean.fromSex != lockLoverBean.toSex) {
            LogUtils.d(simpleName2, "展示情侣动画 $lockLoverBean")
            activityScope().launch {
                delay(6000)
                showBecomeLoversDialog(lockLoverBean)
            }
        }
    }

    /**
     * Stores the partner's nickname on whichever side of the bind is the current user, then plays
     * the lover effect with both avatars, circle-cropped under "avatar1" and "avatar2" for non-PAG
     * files.
     */
    override fun onReceiveLoverBind(loverBindBean: PayloadRoomApplyBlind) {
        if (loverBindBean.fromUserId == AppUserState.getUid() && loverBindBean.toNickName.isNotEmpty()) {
            AppUserState.setLoverNickName(loverBindBean.toNickName)
        }
        if (loverBindBean.toUserId == AppUserState.getUid() && loverBindBean.fromNickName.isNotEmpty()) {
            AppUserState.setLoverNickName(loverBindBean.fromNickName)
        }
        //展示情侣动画
        val currentEffect = GiftEffectManager.getInstance().loverEffectKey()
        if (currentEffect.isNotEmpty()) {
            GiftEffectManager.getInstance().loadEffect(currentEffect, object : GiftEffectManager.OnEffectReadyListener {
                override fun onEffectReady(giftLocalEffect: String, extra: Any?) {
                    if (EffectFileUtils.isPag(giftLocalEffect)) {
                        pagHelper.playGiftWithAvatars(loverBindBean.fromAvatarUrl, loverBindBean.toAvatarUrl, giftLocalEffect)
                    } else {
                        val avatarsMap = mutableMapOf<String, String>()
                        if (loverBindBean.fromAvatarUrl.isNotEmpty()) {
                            avatarsMap["avatar1"] = "${loverBindBean.fromAvatarUrl}?x-oss-process=image/circle,r_360/format,png"
                        }
                        if (loverBindBean.toAvatarUrl.isNotEmpty()) {
                            avatarsMap["avatar2"] = "${loverBindBean.toAvatarUrl}?x-oss-process=image/circle,r_360/format,png"
                        }
                        val data = GiftEffectData(
                            type = 2, path = giftLocalEffect, avatars = avatarsMap
                        )
                        mBinding.animView.setOnAnimEndListener(null)
                        mBinding.animView.startAnim(data)
                    }
                }
            })
        }

    }
    /**
     * Created during construction with this activity; every use in this class is inside a method
     * or callback that runs after construction.
     */
    private val pagHelper: PagHelper = PagHelper(this)

    override fun onReceiveLiveChatMessage(liveChatBean: LiveChatBean) {
        // Messages of types -4, -5 and -6 are only handled when they belong to this chatroom
        if ((liveChatBean.messageType == -4 || liveChatBean.messageType == -5 || liveChatBean.messageType == -6)
            && liveChatBean.chatroomId != chatRoomId()
        ) return

        // The gift branch refreshes top three, applies props, plays SPECIAL effects, adds the
        // series item for the five play types and then adds the chat line.
        if (liveChatBean.messageType == -5) {
            liveViewModel.requestTopThreeAdore(roomName)
            // Case-insensitive suffix match. Either branch sends the same prop message, so a gift
            // matching both still uses the prop only once.
            if (liveChatBean.giftEffects.endsWith(bundleSuffix, true)) {
                usePropItem(liveChatBean.propBundleUrl.ifEmpty { liveChatBean.giftEffects })
            } else if (liveChatBean.giftEffects.contains(clearAnimFile) || liveChatBean.propBundleUrl.contains(
                    bundleSuffix
                )
            ) {
                usePropItem(liveChatBean.propBundleUrl.ifEmpty { liveChatBean.giftEffects })
            }
            if (liveChatBean.giftPlayType == "SPECIAL") showGiftEffects(
                liveChatBean
            ) { }
            if (liveChatBean.giftPlayType == "NORMAL" || liveChatBean.giftPlayType == "DOUBLEHIT" || liveChatBean.giftPlayType == "STROKE" || liveChatBean.giftPlayType == "PROP" || liveChatBean.giftPlayType == "SPECIAL") {
                mBinding.giftSeriesView.addGiftSeries(
                    LiveGiftSeriesBean(
                        liveChatBean.giftId,
                        liveChatBean.giftNum,
                        liveChatBean.giftName,
                        liveChatBean.giftPic,
                        liveChatBean.giftPlayType,
                        liveChatBean.sex,
                        liveChatBean.userId,
                        liveChatBean.avatarUrl,
                        liveChatBean.nickName,
                        liveChatBean.toUserId,
                        liveChatBean.toAvatarUrl,
                        liveChatBean.toNickName,
                        blindGift = liveChatBean.blindGift
                    )
                )
            }
            mBinding.liveChatView.addMessage(liveChatBean)
            // For STROKE, the receiver's info is requested with code 7; for someone other than the
            // current user that happens only when they are seated.
            if (liveChatBean.giftPlayType == "STROKE") {
                if (liveChatBean.toUserId == AppUserState.currentUserId()) {
                    liveViewModel.requestShortUserInfo(7,
                        AppUserState.currentUserId(), roomName)
                } else {
                    // Only users currently on a seat receive the effect
                    if (SeatManager.findSeatUser(liveChatBean.toUserId, onMicUsers) != null) {
                        liveViewModel.requestShortUserInfo(7,
                            liveChatBean.toUserId, roomName)
                    }
                }
            }
        }else {
            mBinding.liveChatView.addMessage(liveChatBean)
        }

        // An enter notice from another user reloads room info and plays their entry effect.
        if (liveChatBean.messageType == -3) {
            requestRoomInfo()
            showComingEffects(liveChatBean)
        }
        // Any message marked as part of a PK reloads PK data.
        if (liveChatBean.isPking == "1") {
            sendRoomEnterNotice()
        }
    }

    /**
     * The two arguments are passed on swapped: state becomes reason and index becomes state.
     */
    override fun onConnectionStateChanged(index: Int, state: Int) {
        runOnUiThread {
            onRtcConnectionStateChangedOnUi(state,
                index)
        }
    }

    /**
     * Refreshes room status when a red packet notification arrives.
     */
    fun onRedPackNotify() {
        refreshRoomStatus()
    }

    /**
     * Passes the seat index on as the uid that updateSeatMute looks up.
     */
    fun onSeatMuteChanged(seatIndex: Int, muted: Boolean) {
        runOnUiThread {
            updateSeatMute(this,
                seatIndex,
                muted)
        }
    }


    /**
     * Subclass hook that gets the current user's own anchor entry from onRoomInfoLoaded; the
     * default does nothing.
     */
    open fun bindAnchorItem(itemInfo: LiveAnchorItem) {
    }

    fun onLiveStateChanged() {

    }
}
