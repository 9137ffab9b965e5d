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
import unnamed.LiveHelper
import unnamed.LogUtils
import unnamed.RoomHelper
import unnamed.RouteManager
import unnamed.SeatApi
import unnamed.SeatLayoutConfig
import unnamed.SeatManager
import unnamed.SpUtils
import unnamed.ToastUtils
import unnamed.gone
import unnamed.hide
import unnamed.show
import unnamed.tv2

abstract class BaseLiveAngelActivity : BaseLiveActivity(), LiveEventListener {

    private var alertDialog: AlertDialog? = null
    lateinit var binding: ActivityBaseLiveAngelBinding
    private var angelMode = false
    val extraParams = HashMap<String, String>()
    var roomHelper: RoomHelper? = null
    var lastHotValue = 0
    var tipTextView: TextView? = null
    var floatContainer: FrameLayout? = null
    var unreadMessageObserver: IUnReadMessageObserver? = null
    var giftRankAdapter: GiftRankBefore5Adapter? = null
    var liveHelper: LiveHelper? = null


    private var giftRankItems = arrayListOf<GiftRankItem>()

    var crownState = "0"
    private val pagHelper: PagHelper = PagHelper(this)

    var singlePkUserListDialog: SinglePKUserListDataDialog? = null
    var multiPkUserListDialog: MultiPKUserListDataDialog? = null
    var auctionPkUserListDialog: AuctionPKUserListDataDialog? = null
    /**
     * 99 * 60 * 60 * 1000 = 356,400,000 ms, which is 99 hours.
     */
    val createTime = 99 * 60 * 60 * 1000L

    private var pkType = ""
    var pkType2 = ""

    private var disposable: tv2? = null
    var pkCountDownSeconds = 0L
    var pkCountState = 0
    private var countdownDisposable: tv2? = null
    var roomDisposable: tv2? = null

    private var pkMembers = arrayListOf<PKMemberItem>()
    private var blueTeamMembers = arrayListOf<PKMemberItem>()
    private var auctionSenderList = arrayListOf<PKMemberItem>()
    private var multiPkMembers = arrayListOf<PKMemberItem>()
    var pkRoomId = ""
    private val pkStartStatus = "1"
    private val pkRoomId2 = "2"
    private val liveRoomApi = ApiProvider.getInstance().create(SeatApi::class.java)


    companion object {
        fun onLocalSeatStateChanged(
            state: Int,
            activity: BaseLiveAngelActivity,
        ) {
            // Only state 2 refreshes the local user's seat.
            if (state == 2) {
                activity.mBinding.sevenView.refreshSeat(AppUserState.getUserId())
            }
        }

        fun dismissAlertDialog(
            activity: BaseLiveAngelActivity,
            it: Boolean,
        ) {
            if (it) activity.alertDialog?.dismiss()
        }

        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        fun updateAngelRank(
            activity: BaseLiveAngelActivity,
            info: TopThreeAdoreBean,
        ) {
            // The crown button is selected only when canCrown is "1".
            activity.mBinding.crownButton.isSelected = info.canCrown == "1"
            activity.mBinding.sevenView.updateCrown(
                info.hasCrown, info.list
            )
            activity.crownState = info.hasCrown
            // An empty member list leaves the previous rank items on screen.
            if (info.onlineMember.isNotEmpty()) {
                activity.runOnUiThread { refreshOnlineMembers(activity, info.onlineMember) }
            }
            // The lambda parameter shadows the outer info, so info here is angelRankFirst.
            info.angelRankFirst.let { info ->
                if (info.userId.isNotEmpty() && info.amount.isNotEmpty()) {
                    activity.mBinding.groupAngel.show()
                    activity.mBinding.tvNoAngelRank.gone()
                    // Text priority: already crowned, then top level reached, then crownable with
                    // a name, else the distance to the next level.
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
                    // The resize parameters are appended with "?", so avatarUrl is expected to
                    // carry no query string of its own.
                    activity.mBinding.angelHeadView.setHeadUrl("${info.avatarUrl}?x-oss-process=image/resize,m_lfit,h_100,w_100")
                    activity.mBinding.tvAngelName.text = info.nickName
                } else {
                    activity.mBinding.groupAngel.gone()
                    activity.mBinding.tvNoAngelRank.show()
                }
            }
        }

        fun refreshOnlineMembers(
            activity: BaseLiveAngelActivity,
            onlineMemberList: List<GiftRankItem>,
        ) {
            // Keeps the same list object and replaces only its contents, then redraws the whole
            // adapter.
            activity.giftRankItems.clear()
            activity.giftRankItems.addAll(onlineMemberList)
            activity.giftRankAdapter?.notifyDataSetChanged()
        }

        // The Boolean argument is unused. This clears the PK room and stops the countdown held in
        // countdownDisposable.
        fun onPkReset(activity: BaseLiveAngelActivity, it: Boolean?) {
            activity.pkRoomId = ""
            activity.countdownDisposable?.dispose()
            activity.pkCountDownSeconds = 0
        }

        fun onEndPkCountDownEvent(activity: BaseLiveAngelActivity, it: String) {
            // Acts only on this exact event key. Other strings are ignored.
            if (it == "key_bus_end_pk_count_down_time") {
                activity.countdownDisposable?.dispose()
                activity.pkCountDownSeconds = 0
            }
        }


        @SuppressLint("SetTextI18n")
        fun refreshAnchorList(
            activity: BaseLiveAngelActivity,
            info: LiveRoomInfoBean,
        ) {
            // The old mic and queue lists are cleared only when the new anchor list has entries.
            // With an empty list the old users stay, and setSeatUsers below redraws them.
            info.anchorList.apply {
                if (isNotEmpty()) {
                    activity.onMicUsers.clear()
                    activity.waitingUsers.clear()
                }
            }.forEach {
                // toInt() throws NumberFormatException if a userId is not numeric.
                SeatManager.setUserOffline(it.userId.toInt(), false)
                val assembleLiveAnchor = ShortUserInfoAssembleHelper.assembleLiveAnchor(
                    it, activity.ownerId
                )
                activity.onMicUsers.add(assembleLiveAnchor)
            }

            activity.mBinding.sevenView.setSeatUsers(activity.ownerId, activity.onMicUsers)
        }

        fun onRoomInfoError(
            activity: BaseLiveAngelActivity,
            it: Throwable,
        ) {
            LogUtils.error(activity.simpleName2, it)
        }

        // Sets the top margin to the seat area height minus 40 dp. For example, a 900 px seat area
        // at density 3 gives 900 - 120 = 780 px.
        fun adjustSeatBottomMargin(activity: BaseLiveAngelActivity) {
            val params =
                activity.mBinding.seatBottomContainer.layoutParams as FrameLayout.LayoutParams
            params.topMargin = SeatLayoutConfig.getInstance().getSeatAreaHeight() -
                DensityUtils.dp2px(40.0f).toInt()
            activity.mBinding.seatBottomContainer.layoutParams = params
        }

        fun onEntranceClick(view: View) {
            RouteManager.getInstance().navigate(RouteManager.ENTRANCE_PAGE)
        }

        fun updateSeatMute(
            activity: BaseLiveAngelActivity,
            uid: Int,
            isMute: Boolean,
        ) {
            // Matches by comparing the uid as a string. A null result is passed on when the uid is
            // not on the mic.
            val findUserInfo = activity.onMicUsers.find { it.userId == "$uid" }
            activity.mBinding.sevenView.updateMute(
                findUserInfo, uid.toString(), isMute
            )
        }

        fun onRtcUserJoined(
            activity: BaseLiveAngelActivity,
            uid: Int,
        ) {
            // Runs for every join, including the owner's, so the room state view is hidden either
            // way.
            activity.setLiveState(0)
            activity.mBinding.liveRoomStateView.hide()
            if (uid.toString() != activity.ownerId) {
                //刷新排麦列表
                val findUserInfo = activity.waitingUsers.find { it.userId.toInt() == uid }
                // A joined user who was not in the queue has their info fetched with type 1. One
                // who was queued is dropped from the queue, since they are now on the mic.
                if (findUserInfo == null) {
                    activity.liveViewModel.requestUserInfo(
                        1, uid.toString(), activity.roomName
                    )
                } else {
                    activity.waitingUsers.remove(findUserInfo)
                }
                // For "SINGLE" the notice is sent twice: once here at once, and again by the
                // delayed block below, because "SINGLE" is also non-empty.
                if (activity.pkType2 == "SINGLE") {
                    activity.sendRoomEnterNotice()
                }

                if (AppUserState.getUserId() == activity.ownerId) {
                    if (activity.isSdkReady()) {
                        activity.playSomeoneUpSound()
                    }
                }

                if (activity.pkType2.isNotEmpty()) {
                    // Waits 1000 ms before resending the notice. The offline path uses 500 ms.
                    activity.statusConfig.launch {
                        delay(1000)
                        activity.sendRoomEnterNotice()
                    }
                }
            } else {
                activity.mBinding.sevenView.updateOwnerSeat("0", uid)
                SeatManager.setUserOffline(uid, false)
            }
        }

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


        @SuppressLint("SetTextI18n")
        fun onHotValueChanged(
            activity: BaseLiveAngelActivity,
            hotValue: Int,
        ) {
            // The search box is hidden only when the hot value drops. The first call compares
            // against 0.
            if (hotValue < activity.lastHotValue) {
                activity.hideSearchBox()
            }
            activity.lastHotValue = hotValue

        }

        fun onUserMuteAudio(
            uid: Int,
            activity: BaseLiveAngelActivity,
            muted: Boolean,
        ) {
            val findUserInfo = SeatManager.findUser(
                uid.toString(), activity.onMicUsers
            )
            findUserInfo?.let { userInfo ->
                userInfo.muteMicrophone = muted
                LogUtils.debug(activity.simpleName2, "UserMuteAudio $muted")
                activity.mBinding.sevenView.updateMuteState(userInfo.muteMicrophone, userInfo)
            }
        }

        fun onLoadingChanged(
            activity: BaseLiveAngelActivity,
            b: Boolean,
        ) {
            if (b) activity.showLoading() else activity.hideLoadingDialog()
        }

        fun onPkTimerTick(
            activity: BaseLiveAngelActivity,
            time: Long,
        ) {
            // Every tick below 1 calls onPkTimeEnd, not just the first.
            if (time < 1L) {
                activity.onPkTimeEnd()
            }
        }

        fun onCountDownTick(
            activity: BaseLiveAngelActivity,
            it: Long,
        ) {
            activity.pkCountDownSeconds = it
            // Splits whole seconds into minutes and seconds, e.g. 125 gives 2 and 5, shown as
            // "02:05" followed by two spaces. Minutes are not capped, so 6000 gives "100:00".
            val countdown_mins: Long = it / 60
            val countdown_secs = it - 60 * countdown_mins
            val countTime = String.format("%02d:%02d  ", countdown_mins, countdown_secs)
            activity.mBinding.tvPkTime.text = countTime

            //十秒动画
            if (it == 10L) {
                GiftEffectManager.getInstance().loadEffect(
                    "https://cdn.example/appImage/dadaojishidonghua.pag",
                    object : GiftEffectManager.EffectCallback {
                        override fun onLoaded(giftLocalEffect: String, extra: Any?) {
                            activity.pagHelper.playPagFromUrl(
                                activity.mBinding.pagRankContainer, activity, giftLocalEffect, 1
                            )
                        }
                    }
                )
            }

            // Any value below 1 ends the countdown. Only the owner asks the server to end the PK.
            // Every client resets its own PK views.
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


        fun bindCountDownDisposable(
            activity: BaseLiveAngelActivity,
            it: tv2,
        ) {
            // Only registers the subscription. No reference is kept, so onPkReset cannot dispose
            // it.
            activity.disposables.c(it)
        }

        fun onRecyclerItemClick(
            activity: BaseLiveAngelActivity,
            adapter: RecyclerViewCommonAdapter<*>,
            view: View,
            position: Int,
        ) {
            when (view.id) {
                R.id.itemRoot -> {
                    // Only the owner or a user on the mic can open a profile from the rank list.
                    // position must index giftRankItems in the adapter's order.
                    if (activity.ownerId == AppUserState.getUserId() || activity.isOnMic()) {
                        activity.liveViewModel.requestUserInfo(
                            2, activity.giftRankItems[position].userId, activity.roomName
                        )
                    }
                }
            }
        }

        fun onRtcUserOffline(
            type: Int,
            it: Int,
            activity: BaseLiveAngelActivity,
        ) {
            // Types 0 and 2 take the same path. Type 1 only touches the queue or seats.
            when (type) {
                0, 2 -> {
                    SeatManager.setUserOffline(it, true)
                    SeatManager.removeSeatUser(it.toString())
                    SeatManager.removeUserState(it)
                    // Other users leaving update the seats. The local user or the owner leaving
                    // hides the PK and quick-send views and switches the mic mode to 1.
                    if (it.toString() != AppUserState.getUserId() && it.toString() != activity.ownerId) {
                        val findUserInfo = SeatManager.findUser(
                            "${it}", activity.onMicUsers
                        )
                        findUserInfo?.let {
                            if (AppUserState.freeApplyType() == "2") {
                                activity.mBinding.tvApplyEnter.setText("免费相亲")
                                activity.mBinding.tvApplyDes.hide()
                            } else {
                                // The stored value must be a String, or the cast throws
                                // ClassCastException. "0" is used when no value is stored.
                                activity.freeTimes =
                                    SpUtils.get("key_user_free_apply_bind_count", "0") as String
                                activity.updateFreeApplyView(activity.freeTimes)
                            }
                            activity.removeOnMicUser(it.userId)
                            // The seat view is told to remove the user only while someone stays on
                            // the mic.
                            if (activity.onMicUsers.isNotEmpty()) {
                                activity.mBinding.sevenView.removeUser(
                                    it.userId, activity.ownerId, activity.onMicUsers
                                )
                            }
                        }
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
                        activity.updateMicMode(1)
                    }
                }

                1 -> {
                    // When a queued non-owner leaves, they are dropped from the queue and the PK
                    // room info is reloaded. When the owner leaves, the seat list is refreshed.
                    if ("$it" != activity.ownerId) {
                        val findUserInfo =
                            activity.waitingUsers.find { user -> user.userId.toInt() == it }
                        findUserInfo?.let {
                            activity.waitingUsers.remove(it)
                        }

                        activity.loadPkRoomInfo()

                    } else {
                        //刷新一下麦位
                        activity.liveViewModel.refreshSeatList(activity.roomName)
                    }
                }
            }
        }

        fun showToast(message: String?) {
            ToastUtils.show(message)
        }

        fun bindPkTimerDisposable(
            activity: BaseLiveAngelActivity,
            it: tv2,
        ) {
            // Keeps a reference in disposable as well as registering it.
            activity.disposable = it
            activity.disposables.c(it)
        }

        fun bindPkEndDisposable(
            activity: BaseLiveAngelActivity,
            it: tv2,
        ) {
            // Stored in countdownDisposable, which onPkReset and onEndPkCountDownEvent dispose.
            activity.countdownDisposable = it
            activity.disposables.c(it)
        }

    }

}
