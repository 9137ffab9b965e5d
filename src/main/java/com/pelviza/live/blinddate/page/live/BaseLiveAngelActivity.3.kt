package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.pelviza.live.blinddate.databinding.ActivityBaseLiveAngelBinding
import com.pelviza.live.blinddate.entity.CrownSearchResultPacket
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.CrownItem
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.entity.live.SevenLiveIncomeBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.ShortUserInfoAssembleHelper
import com.pelviza.live.blinddate.page.dialog.pk.AuctionEventDialog
import com.pelviza.live.blinddate.page.dialog.pk.AuctionPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.MultiPKUserListDataDialog
import com.pelviza.live.blinddate.page.dialog.pk.SinglePKUserListDataDialog
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.banner.BannerView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CrownAdapter
import unnamed.CurrentSongHolder
import unnamed.FormatUtils
import unnamed.GiftEffectData
import unnamed.GiftEffectManager
import unnamed.LogUtils
import unnamed.MusicPlayer
import unnamed.OwnerEffectsListProvider
import unnamed.PagUtils
import unnamed.SeatApi
import unnamed.SeatManager
import unnamed.ToastUtils
import unnamed.UserManager
import unnamed.ViewUtils
import unnamed.applyScheduler
import unnamed.hv2
import unnamed.tv2

abstract class BaseLiveAngelActivity : BaseLiveActivity(), OwnerEffectsListProvider {

    lateinit var mBinding: ActivityBaseLiveAngelBinding
    private var alertDialog: AlertDialog? = null
    var giftRankAdapter: GiftRankBefore5Adapter? = null
    private val pagHelper: PagHelper = PagHelper(this)

    var cachedRoomState = ""
    var roomIdText: String? = null
    private var pkMembers: ArrayList<PKMemberItem>? = null
    private var blueTeamMembers: ArrayList<PKMemberItem>? = null

    private val pkStartStatus: String
    private val pkEndStatus: String
    private var goldPkDisposable: tv2? = null
    private var disposable: tv2? = null

    private val createTime: Long

    private var singlePkUserListDialog: SinglePKUserListDataDialog? = null
    private var multiPkUserListDialog: MultiPKUserListDataDialog? = null
    private var auctionPkUserListDialog: AuctionPKUserListDataDialog? = null
    private val liveRoomApi: SeatApi
    val extraParams = HashMap<String, String>()
    private var liveInfoPanel: MusicPlayer? = null

    override fun onRoomApplyChanged(changedBean: PayloadRoomApplyBlind) {
        // Changes for other rooms are ignored.
        if (changedBean.roomName == roomName) {
            requestRoomInfo()
        }
    }

    fun showSevenLiveIncome(bean: SevenLiveIncomeBean) {
        // Only the owner sees the seven-day summary. Everyone else leaves the page immediately.
        if (ownerId == UserManager.getUserId()) {
            try {
                // After the first inflate the stub is gone from the layout. A repeat call throws,
                // and the catch below swallows it.
                findViewById<ViewStub>(R.id.viewStubCalcSeven).inflate()
                val containerHost = mBinding.containerHost
                ViewUtils.gone(containerHost)
                findViewById<HeadView>(R.id.headViewCalc).setHeadUrl(streamId)
                findViewById<TextView>(R.id.tvNameCalc).text = sessionTag
                // bean.times is shown as minutes, so 45 becomes "45分钟".
                findViewById<TextView>(R.id.tvCalcTime).text = "${bean.times}分钟"
                findViewById<TextView>(R.id.tvWatcher).text = bean.watcherNumber
                findViewById<TextView>(R.id.tvIncome).text = bean.income

                val shareImageUrl = bean.shareImageUrl
                val tvShareCalc: TextView = findViewById(R.id.tvShareCalc)
                val containerView = findViewById<View>(R.id.calcContainer)
                containerView.setBackgroundResource(R.drawable.shape_solid_alpha10_white_round_6)
                // The share label only closes the page.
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

    override fun onRoomSeatUpdate(lastSeat: Int, senderIndex: Int, targetCount: Int, myIndex: Int) {
        // Seat updates may arrive off the main thread, so the reset is posted to it.
        runOnUiThread { resetPkState() }
    }

    override fun onPkRoomInfoRequested() {
        loadPkRoomInfo()
    }

    override fun onFloatStateChanged(isFloatWindow: Boolean, shortUserInfo: ShortUserInfo) {
        mBinding.seatLayout.updateUserView(isFloatWindow, shortUserInfo)
    }

    var giftRankItems = ArrayList<GiftRankItem>()

    override fun onRoomRefresh() {
        liveViewModel.refreshRoom(1, roomName)
    }

    fun showCrownDetail(crownSearchResult: CrownSearchResultPacket) {
        val crownList = crownSearchResult.crownList
        // A null or empty list shows a toast and stops here.
        if (crownList.isNullOrEmpty()) {
            ToastUtils.showToast(getString(R.string.text_query_none_crown_data))
            return
        }
        // Type 0 lists the crowns in a dialog. Any other type marks them read and plays each
        // crown's effect instead.
        if (crownSearchResult.type == 0) {
            val builder = AlertDialog.Builder(this)
            builder.setContentView(R.layout.dialog_crown_detail)
            // The dialog is not cancelable, so only the close and cancel views dismiss it. Confirm
            // leaves it open.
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
            builder.setOnClickListener(R.id.ivConfirm) { _, _ ->
                liveViewModel.confirmCrown(roomName)
            }
            val dialog = builder.create()
            alertDialog = dialog
            val bannerView: BannerView = dialog!!.getView(R.id.bannerView) as BannerView
            val adapter = CrownAdapter(this, crownList, "CROWN_TYPE_ANGEL")
            bannerView.setAdapter(adapter)
            // Auto-roll is off, so the user pages through the crowns by hand.
            bannerView.setEnableRoll(false)
            alertDialog!!.show()
        } else {
            liveViewModel.markCrownRead(roomName)
            for (index in crownList.indices) {
                val item = crownList[index]
                // 爵位有动效，才显示
                if (item.guardEffectType.isNotEmpty()) {
                    val guardEffect =
                        GiftEffectManager.instance.getEffectUrl(item.guardEffectType)
                    GiftEffectManager.instance
                        .loadEffect(guardEffect, object : GiftEffectManager.OnEffectLoadListener {
                            override fun onEffectLoaded(giftLocalEffect: String, extra: Any?) {
                                // The listener returns the CrownItem passed as the last loadEffect
                                // argument in extra, and falls back to this iteration's item. Each
                                // loop pass captures its own item.
                                val effectData: CrownItem = if (extra is CrownItem) {
                                    extra
                                } else {
                                    item
                                }
                                val maps = mutableMapOf<String, String>()
                                // Emptiness is checked on the loop item, but the URL comes from
                                // effectData. The OSS suffix asks for a circular PNG of the
                                // avatar.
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
                                animView.setAnimListener(object : LiveGiftAnimListener() {})
                                animView.startAnim(effectAnim)
                            }
                        }, item)
                }
            }
        }
    }

    fun hideSearchBox() {
        // This does nothing unless the input is visible. Focus is cleared before the input is
        // hidden.
        if (mBinding.inputLayout.visibility == View.VISIBLE) {
            mBinding.etInput.clearFocus()
            mBinding.inputLayout.visibility = View.GONE
        }
    }

    fun showComingEffects(bean: LiveChatBean) {
        // The PAG URL is preferred, and comingEffectsUrl is used only when it is empty.
        var comingEffectsPagUrl = bean.comingEffectsPagUrl
        if (comingEffectsPagUrl.isEmpty()) {
            comingEffectsPagUrl = bean.comingEffectsUrl
        }
        if (comingEffectsPagUrl.isNotEmpty()) {
            val effectItem =
                GiftEffectManager.instance.getEffectConfig(comingEffectsPagUrl)
            // PAG effects play even without a config entry, with an empty scale mode. Non-PAG
            // effects need a config entry or nothing plays.
            if (PagUtils.isPag(comingEffectsPagUrl)) {
                pagHelper.playEnterEffect(
                    bean.avatarUrl,
                    bean.nickName,
                    comingEffectsPagUrl,
                    effectItem?.scaleModeFull ?: ""
                )
            } else if (effectItem != null) {
                GiftEffectManager.instance
                    .loadEffect(comingEffectsPagUrl, object : GiftEffectManager.OnEffectLoadListener {
                        override fun onEffectLoaded(giftLocalEffect: String, extra: Any?) {
                            val effect = GiftEffectData(1, giftLocalEffect)
                            mBinding.animView.startAnim(effect)
                        }
                    }, effectItem)
            }
        }
    }

    fun onGiftEffects(giftChat: LiveChatBean, callback: (LiveChatBean) -> Unit) {
        val giftEffectsPag = giftChat.giftEffectsPag
        // giftEffectsPag wins when non-empty. A null or empty result plays nothing and never calls
        // callback.
        val giftEffects = if (giftEffectsPag.isEmpty()) giftChat.giftEffects else giftEffectsPag
        if (giftEffects.isNullOrEmpty()) {
            return
        }
        GiftEffectManager.instance
            .loadEffect(giftEffects, object : GiftEffectManager.OnEffectLoadListener {
                override fun onEffectLoaded(giftLocalEffect: String, extra: Any?) {
                    // callback runs only when a non-PAG animation completes. The PAG path never
                    // invokes it.
                    if (PagUtils.isPag(giftLocalEffect)) {
                        pagHelper.playGiftEffect(giftLocalEffect)
                    } else {
                        val effectData = GiftEffectData(1, giftLocalEffect)
                        val animView = mBinding.animView
                        animView.setAnimListener(object : LiveGiftAnimListener() {
                            override fun onAnimComplete(item: GiftEffectData?) {
                                super.onAnimComplete(item)
                                callback(giftChat)
                            }
                        })
                        animView.startAnim(effectData)
                    }
                }
            })
    }

    override fun onLiveStart() {
        waitingUsers.clear()
        // roomInfo must already be set. The !! throws otherwise.
        val bean = roomInfo!!
        for (it in bean.anchorList) {
            // position "0" is the room owner's seat
            if (it.position == "0") {
                this.anchorItem = it
                ownerId = it.userId
                sessionTag = it.nickName
                pendingTag = it.level
                streamId = it.avatarUrl
                CurrentSongHolder.instance.updateOwner(it)
            }
            // The non-empty check keeps an empty current user id from matching an anchor with an
            // empty userId.
            if (it.userId == UserManager.getUserId() && it.userId.isNotEmpty()) {
                bindAnchorItem(it)
            }
            // ownerId changes when the loop reaches position "0". Anchors listed before it are
            // assembled with the previous ownerId.
            val shortUserInfo = ShortUserInfoAssembleHelper.assembleLiveAnchor(it, ownerId)
            onMicUsers.add(shortUserInfo)
            audienceUsers.add(shortUserInfo)
            waitingUsers.add(shortUserInfo)
        }
        // Only non-owners reset SeatManager.
        if (UserManager.getUserId() != ownerId) {
            SeatManager.reset()
        }
        // Seat views are refreshed before the chat room is joined.
        refreshSeatUsers(true)
        joinChatRoom()
    }

    @SuppressLint("CheckResult")
    fun loadPkRoomInfo() {
        // An empty roomId requests nothing.
        if (roomId.isNotEmpty()) {
            fetchRoomInfo(roomId)
                .n {
                    bindCountDownDisposable(this, it)
                }
                .I(
                    { refreshAnchorList(this, it) },
                    { showRtcError(this, it) }
                )
        }
    }

    fun onRtcConnectionStateChangedOnUi(reason: Int, state: Int) {
        // Reason 3 or 21 stops the live for the current user whatever the state. Otherwise state 3
        // only dismisses the open dialog, and state 4 acts only on reason 2 or reason 16. Other
        // combinations are ignored.
        if (reason != 3 && reason != 21) {
            if (state != 3) {
                if (state == 4) {
                    if (reason == 2) {
                        onRtcInterrupted(reason)
                    } else if (reason == 16 && UserManager.getUserId() != ownerId) {
                        currentDialogFragment?.dismiss()
                        // Launched in activityScope so the 2000 ms wait keeps the warning visible
                        // without blocking the UI thread, and then the page finishes.
                        activityScope.launch {
                            ToastUtils.showWarning("已离线，请重新进入")
                            delay(2000L)
                            finish()
                        }
                    }
                }
            } else {
                currentDialogFragment?.dismiss()
            }
        } else {
            LogUtils.debug(logTag, "声网踢人 (3-踢人) reason=$reason")
            onStopLive(UserManager.getUserId(), "", true)
        }
    }

    fun onGoldPkSubscribe(subscription: tv2) {
        goldPkDisposable = subscription
        // It is kept in compositeDisposable so it is disposed with the others.
        compositeDisposable.c(subscription)
    }

    fun onGoldPkData(data: GoldPKData) {
        val pkType = data.pkType
        // PK state is updated for every pkType before the type-specific handling.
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
                // The opening animation plays only on the start status. Other statuses of SINGLE
                // or GROUP show nothing here.
                if (data.pkStatus == pkStartStatus) {
                    GiftEffectManager.instance.loadEffect(
                        "https://cdn.example/appImage/pkkaishidonghuav2.pag",
                        object : GiftEffectManager.OnEffectLoadListener {
                            override fun onEffectLoaded(giftLocalEffect: String, extra: Any?) {
                                val pagRankContainer = mBinding.pagRankContainer
                                pagHelper.showPag(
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

    fun onGoldPkError(e: Throwable) {
        LogUtils.error(logTag, e)
        // After an error the PK state is checked again.
        checkPkState()
    }

    fun removeSelfSeatView() {
        mBinding.seatLayout.removeUserView(UserManager.getUserId())
    }

    /**
     * Seat views are keyed by the user id as a string.
     */
    fun removeSeatView(uid: Int) {
        mBinding.seatLayout.removeUserView(uid.toString())
    }

    fun handleJoinChannelSuccess(uid: Int, channel: String) {
        for (info in onMicUsers) {
            // userId.toInt() throws NumberFormatException for a non-numeric id.
            SeatManager.muteRemoteStream(info.userId.toInt(), false)
        }
        setLiveState(0)
        val liveRoomStateView = mBinding.liveRoomStateView
        ViewUtils.gone(liveRoomStateView)
        LogUtils.debug(logTag, "onRtcJoinChannelSuccess: uid=$uid,mOwnerUid=$ownerId,channel=$channel")
        // The PK state is checked only for our own uid while a pkId is held.
        if (uid.toString() == UserManager.getUserId() && pkId.isNotEmpty()) {
            checkPkState()
        }
        // The owner's start sequence runs only when the joined uid is the owner and that owner is
        // the current user. It publishes first, then adds the seat view at position "0" and starts
        // the timer before reporting.
        if (uid.toString() == ownerId && ownerId == UserManager.getUserId()) {
            startOwnerPublish()
            initOwnerAudio()
            mBinding.seatLayout.addUserView("0", uid)
            startLiveTimer()
            reportLiveStart()
        }
    }

    fun releaseFuRender() {
        LogUtils.info(logTag, getString(R.string.text_release_fu_render))
        voiceHelper?.release()
    }

    override fun onQueueEmpty() {
        mBinding.giftBannerTop.clear()
        mBinding.giftBannerBottom.clear()
    }

    fun fetchGoldPkData(): hv2<GoldPKData> {
        val params = mapOf("roomName" to roomName)
        return liveRoomApi.getGoldPkData(params).f(applyScheduler())
    }

}
