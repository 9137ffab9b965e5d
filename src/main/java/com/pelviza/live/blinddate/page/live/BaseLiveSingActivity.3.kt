package com.pelviza.live.blinddate.page.live

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.pelviza.live.blinddate.databinding.ActivityBaseLiveSingBinding
import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.SevenLiveIncomeBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.ShortUserInfoAssembleHelper
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.widget.LrcControlView
import com.pelviza.live.blinddate.widget.dialog.ConfirmDialog
import com.pelviza.live.blinddate.widget.view.AnimView
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import io.agora.lrcview.LrcView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ActivityNavigator
import unnamed.ChatNavigator
import unnamed.CurrentSongHolder
import unnamed.GiftEffectData
import unnamed.GiftEffectManager
import unnamed.KtvController
import unnamed.KtvSongController
import unnamed.LiveSingCallback
import unnamed.LiveSingView
import unnamed.LogUtils
import unnamed.PagFileUtils
import unnamed.SeatManager
import unnamed.SongQueueManager
import unnamed.TextFormatter
import unnamed.ToastUtils
import unnamed.UserManager
import unnamed.gone
import unnamed.singleClick
import unnamed.visible

abstract class BaseLiveSingActivity : BaseLiveActivity(), LiveSingView, LiveSingCallback {

    lateinit var mBinding: ActivityBaseLiveSingBinding

    /**
     * Each read inflates a fresh binding and reassigns mBinding and lrcView, so both always point
     * at the most recently inflated layout. lrcView lives inside lrcControlView, so it can only be
     * looked up after inflation.
     */
    override val contentViewOrLayoutId: Any
        get() {
            val binding = ActivityBaseLiveSingBinding.inflate(layoutInflater)
            mBinding = binding
            lrcView = mBinding.lrcControlView.findViewById(R.id.lrcView)
            return mBinding.root
        }

    protected var isSinging = false
    protected var seatIndex = 0
    protected var redBadgeText: TextView? = null
    private var countdownTimer: KtvController? = null
    var ktvPlayer: KtvSongController? = null
    private var isCountdownRunning = false
    var giftRankAdapter: GiftRankBefore5Adapter? = null
    private var hasSongRequest = false
    protected var lrcView: LrcView? = null
    var atTarget = ""
    val extraParams: HashMap<String, String> = HashMap()

    private var maxChatLength = 110
    private var avatarSize = 50
    private var windowFlags = 33620224
    var giftRankList = ArrayList<GiftRankItem>()
    private var currentChooseId = ""

    private val pagHelper = PagHelper(this)

    private var chosenSongNum = ""

    /**
     * Posting through this handler moves stream-message work onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper(), ::handleMainMessage)

    private fun onGroupResult(result: String?) {
        if (result == "key_exit_group_result") {
            groupJoinState = "0"
            // TextUtils.isDigitsOnly returns true for an empty string, so the isNotEmpty check is
            // what keeps toInt from throwing. For example, "12" becomes "11".
            if (groupMemberCount.isNotEmpty() && TextUtils.isDigitsOnly(groupMemberCount)) {
                groupMemberCount = (groupMemberCount.toInt() - 1).toString()
                refreshGroupInfo()
            }
        }
    }

    private fun onUserFriendClick(shortUserInfo: ShortUserInfo, dialogUserInfo: AlertDialog, view: View) {
        // Friends go straight to chat, and anyone else gets a friend request. The dialog closes in
        // both cases.
        if (shortUserInfo.isFriend == "1") {
            ChatNavigator.startChat(this, shortUserInfo.userId, shortUserInfo.nickName)
            dialogUserInfo.dismiss()
        } else {
            requestAddFriend(shortUserInfo)
            dialogUserInfo.dismiss()
        }
    }

    private fun onRechargeClick(result: Boolean?) {
        ActivityNavigator.start(this, LiveRechargeActivity::class.java)
    }

    private fun onUserHeadClick(
        headLayerView: HeadViewLayer,
        shortUserInfo: ShortUserInfo,
        dialogUserInfo: AlertDialog,
        view: View
    ) {
        headLayerView.openUserPage(this, shortUserInfo.userId)
        dialogUserInfo.dismiss()
    }

    /** The host sees the live summary when leaving; everyone else just leaves. */
    private fun onLiveIncomeLoaded(bean: SevenLiveIncomeBean) {
        if (ownerId == UserManager.currentUserId()) {
            mBinding.containerHost.gone()
            // The stub is gone from the hierarchy after its first inflate, so a repeat call throws
            // here. The exception is caught, and the fields below are still filled from the layout
            // that was already inflated.
            try {
                findViewById<ViewStub>(R.id.viewStubCalc).inflate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<HeadView>(R.id.headViewCalc).setHeadUrl(streamId)
            findViewById<TextView>(R.id.tvNameCalc).text = sessionTag
            findViewById<TextView>(R.id.tvCalcTime).text = bean.times + "分钟"
            findViewById<TextView>(R.id.tvWatcher).text = bean.watcherNumber
            findViewById<TextView>(R.id.tvIncome).text = bean.income
            bean.shareImageUrl
            findViewById<TextView>(R.id.tvShareCalc).singleClick {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun onMusicEntityLoaded(openNow: Boolean, songCode: Long, resultMusicEntity: LiveMemberMusicEntity) {
        // The entity is handed to ktvListener first, whichever branch runs. openNow opens by
        // songCode; otherwise the entity is only preloaded.
        ktvListener.setMusicEntity(resultMusicEntity)
        if (openNow) {
            ktvPlayer?.openMusic(songCode)
        } else {
            ktvPlayer?.preloadMusic(resultMusicEntity)
        }
    }

    private fun onMusicLoadError(e: Throwable) {
        ToastUtils.showError(e.message)
    }

    private fun refreshChooseLayout() {
        if (isRoomOwner()) {
            mBinding.llOwnerChoose.visible()
            mBinding.llGuestChoose.gone()
            mBinding.tvGuestChoose.gone()
            updateOwnerChooseText()
        } else {
            mBinding.llOwnerChoose.gone()
            mBinding.llGuestChoose.visible()
            mBinding.tvGuestChoose.visible()
            updateGuestChooseText()
        }
    }

    private fun reloadRoomInfo() {
        liveViewModel.loadRoomInfo(roomName)
    }

    /** Reason 3 or 21: kicked by the server; state 3: connected; state 4: reconnecting. */
    private fun handleRtcConnectionState(reason: Int, state: Int) {
        if (reason != 3 && reason != 21) {
            if (state != 3) {
                if (state == 4) {
                    if (reason == 2) {
                        showReconnectingTip(reason)
                    } else if (reason == 16 && UserManager.currentUserId() != ownerId) {
                        currentDialog?.dismiss()
                        mainScope.launch {
                            ToastUtils.show(getString(R.string.text_reenter_room_when_offline))
                            delay(2000L)
                            finish()
                        }
                    }
                }
            } else {
                currentDialog?.dismiss()
            }
        } else {
            LogUtils.d(logTag, "声网踢人 (reason:3或21服务端踢人) reason=$reason")
            // The kicked user is taken off their own seat.
            downSeat(UserManager.currentUserId(), "", true)
        }
    }

    private fun onLrcRoleRefresh() {
        refreshLrcRole()
    }

    override fun onSongRequested(songBean: PayloadKtvSongBean) {
        refreshSongUi()
        // The dialog appears only when someone else picked the song and the current user is the
        // singer. Self-requests show nothing.
        if (songBean.operateUserId != songBean.singerUserId) {
            if (songBean.singerUserId == UserManager.currentUserId()) {
                val message = "主播已为你点播歌曲《${songBean.songName}》"
                ConfirmDialog.create(message, "知道了").show(supportFragmentManager)
            }
        }
    }

    fun updateGuestChooseText() {
        if (!isRoomOwner()) {
            val tip = if (!TextFormatter.isEmpty(chosenSongNum) && !TextFormatter.isEmpty(currentChooseId))
                "赶快来嗨歌吧" else "${currentChooseId}人已点${chosenSongNum}首"
            mBinding.tvGuestChoose.visible()
            mBinding.tvGuestChoose.text = tip
            mBinding.llGuestChoose.visible()
        } else {
            mBinding.llGuestChoose.gone()
            mBinding.llOwnerChoose.visible()
        }
    }

    override fun onRoomChanged(changedBean: PayloadRoomApplyBlind) {
        // Payloads for other rooms are ignored.
        if (changedBean.roomName == roomName) {
            refreshChooseState()
        }
    }

    override fun onRoomRefresh() {
        refreshRoomUi()
    }

    override fun onFloatStateChanged(floating: Boolean, userInfo: ShortUserInfo) {
        mBinding.singView.setSeatUser(floating, userInfo)
    }

    override fun onStateRequested() {
        liveViewModel.requestState(1, roomName)
    }

    override fun onRoomNotice(payloadBean: PayloadRoomApplyBlind) {
        if (payloadBean.roomName == roomName) {
            // Empty messages show no toast.
            if (payloadBean.message.isNotEmpty()) {
                ToastUtils.show(payloadBean.message)
            }
        }
    }

    override fun onSongUpdated(songBean: PayloadKtvSongBean) {
        refreshSongUi()
    }

    override fun onSongSwitched(songBean: PayloadKtvSongBean) {
        refreshSongUi()
        liveViewModel.loadRoomInfo(roomName)
    }

    override fun onLiveStart() {
        // Only waitingUsers is cleared here. The loop adds the same assembled info to all three
        // lists.
        this.waitingUsers.clear()

        // Throws if roomInfo is null. ownerId changes inside the loop, so anchors listed before
        // the position "0" entry are assembled against the previous ownerId.
        for (anchor in roomInfo!!.anchorList) {
            if (anchor.position == "0") {
                anchorItem = anchor
                ownerId = anchor.userId
                sessionTag = anchor.nickName
                pendingTag = anchor.level
                streamId = anchor.avatarUrl
                CurrentSongHolder.instance().setAnchor(anchor)
            }
            if (anchor.userId == UserManager.currentUserId()) {
                if (anchor.userId.isNotEmpty()) {
                    bindSelfAnchor(anchor)
                }
            }
            val u = ShortUserInfoAssembleHelper.assembleLiveAnchor(anchor, ownerId)
            onMicUsers.add(u)
            audienceUsers.add(u)
            waitingUsers.add(u)
        }

        // Only non-owners clear the seats, and this happens before the seats are marked ready and
        // the chat room is joined.
        if (UserManager.currentUserId() != ownerId) {
            SeatManager.clearAll()
        }
        setSeatsReady(true)
        joinChatRoom()
    }

    fun hideChatInput() {
        // Focus is cleared before the input row is hidden, and nothing happens when the row is
        // already hidden.
        if (mBinding.llChatInput.visibility == View.VISIBLE) {
            mBinding.etChatInput.clearFocus()
            mBinding.llChatInput.visibility = View.GONE
        }
    }

    fun refreshLrcRole() {
        val entity = SongQueueManager.instance(this).currentMusic()
        // The owner always gets the Owner role, whether singing or not. A non-owner singer of the
        // current music gets Singer, and everyone else gets Listener.
        if (entity != null && entity.customSingerUserId == UserManager.currentUserId()) {
            if (ownerId == UserManager.currentUserId()) {
                mBinding.lrcControlView.setRole(LrcControlView.Role.Owner)
            } else {
                mBinding.lrcControlView.setRole(LrcControlView.Role.Singer)
            }
        } else if (ownerId == UserManager.currentUserId()) {
            mBinding.lrcControlView.setRole(LrcControlView.Role.Owner)
        } else {
            mBinding.lrcControlView.setRole(LrcControlView.Role.Listener)
        }
        // The lyrics are reset before the control view refreshes for the new role.
        lrcView?.reset()
        mBinding.lrcControlView.refresh()
    }

    /** Plays a PAG entrance effect directly, otherwise loads the effect file first. */
    fun playEnterEffect(bean: LiveChatBean) {
        var comingEffectsPagUrl: String = bean.comingEffectsPagUrl
        // The PAG URL wins, and comingEffectsUrl is used only when it is empty.
        if (comingEffectsPagUrl.isEmpty()) {
            comingEffectsPagUrl = bean.comingEffectsUrl
        }
        if (comingEffectsPagUrl.isNotEmpty()) {
            val item = GiftEffectManager.instance().findEffectConfig(comingEffectsPagUrl)
            // A PAG file plays even without a matching config, using scale mode "". A non-PAG
            // effect needs a config item, otherwise nothing plays.
            if (PagFileUtils.isPag(comingEffectsPagUrl)) {
                pagHelper.playEnterPag(
                    bean.avatarUrl,
                    bean.nickName,
                    comingEffectsPagUrl,
                    item?.scaleModeFull ?: ""
                )
            } else if (item != null) {
                GiftEffectManager.instance().loadEffect(comingEffectsPagUrl, object : GiftEffectManager.Callback {
                    override fun onReady(giftLocalEffect: String, extra: Any?) {
                        mBinding.animView.play(GiftEffectData(1, giftLocalEffect, bean.avatarUrl, bean.nickName))
                    }
                }, item)
            }
        }
    }

    override fun onSongChanged(songBean: PayloadKtvSongBean) {
        refreshSongUi()
    }

    override fun onQueueEmpty() {
        mBinding.enterSevenAnimBigView.clear()
        mBinding.enterSevenAnimView.clear()
    }

    fun playGiftEffect(bean: LiveChatBean, onFinish: (LiveChatBean) -> Unit) {
        val giftEffectsPag = bean.giftEffectsPag
        // giftEffectsPag is preferred, and an empty result from both fields returns without
        // playing.
        val giftEffects = if (giftEffectsPag.isEmpty()) bean.giftEffects else giftEffectsPag
        if (giftEffects.isNullOrEmpty()) {
            return
        }
        GiftEffectManager.instance().loadEffect(giftEffects, object : GiftEffectManager.Callback {
            override fun onReady(giftLocalEffect: String, extra: Any?) {
                // onFinish is only called on the AnimView path, when its animation ends. The PAG
                // path never calls it.
                if (PagFileUtils.isPag(giftLocalEffect)) {
                    pagHelper.playGiftPag(giftLocalEffect)
                } else {
                    val effectData = GiftEffectData(1, giftLocalEffect)
                    val animView = mBinding.animView
                    // The listener is attached before play so the end event of this effect reaches
                    // onFinish.
                    animView.setAnimListener(object : AnimView.AnimListener {
                        override fun onAnimEnd() {
                            onFinish(bean)
                        }
                    })
                    animView.play(effectData)
                }
            }
        })
    }

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
        if (data != null) {
            try {
                // The payload is parsed as UTF-8 JSON. Malformed data is caught, and
                // afterStreamMessage still runs.
                val json = JSONObject(String(data, Charsets.UTF_8))
                val cmd = json.optString("cmd")
                if ("stopMusic" == cmd) {
                    // A missing singerUserId becomes "". Every receiver reports the stop, but only
                    // the singer's own player is stopped.
                    val singerUserId = json.optString("singerUserId", "")
                    onMusicStopped(singerUserId)
                    if (singerUserId == UserManager.currentUserId()) {
                        hasSongRequest = true
                        ktvPlayer?.stopMusic()
                    }
                } else if ("syncMember" == cmd) {
                    val singerUserId = json.optString("singerUserId", "")
                    val singerNickName = json.optString("singerNickName", "")
                    val singerAvatarUrl = json.optString("singerAvatarUrl", "")
                    val singerSongName = json.optString("singerSongName", "")
                    // A missing song code becomes 0, and missing text fields become "".
                    val songCode = json.optLong("singerSongCode", 0L)
                    // syncSinger touches the UI, so it is posted to the main looper.
                    mainHandler.post {
                        syncSinger(songCode, singerAvatarUrl, singerNickName, singerUserId, singerSongName)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This runs for every message, including null data, unknown commands and parse failures.
        mainHandler.post { afterStreamMessage(uid) }
    }

}
