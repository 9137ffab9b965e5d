package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.databinding.ActivityBaseLiveSingBinding
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.widget.LrcControlView
import com.pelviza.live.blinddate.widget.bubbledrag.MessageBubbleView
import com.pelviza.live.blinddate.widget.view.anim.EnterAnimView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import io.agora.lrcview.LrcView
import io.rong.imkit.manager.IUnReadMessageObserver
import java.util.Deque
import java.util.LinkedList
import unnamed.AppUserState
import unnamed.DensityUtils
import unnamed.EnterAnimBean
import unnamed.ImManager
import unnamed.KtvSongController
import unnamed.LiveEventListener
import unnamed.LiveRoomCallback
import unnamed.LogUtils
import unnamed.RxTimer
import unnamed.ScreenUtils
import unnamed.SeatManager
import unnamed.SongQueueManager
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

abstract class BaseLiveSingActivity : BaseLiveActivity(), LiveEventListener, LiveRoomCallback {

    lateinit var binding: ActivityBaseLiveSingBinding

    var isSinging = false

    var atTarget: String? = ""

    var redBadgeText: TextView? = null
    var backgroundLayout: FrameLayout? = null

    var unReadObserver: IUnReadMessageObserver? = null

    var songQueue: Deque<LiveMemberMusicEntity> = LinkedList()

    var ktvPlayer: KtvSongController? = null

    var isCountdownRunning = false

    var pageSize = 50

    var giftRankAdapter: GiftRankBefore5Adapter? = null

    val pagHelper = PagHelper(this)

    var lrcView: LrcView? = null

    /**
     * The callback returns false, so messages fall through to the default handleMessage; the
     * handler only serves posted runnables.
     */
    val mainHandler = Handler(Looper.getMainLooper()) { false }

    /**
     * connectState is applied directly as a View visibility value, so callers must pass
     * View.VISIBLE, INVISIBLE or GONE.
     */
    override fun setLiveState(connectState: Int) {
        //麦位显示状态
        binding.singView.visibility = connectState
        //底部角标显示状态
        binding.bottomContainer.clAngleRule.visibility = connectState
        binding.liveChatView.visibility = connectState

        binding.tvOnlineMore.visibility = connectState

        binding.flApplyContainer.visibility = connectState
        binding.flChooseContainer.visibility = connectState
        //Banner显示状态
        binding.bannerContainer.visibility = connectState

        binding.clAngelRank.visibility = connectState
        binding.ivSingRank.visibility = connectState
        binding.clAngleRule.visibility = connectState
        when (roomType) {
            "SING" -> {
                if (isSinging) {
                    ViewVisibilityUtils.show(binding.llOwnerApplyList)
                    ViewVisibilityUtils.hide(binding.llGuestApplyEnter)
                    ViewVisibilityUtils.show(binding.llOwnerChoose)
                    ViewVisibilityUtils.hide(binding.llGuestChoose)
                } else {
                    //申请列表对自己不可见
                    ViewVisibilityUtils.hide(binding.llOwnerApplyList)
                    ViewVisibilityUtils.show(binding.llGuestApplyEnter)
                    ViewVisibilityUtils.hide(binding.llOwnerChoose)
                    // For a non-owner, the owner's choose panel is hidden first and then shown
                    // again only while on mic, so guests on mic get the owner controls.
                    if (isOnMic) {
                        ViewVisibilityUtils.hide(binding.llGuestChoose)
                        ViewVisibilityUtils.show(binding.llOwnerChoose)
                    } else {
                        ViewVisibilityUtils.hide(binding.llOwnerChoose)
                        ViewVisibilityUtils.show(binding.llGuestChoose)
                    }
                }
            }
        }
        if (isSinging)
            ViewVisibilityUtils.show(binding.ivUpgrade)
        else
            ViewVisibilityUtils.hide(binding.ivUpgrade)
        // The day-star container is only ever shown here, never hidden; it needs a rank title, a
        // stream url and a VISIBLE state.
        if (rankTitle.isNotEmpty() && starStreamUrl.isNotEmpty()) {
            if (connectState == View.VISIBLE)
                ViewVisibilityUtils.show(binding.containerDayStar)

        }
    }

    override fun showErrorState(errorMessage: String) {
        binding.liveChatView.visibility = View.INVISIBLE
        // setLiveState(INVISIBLE) hides the shared views, and the lines after it hide the ones
        // that setLiveState leaves alone.
        setLiveState(View.INVISIBLE)
        ViewVisibilityUtils.show(binding.liveRoomStateView)
        binding.liveRoomStateView.text = errorMessage
        ViewVisibilityUtils.hide(binding.giftSeriesView)
        ViewVisibilityUtils.hide(binding.bannerContainer)
        ViewVisibilityUtils.hide(binding.containerDayStar)
        ViewVisibilityUtils.hide(binding.onlineRecycler)
        ViewVisibilityUtils.hide(binding.lrcContainer)
    }


    override fun showAnim(enterAnimBean: EnterAnimBean) {
        // Only animType "1" uses the big view; any other value, null included, goes to the small
        // one.
        if (enterAnimBean.animType == "1") {
            binding.enterSevenAnimBigView.apply {
                setAnimFinishListener(object : EnterAnimView.OnAnimFinishListener {
                    override fun onFinish() {
                        // Each finished animation consumes one freeTimes entry; the guard keeps an
                        // empty list from throwing.
                        if (freeTimes.isNotEmpty()) {
                            freeTimes.removeAt(0)
                        }
                        showNextAnim()
                    }
                })
                enqueue(enterAnimBean)
            }
        } else {
            binding.enterSevenAnimView.apply {
                setAnimFinishListener(object : EnterAnimView.OnAnimFinishListener {
                    override fun onFinish() {
                        if (freeTimes.isNotEmpty()) {
                            freeTimes.removeAt(0)
                        }
                        showNextAnim()
                    }
                })
                enqueue(enterAnimBean)
            }
        }
    }

    fun startSong(music: LiveMemberMusicEntity) {
        // The listener is reset before play so state from the previous song does not carry into
        // the new one.
        songEventListener.reset()
        ktvPlayer?.play(music)
    }

    override fun onSeatUpdated(seatIndex: Int) {
        runOnUiThread {
            refreshSelfSeat()
        }
    }

    override fun onRoomTokenReceived(roomToken: String) {
        SeatManager.saveRoomToken(AppUserState.userId, roomToken)
        SongQueueManager.getInstance(this).addCallback(playerCallback)
        // Each token receipt builds a new controller and drops the old one; the queue callback is
        // registered before it exists, and its listener is set right after.
        ktvPlayer = KtvSongController(
            applicationContext, rtcEngine,
            SongQueueManager.getInstance(this).mediaPlayer(),
            SongQueueManager.getInstance(this).musicCenter()
        )
        ktvPlayer!!.setListener(songEventListener)
    }

    @SuppressLint("CheckResult")
    fun fetchRoomInfo() {
        // An empty roomId skips the request entirely.
        if (roomId.isNotEmpty()) {
            requestRoomInfo(roomId).doOnSubscribe { bindTempSubscription(it) }
                .subscribe({ onLiveRoomInfo(it) }, { logError(it) })
        }
    }

    @SuppressLint("CheckResult")
    override fun onJoinChannel() {
        super.onJoinChannel()
        ViewVisibilityUtils.hide(binding.liveRoomStateView)
        // Only viewers who are neither the owner nor group members with flag "1" get the 60-second
        // countdown.
        if (ownerId != AppUserState.userId && groupMemberFlag != "1") {
            RxTimer.countdown(60L).doOnSubscribe { bindSubscription(it) }
                .subscribe { onCountdown(it) }
        }
    }

    fun refreshSeats(withAnimation: Boolean) {
        // An empty on-mic list leaves the seats as they were rather than clearing them.
        if (onMicUsers.isNotEmpty()) {
            binding.singView.updateSeats(ownerId, onMicUsers, withAnimation)
        }
    }

    override fun bindSeatUsers() {
        // toInt() throws NumberFormatException when a seat user id is not numeric, which aborts
        // binding for the remaining seats.
        seatUsers.forEachIndexed { _, info ->
            binding.singView.bindSeatUid(info.position, info.userId.toInt())
        }
    }

    override fun showLiveEnd() {
        ViewVisibilityUtils.show(binding.liveRoomStateView)
        binding.liveRoomStateView.text = getString(R.string.text_live_end_exit_after_click)
        ViewVisibilityUtils.hide(binding.clAngelRank)
        ViewVisibilityUtils.hide(binding.ivSingRank)
        ViewVisibilityUtils.hide(binding.clAngleRule)
    }

    fun releaseRender() {
        LogUtils.d(logTag, getString(R.string.text_release_fu_render))
        voiceHelper?.release()
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        runOnUiThread {
            onUserJoinedSeat(uid)
        }
    }

    override fun showFreeGift(
        sendFreeType: String,
        giftBean: GiftItemBean,
        userInfo: ShortUserInfo,
        roseBalance: String
    ) {
        binding.freeGiftView.show(sendFreeType, giftBean, userInfo, roseBalance)
    }

    fun refreshRoomDetail() {
        liveViewModel.getRoomDetail(roomName)
    }

    override fun addChatMessage(textBean: LiveChatBean) {
        binding.liveChatView.addMessage(textBean)
    }

    override fun initRoomView() {
        val item: LiveAnchorItem? = anchorItem
        // A missing anchor item closes the page before any view is set up.
        if (item == null) {
            ToastUtils.show("房间不存在!")
            finish()
            return
        }
        if (roomType.isNotEmpty() && roomType == "SING") {
            // the seat area starts 40dp above the bottom of a screen-width square
            val params = binding.singContainer.layoutParams as FrameLayout.LayoutParams
            // For example, a screen width of 1080 px and 40dp = 120 px at density 3 give a top
            // margin of 960 px.
            params.topMargin = ScreenUtils.instance.screenWidth() - DensityUtils.dp2px(40f).toInt()
            binding.singContainer.layoutParams = params
            ViewVisibilityUtils.show(binding.bottomContainer.ivCloseLive)
            binding.onlineRecycler.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                giftRankAdapter = GiftRankBefore5Adapter(this@BaseLiveSingActivity, giftRankItems)
                adapter = giftRankAdapter
                addItemDecoration(
                    VerticalDividerItemDecoration.Builder(this@BaseLiveSingActivity)
                        .size(DensityUtils.dp2px(3f).toInt())
                        .color(resources.getColor(R.color.transparent))
                        .build()
                )
            }
            giftRankAdapter?.setOnItemChildClickListener { adapter, view, position ->
                onSeatItemClick(adapter, view, position)
            }
            // Singing here means the current user owns the room's anchor item; that single flag
            // decides every owner/guest panel below.
            isSinging = item.userId == AppUserState.userId
            binding.ivUpgrade.isSelected = false
            if (isSinging) {
                ViewVisibilityUtils.hide(binding.llGuestApplyEnter)
                ViewVisibilityUtils.show(binding.llOwnerApplyList)
                ViewVisibilityUtils.show(binding.llOwnerChoose)
                ViewVisibilityUtils.hide(binding.llGuestChoose)
                binding.lrcControlView.setRole(LrcControlView.Role.Owner)
                ViewVisibilityUtils.show(binding.ivUpgrade)
            } else {
                ViewVisibilityUtils.show(binding.llGuestApplyEnter)
                ViewVisibilityUtils.hide(binding.llOwnerApplyList)
                ViewVisibilityUtils.show(binding.llGuestChoose)
                ViewVisibilityUtils.hide(binding.llOwnerChoose)
                binding.lrcControlView.setRole(LrcControlView.Role.Listener)
                ViewVisibilityUtils.hide(binding.ivUpgrade)
            }
            ViewVisibilityUtils.show(binding.clAngelRank)
            ViewVisibilityUtils.show(binding.ivSingRank)
            ViewVisibilityUtils.show(binding.clAngleRule)
            initSingView()
            // State "2" shows fixed text instead of the remaining free apply time.
            if (AppUserState.freeBlindDateState() == "2") {
                binding.tvFreeApply.text = "免费相亲"
            } else {
                updateFreeApplyHint(freeApplyTime)
            }
            backgroundLayout = binding.bottomContainer.flMessage
            redBadgeText = binding.bottomContainer.tvUnreadCount
            // backgroundLayout was assigned just above, so the non-null assertion holds here.
            MessageBubbleView.attach(backgroundLayout!!) { view -> onCloseClick(view) }
            binding.tvDayStarTitle.text = rankTitle
            lifecycle.addObserver(binding.freeGiftView)
            pagHelper.attach(binding.pagContainer, this)
            // Returning here skips the wrong-type toast and finish below; only SING rooms are kept
            // open.
            return
        }
        ToastUtils.show("房间类型错误!")
        finish()
    }

    fun requestOnlineUsers() {
        if (roomName.isNotEmpty()) {
            liveViewModel.getOnlineUsers(roomName)
        }
    }

    fun shareRoom() {
        liveViewModel.loadRoomDetail(roomName)
        val entityMap: MutableMap<String, Any> = HashMap()
        val fjTime = TimeUtils.getFjStaticTime()
        entityMap["fjTime"] = fjTime
        entityMap["roomType"] = roomType
        MobclickAgent.onEventObject(this, "event_shareLiveRoom", entityMap)
    }

    override fun onApplyBlind(coolBean: PayloadRoomApplyBlind) {
        val chatRoomId = ImManager.instance.currentChatRoomId()
        // Without a current chat room the apply is silently dropped.
        if (chatRoomId.isNotEmpty()) {
            ImManager.instance.sendApplyBlind(chatRoomId, ApplyBlindCallback(coolBean), coolBean)
        }
    }

    fun handleGiftSent(packet: SendGiftPacket) {
        val gift = packet.giftBean
        // The refresh runs one second later on the main thread for every gift, whatever its play
        // type.
        mainHandler.postDelayed({
            refreshViewModel()
        }, 1000)

        // SPECIAL gifts both raise signal 6 and post a chat message below; the two checks are
        // separate.
        if (gift.giftPlayType == "SPECIAL") {
            liveViewModel.sendSignal(6, AppUserState.userId, roomName)
        }

        //特殊礼物房间消息
        if (gift.giftPlayType == "SPECIAL") {
            val receiver = packet.receiverInfo

            val message = LiveMessageBean()
            // addFriend stays at the bean's default unless the receiver asked for it, whereas the
            // normal branch always sends "0".
            if (receiver.customAddFriend) {
                message.addFriend = "1"
            }
            message.beGuardedNickName = AppUserState.nickName
            message.toNickName = receiver.nickName
            message.toAvatarUrl = receiver.avatarUrl
            message.toUserId = receiver.userId

            message.toSex = receiver.sex
            message.toAge = receiver.age

            message.giftId = gift.giftId
            message.giftName = gift.giftName
            message.giftEffects = gift.giftEffects
            message.giftEffectsPag = gift.giftEffectsPag
            // Only SPECIAL messages carry propBundleUrl and isLove.
            message.propBundleUrl = gift.propBundleUrl
            message.giftPic = gift.giftPic
            message.messageType = -5
            message.giftPlayType = gift.giftPlayType
            message.isLove = gift.isLove
            message.giftNum = gift.giftNum
            message.blindGift = packet.blindGift
            message.giftPrice = gift.giftPrice.toString()
            liveViewModel.sendChatMessage(chatroomId, message)
        }
        //普通礼物
        else if (gift.giftPlayType == "NORMAL" ||
            gift.giftPlayType == "DOUBLEHIT" ||
            gift.giftPlayType == "STROKE" ||
            gift.giftPlayType == "PROP"
        ) {
            val receiver = packet.receiverInfo

            val message = LiveMessageBean()

            message.addFriend = "0"
            message.beGuardedNickName = AppUserState.nickName
            message.toNickName = receiver.nickName
            message.toAvatarUrl = receiver.avatarUrl
            message.toUserId = receiver.userId

            message.toSex = receiver.sex
            message.toAge = receiver.age

            message.giftId = gift.giftId
            message.giftName = gift.giftName
            message.giftEffects = gift.giftEffects
            message.giftEffectsPag = gift.giftEffectsPag
            message.giftPic = gift.giftPic
            message.messageType = -5
            message.giftPlayType = gift.giftPlayType
            message.giftNum = gift.giftNum
            message.blindGift = packet.blindGift
            message.giftPrice = gift.giftPrice.toString()
            liveViewModel.sendChatMessage(chatroomId, message)
        }
    }

    override fun onLocalVideoStateChanged(state: Int, error: Int) {
        // restart local video after a capture failure
        if (state == 3 && error == 4) {
            rtcEngine.enableLocalVideo(false)
            rtcEngine.enableLocalVideo(true)
            LogUtils.d(logTag, "Camera reopen completed!")
        }
        runOnUiThread {
            onMicStateChanged(state)
        }
    }

    /**
     * Returns -1 when singerUserId is empty or no ktvPlayer exists yet; otherwise it returns
     * whatever chooseSinger reports.
     */
    fun switchSinger(singerUserId: String, chooseId: String): Int {
        var result = -1
        if (singerUserId.isNotEmpty()) {
            ktvPlayer?.let {
                result = it.chooseSinger(singerUserId, chooseId)
            }
        }
        // This check runs even when no singer was chosen above, so the owner still gets
        // onSingerChanged for any non-owner id, including an empty one.
        if (singerUserId != ownerId && ownerId == AppUserState.userId) {
            onSingerChanged()
        }
        return result
    }

    override fun onLeaveSeat(seatShortUserInfo: ShortUserInfo) {
        liveViewModel.sendSignal(2, seatShortUserInfo.userId, roomName)
    }

    override fun onForceLeave() {
        // A forced leave only closes the page when the user is on mic; otherwise nothing happens.
        if (isOnMic) {
            leaveMic()
            finish()
        }
    }

    override fun onSendRose(seatShortUserInfo: ShortUserInfo) {
        // Patrol mode blocks single roses before any gift data is built.
        if (isPatrolMode) {
            ToastUtils.show(getString(R.string.text_send_single_rose_disable_patrol_mode))
            return
        }
        // Throws if no user info is stored.
        val myInfo = AppUserState.userInfo()!!
        val toUserId = seatShortUserInfo.userId
        val toHeadImg = seatShortUserInfo.avatarUrl
        val toNickName = seatShortUserInfo.nickName
        val roomKey = roomName

        // Always a single rose with fixed id and picture, queued locally as a normal gift.
        val data = LiveGiftSeriesBean(
            giftId = 20, giftNumber = 1,
            giftName = "玫瑰", giftPicUrl = "https://image.example/appImage/image_gift_single_rose.png",
            giftPlayType = "NORMAL",
            sex = myInfo.sex,
            fromUserId = myInfo.userId,
            fromHeadImg = myInfo.avatarUrl,
            fromNickName = myInfo.nickName,
            toUserId = toUserId,
            toHeadImg = toHeadImg,
            toNickName = toNickName,
            roomKey = roomKey
        )
        enqueueGiftSeries(data)
    }

}
