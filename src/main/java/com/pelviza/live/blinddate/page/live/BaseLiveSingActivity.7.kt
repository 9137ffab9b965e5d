package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.ktv.dialog.SongStartPlayDialog
import com.pelviza.live.blinddate.page.live.relation.GuardListActivity
import com.pelviza.live.blinddate.page.live.relation.LoverInfoActivity
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.blinddate.widget.LrcControlView
import com.pelviza.live.blinddate.widget.view.CityView
import com.pelviza.live.blinddate.widget.view.GoodUserIdView
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.pelviza.live.blinddate.widget.view.LevelView
import com.pelviza.live.blinddate.widget.view.SexAgeView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import io.rong.imkit.manager.IUnReadMessageObserver
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AccountHelper
import unnamed.AppLogger
import unnamed.CurrentSongHolder
import unnamed.EventSubscription
import unnamed.GiftEffectData
import unnamed.GiftEffectManager
import unnamed.ImageLoader
import unnamed.KtvController
import unnamed.KtvSongController
import unnamed.LiveRoomDataManager
import unnamed.LiveSingCallback
import unnamed.LiveSingView
import unnamed.MediaPlayerHelper
import unnamed.MusicPlayer
import unnamed.RoomDialogManager
import unnamed.RoomSessionHelper
import unnamed.SongQueueManager
import unnamed.getAvatar
import unnamed.gone
import unnamed.isPagFile
import unnamed.visible

/**
 * Base screen for sing rooms. It owns the KTV player, the event subscription, the countdown and
 * the room listeners, and onDestroy releases all of them.
 */
abstract class BaseLiveSingActivity : BaseLiveActivity(), LiveSingView,
    LiveSingCallback {
    var ktvPlayer: KtvSongController? = null

    var roomListener: MusicPlayer? = null
    var subscription: EventSubscription? = null
    var countdownTimer: KtvController? = null
    var avatarSize: Int = 50
    var windowFlags: Int = 33620224
    var isSinging = false
    var unReadObserver: IUnReadMessageObserver? = null
    var currentIndex: Int = 0
    var currentText: String = ""

    fun showUserInfoDialog(userInfo: ShortUserInfo) {
        // 弹出对话框
        var auctionRelation = userInfo.auctionRelation
        // An empty auction relation shows a placeholder string instead of a blank field.
        if (auctionRelation.isEmpty()) {
            auctionRelation = getString(R.string.text_empty_positon)
        }
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_live_room_user_info)
        builder.setOnClickListener(R.id.ivReport) { _, dlg2 ->
            dlg2.dismiss()
            ReportActivity.start(
                this@BaseLiveSingActivity,
                userInfo.userId,
            )
        }
        builder.setOnClickListener(R.id.guardContainer) { _, dlg2 ->
            dlg2.dismiss()
            GuardListActivity.start(this@BaseLiveSingActivity, userInfo.userId)
        }
        builder.setOnClickListener(R.id.loverContainer) { _, dlg2 ->
            LoverInfoActivity.start(this@BaseLiveSingActivity, userInfo.userId)
            dlg2.dismiss()
        }
        builder.setOnClickListener(R.id.auctionContainer) { _, dlg2 ->
            //拍卖关系
            UserAuctionRelationActivity.start(this@BaseLiveSingActivity, userInfo.userId)
            dlg2.dismiss()
        }
        // Only LiveAuthActivity and BaseLiveOpenCameraSingActivity navigate from here. For any
        // other subclass the click does nothing and the dialog stays open.
        builder.setOnClickListener(R.id.tvEit) onClick@{ _, dlg2 ->
            (this@BaseLiveSingActivity as? LiveAuthActivity)?.let { act ->
                act.gotoFriendHomPage(userInfo.userId, true)
                dlg2.dismiss()
                return@onClick
            }
            (this@BaseLiveSingActivity as? BaseLiveOpenCameraSingActivity)?.let { act ->
                act.gotoFriendHomPage(userInfo.userId, true)
                dlg2.dismiss()
                return@onClick
            }
        }
        builder.setOnClickListener(R.id.tvSendGift) { _, dlg2 ->
            onPersonSendGift(userInfo)
            dlg2.dismiss()
        }
        builder.setOnClickListener(R.id.ivDialogBlack) { _, dlg2 ->
            // 点击拉黑按钮
            val ref = WeakReference(this@BaseLiveSingActivity)
            val activity = ref.get()
            activity?.let { act ->
                val blackListRef = WeakReference<MutableList<ShortUserInfo>>(act.mBlackList)
                val users = blackListRef.get()
                // A blank userId does nothing, but the dialog is still dismissed. A user already
                // in mBlackList only gets a toast.
                if (userInfo.userId.isNotEmpty()) {
                    val user = LiveRoomDataManager.findUser(userInfo.userId, users)
                    if (null != user) {
                        ToastUtils.showShort("已拉黑该用户")
                    } else {
                        blackBtnEvent(blackListRef.get(), userInfo)
                    }
                }
            }
            dlg2.dismiss()
        }
        // 填充对话框里面的item
        builder.setText(R.id.tvUserName, userInfo.nickName)
        builder.setText(R.id.tvAuctionName, auctionRelation)

        builder.setCancelable(true)
        builder.setFullWidth()
        val dlg = builder.create()

        val tvDeclare = dlg.getView(R.id.tvDeclare) as TextView
        val tvSend = dlg.getView(R.id.tvSend) as TextView
        val tvLoverName = dlg.getView(R.id.tvLoverName) as TextView
        val tvGuardName = dlg.getView(R.id.tvGuardName) as TextView
        val ivReport = dlg.getView(R.id.ivReport) as View
        val ivDialogBlack = dlg.getView(R.id.ivDialogBlack) as View
        val tvEit = dlg.getView(R.id.tvEit) as TextView
        val line1 = dlg.getView(io.rong.imkit.R.id.line1) as View
        val line2 = dlg.getView(R.id.line2) as View
        val tvSendGift = dlg.getView(R.id.tvSend) as TextView
        val ivLabel = dlg.getView(R.id.ivLabel) as ImageView


        val headView = dlg.getView(R.id.headViewLayer) as HeadViewLayer
        val containerGoodUserId = dlg.getView(R.id.containerGoodUserId) as GoodUserIdView
        val levelView = dlg.getView(R.id.levelView) as LevelView
        val sexAgeView = dlg.getView(R.id.sexAgeView) as SexAgeView
        val cv = dlg.getView(R.id.cityView) as CityView
        sexAgeView.setSexAge(userInfo.sex, userInfo.age)
        cv.setCity(userInfo.city)
        levelView.setUserLevel(userInfo.levelUrl)

        if (userInfo.signature.isNullOrEmpty()) {
            tvDeclare.text = "暂无签名!"
        } else {
            tvDeclare.text = userInfo.signature
        }
        if (userInfo.userLabelUrl.isNotEmpty()) {
            ImageLoader.with(this).load(userInfo.userLabelUrl).into(ivLabel)
            ivLabel.visible()
        } else {
            ivLabel.setImageResource(0)
            ivLabel.gone()
        }
        // isFriend is a string flag, and only "1" counts as a friend.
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
            tvGuardName.text = userInfo.guardianNickName
        } else {
            tvGuardName.text = "虚位以待"
        }
        tvSend.setOnClickListener {
            onSendMessageClick(userInfo, this, dlg, it)
        }

        if (userInfo.avatarUrl.isNotEmpty()) {
            // OSS scales the image to fit inside 400x400 and keeps its aspect ratio, so an 800x600
            // avatar arrives as 400x300.
            headView.loadAvatar(
                userInfo.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_400,w_400",
                userInfo.avatarStrokeUrl
            )
        } else {
            // With no avatar URL, a default image chosen by sex is used, still with the stroke
            // frame.
            headView.setAvatarRes(getAvatar(userInfo.sex), userInfo.avatarStrokeUrl)
        }
        containerGoodUserId.setupDataBigSize(userInfo.goodUserId)
        if (userInfo.goodUserId.isNotEmpty()) {
            containerGoodUserId.visible()
        } else {
            containerGoodUserId.gone()
        }
        headView.setOnClickListener {
            onHeadViewClick(headView, this, userInfo, dlg, it)
        }
        // On the user's own card, report, block, edit, gift and the divider lines are hidden.
        if (userInfo.userId == AccountHelper.getUserId()) {
            ivReport.gone()
            ivDialogBlack.gone()
            tvEit.gone()
            line1.gone()
            line2.gone()
            tvSendGift.gone()
        } else {
            ivReport.visible()
            ivDialogBlack.visible()
            tvEit.visible()
            line1.visible()
            line2.visible()
            tvSendGift.visible()
        }

        dlg.show()
    }

    override fun onReceiveShowLockLoverDialog(lockLoverBean: PayloadRoomApplyBlind) {
        val fromUser = LiveRoomDataManager.findUser(lockLoverBean.fromUserId, getOnMicUsers())
        val toUser = LiveRoomDataManager.findUser(lockLoverBean.toUserId, getOnMicUsers())
        if (null == fromUser || null == toUser) {
            return
        }
        // The dialog needs both sexes known (non-empty and not "0") and different. Both users must
        // also be on mic, as checked above.
        if (lockLoverBean.fromSex.isEmpty() || lockLoverBean.fromSex == "0" ||
            lockLoverBean.toSex.isEmpty() || lockLoverBean.toSex == "0" ||
            lockLoverBean.fromSex == lockLoverBean.toSex
        ) {
            return
        }
        getCoroutineScope().launch {
            // The dialog appears 6000 ms after the message arrives, launched on the activity's
            // coroutine scope.
            delay(6000L)
            showLockLoverDialog(this@BaseLiveSingActivity, lockLoverBean)
        }
    }

    override fun onReceiveLoverBind(loverBindBean: PayloadRoomApplyBlind) {
        // Each side of the bind stores the other side's nickname as its own lover name. A user on
        // neither side stores nothing.
        val isMiddleBlind = loverBindBean.fromUserId == AccountHelper.getUserId()
        if (isMiddleBlind && loverBindBean.toNickName.isNotEmpty()) {
            //需要设置一下cp的昵称
            AccountHelper.saveLoverNickName(loverBindBean.toNickName)
        }
        if (loverBindBean.toUserId == AccountHelper.getUserId() && loverBindBean.fromNickName.isNotEmpty()) {
            //需要设置一下cp的昵称
            AccountHelper.saveLoverNickName(loverBindBean.fromNickName)
        }

        val effectPath = GiftEffectManager.getInstance().getLoverBindEffectPath()
        if (effectPath.isNotEmpty()) {
            GiftEffectManager.getInstance().loadEffect(
                effectPath,
                object : GiftEffectManager.EffectCallback {
                    override fun onEffectReady(giftLocalEffect: String, localImg: Any?) {
                        // PAG effects go to the PAG helper with both raw avatar URLs. Any other
                        // format plays in animView with a URL map instead.
                        if (isPagFile(giftLocalEffect)) {
                            getPagHelper(this@BaseLiveSingActivity)
                                .playAvatarEffect(
                                    loverBindBean.fromAvatarUrl,
                                    loverBindBean.toAvatarUrl,
                                    giftLocalEffect
                                )
                        } else {
                            val list = mutableMapOf<String, String>()
                            if (loverBindBean.fromAvatarUrl.isNotEmpty()) {
                                // OSS crops the avatar to a circle and returns PNG so the corners
                                // stay transparent. A key is added only when its URL is non-empty.
                                list["avatar1"] =
                                    loverBindBean.fromAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                            }
                            if (loverBindBean.toAvatarUrl.isNotEmpty()) {
                                list["avatar2"] =
                                    loverBindBean.toAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                            }
                            val data =
                                GiftEffectData(
                                    2,
                                    giftLocalEffect,
                                    imgUrlMap = list
                                )
                            binding.animView.setAnimListener(object : HwEffectListener {
                                override fun onVideoStart() {

                                }

                                override fun onVideoComplete() {
                                    // animView is hidden once the effect finishes.
                                    binding.animView.visibility = View.GONE
                                }

                                override fun onVideoFailed(errorInfo: Int, streamType: String) {
                                }

                            })
                            binding.animView.startPlay(data)
                        }
                    }
                })
        }
    }

    override fun onReceiveSongStart(songBean: PayloadKtvSongBean) {
        // Clears the previous song's state before roles and the new song bean are applied.
        resetSongState()
        //通过判断唱歌的用户是自己吧
        if (songBean.singerUserId == AccountHelper.getUserId()) {
            // An owner who sings keeps the Owner role and is not written into the queue manager.
            // Only a non-owner singer becomes the queue's current music.
            if (songBean.singerUserId == getOwnerId()) {
                binding.lrcControlView.setRole(LrcControlView.Role.Owner)
            } else {
                binding.lrcControlView.setRole(LrcControlView.Role.Singer)
                SongQueueManager.getInstance(this).setCurrentMusic(
                    LiveMemberMusicEntity(
                        songName = songBean.songName,
                        songCode = if (songBean.songCode.isNotEmpty()) songBean.songCode.toLong() else 0L,
                        singerImageUrl = AccountHelper.getAvatarUrl(),
                        singerName = AccountHelper.getNickName(),
                        singerUserId = songBean.singerUserId,
                        bookId = songBean.chooseId
                    ).apply {
                        ktvSongBean = songBean
                    }
                )
            }
        } else {
            binding.lrcControlView.setRole(LrcControlView.Role.Listener)
        }
        binding.lrcControlView.setSongBean(songBean)

        // This overrides the Listener role set above: an owner who is not singing keeps Owner but
        // gets no playback controls.
        if (getOwnerId() == AccountHelper.getUserId() && songBean.singerUserId != AccountHelper.getUserId()) {
            // 自己是房主，需要再把权限还回去
            binding.lrcControlView.setRole(LrcControlView.Role.Owner)
            binding.lrcControlView.disableControl()
        }

        SongStartPlayDialog.newInstance(songBean).show(supportFragmentManager)
        // Unlike the queue entry above, this records the singer's avatar and name from the
        // message, so it is correct for listeners too.
        CurrentSongHolder.getInstance().setCurrentSong(
            LiveMemberMusicEntity(
                songName = songBean.songName,
                songCode = if (songBean.songCode.isNotEmpty()) songBean.songCode.toLong() else 0L,
                singerImageUrl = songBean.singerAvatarUr,
                singerName = songBean.singerName,
                singerUserId = songBean.singerUserId,
                bookId = songBean.chooseId
            )
        )
    }

    override fun addChatMessage(bean: LiveChatBean?) {
        bean?.let {
            binding.chatView.addMessage(it)
        }
    }

    /**
     * The room-wide singletons (song queue, current song, room data, session) are cleared here, so
     * no song or mic state from this room carries into the next one.
     */
    override fun onDestroy() {
        SongQueueManager.getInstance(this).removeListener(playerCallback)
        ktvPlayer?.let {
            it.stopPlay()
            it.destroy()
            ktvPlayer = null
        }
        SongQueueManager.getInstance(this).clear()
        CurrentSongHolder.getInstance().setCurrentSong(null)
        subscription?.dispose()
        countdownTimer?.cancel()
        binding.roomDigitalSurfaceView.release()
        leaveMic()
        CurrentSongHolder.getInstance().reset()
        roomListener?.let {
            RoomDialogManager.getInstance().unRegisterOnRoomListener(it)
        }
        unReadObserver?.let {
            RoomDialogManager.getInstance().removeUnReadObserver(it)
        }
        RoomSessionHelper.getInstance().release()
        LiveRoomDataManager.clearMicUsers()
        LiveRoomDataManager.clearCache()
        LiveRoomDataManager.removeObserver(this)
        releaseResources()
        KeyboardUtils.o(window)

        MediaPlayerHelper.getInstance().stop()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // An owner who is off mic leaves directly. An owner on mic, and every non-owner,
                // must confirm first.
                if (getOwnerId() == AccountHelper.getUserId()) {
                    if (isOnMic()) {
                        // 如果房主在麦上，显示确认对话框
                        showExitConfirmDialog()
                        true // 拦截事件
                    } else {
                        super.onKeyDown(keyCode, event)
                    }
                } else {
                    // 非房主，显示确认对话框
                    showExitConfirmDialog()
                    true // 拦截事件
                }
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    @SuppressLint("CheckResult")
    override fun onUserJoined(uid: Int, extra: Int) {
        // Seat views are UI state, so the callback is run on the main thread. runOnUiThread runs
        // it at once if already there, otherwise it posts it.
        runOnUiThread {
            onSeatChanged(extra, uid, this)
        }
    }

    fun refreshMusic(entity: LiveMemberMusicEntity?) {
        // A null entity leaves the lyric view unchanged.
        if (entity == null) {
            return
        }
        binding.lrcControlView.setMusic(entity)
        // The owner always gets the Owner role. Others get Singer only when customSingerUserId is
        // their own id.
        if (getOwnerId() == AccountHelper.getUserId()) {
            binding.lrcControlView.setRole(LrcControlView.Role.Owner)
        } else {
            if (entity.customSingerUserId == AccountHelper.getUserId()) {
                binding.lrcControlView.setRole(LrcControlView.Role.Singer)
            } else {
                binding.lrcControlView.setRole(LrcControlView.Role.Listener)
            }
        }
        // 0 and -1 both mean no song was chosen. Controls stay disabled, but a carried song bean
        // is still shown.
        if (entity.songCode == 0L || entity.songCode == -1L) {
            //用户没有点歌，需要隐藏歌词
            binding.lrcControlView.disableControl()
            if (entity.ktvSongBean != null) {
                binding.lrcControlView.setSongBean(entity.ktvSongBean!!)
            }
        } else {
            // Only the chosen singer gets controls and starts playback. Everyone else, including
            // the owner, only displays it.
            if (entity.customSingerUserId == AccountHelper.getUserId()) {
                binding.lrcControlView.enableControl()
                playMusic(entity)
            } else {
                binding.lrcControlView.disableControl()
            }
        }
    }

    override fun onPageResume() {
        if (getOwnerId() == AccountHelper.getUserId()) {
            // MARK 自己是房主，重新开启检测时间
            checkMinutes = 20
            startFaceCheckTimer()
        }
    }

    /**
     * An update for a uid is handled as that uid leaving its seat.
     */
    override fun onUserUpdated(uid: Int, extra: Int) {
        AppLogger.log(simpleName, "=============== uid:$uid,mOwnerUid:${getOwnerId()}")
        runOnUiThread {
            onSeatLeft(this, uid)
        }
    }

    /**
     * Reports isSinging as is.
     */
    fun isLiveActive(): Boolean = isSinging
}
