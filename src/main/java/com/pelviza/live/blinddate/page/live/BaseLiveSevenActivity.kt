/*
 * Runs the shared screen of the seven-seat live rooms (SEVENANGEL, TRAIN and SEVENFRIEND). It
 * turns view-model results, chat-room events and RTC engine callbacks into updates of the seat
 * grid, chat list, gift and entrance effects, unread badge, and owner or guest controls. Setup
 * goes through getContentViewOrLayoutId, which creates mBinding, then initObserver, initListener,
 * initView and initLiveViews. onRoomInfoLoaded and the live-position observer fill seatList(),
 * which the RTC callbacks search by user id. Leaving goes through showCloseConfirmDialog or
 * stayInRoomAfterStopLive, and onDestroy tears down timers, listeners, observers and seat state.
 */
package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.CustomApplication
import com.pelviza.live.blinddate.databinding.ActivityBaseLiveSevenBinding
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.EventLivingChanged
import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.CrownItem
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.ShortUserInfoAssembleHelper
import com.pelviza.live.blinddate.entity.live.assembleUserInfoFromLiveItemAnchor
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView
import com.pelviza.live.blinddate.page.live.dialog.LiveRoomOnlineMemberActivity
import com.pelviza.live.blinddate.page.live.list.AngelRankActivity
import com.pelviza.live.blinddate.page.live.relation.GuardListActivity
import com.pelviza.live.blinddate.page.live.relation.LoverInfoActivity
import com.pelviza.live.blinddate.page.live.seven.LiveGiftRankActivity
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.widget.bubbledrag.MessageBubbleView
import com.pelviza.live.blinddate.widget.view.CityView
import com.pelviza.live.blinddate.widget.view.GoodUserIdView
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.pelviza.live.blinddate.widget.view.LevelView
import com.pelviza.live.blinddate.widget.view.LiveChatView
import com.pelviza.live.blinddate.widget.view.SexAgeView
import com.pelviza.live.blinddate.widget.view.anim.EnterAnimView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import io.rong.imkit.manager.IUnReadMessageObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.AvatarUtils
import unnamed.ChatNavigator
import unnamed.ChatTextFilter
import unnamed.CurrentSongHolder
import unnamed.DensityUtils
import io.reactivex.disposables.Disposable
import unnamed.EditTextUtils
import unnamed.EffectFileUtils
import unnamed.EffectPlayerManager
import unnamed.EnterAnimBean
import unnamed.FormatUtils
import unnamed.GiftEffectData
import unnamed.GiftEffectItem
import unnamed.GiftEffectManager
import unnamed.GlideApp
import unnamed.H5UrlConfig
import unnamed.LiveEventBusHelper
import unnamed.LiveEventListener
import unnamed.LiveResourceHolder
import unnamed.LogUtils
import unnamed.MusicPlayer
import unnamed.RoomDialogManager
import unnamed.RxTimer
import unnamed.SeatManager
import unnamed.SpUtils
import com.gyf.immersionbar.ImmersionBar
import unnamed.ToastUtils
import unnamed.AppUserState as UserManager
import unnamed.ViewVisibilityUtils
import unnamed.WindScreenBean
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

abstract class BaseLiveSevenActivity : BaseLiveActivity(),
    LiveEventListener {

    /**
     * Assigned only in getContentViewOrLayoutId. Every view access in this class goes through it,
     * so reading it before that call throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityBaseLiveSevenBinding

    /**
     * 是否是房主
     */
    var isOwner = false
        /**
         * Written only in initLiveViews, as whether the owner anchor item's userId equals the
         * current user. Until then it is false, and setLiveViewsVisibility reads it to choose
         * between the owner and guest apply controls.
         */
        private set
    private var musicPlayer: MusicPlayer? = null
    /**
     * Last soft-keyboard height reported to the listener set up in initListener. A new height
     * smaller than this one counts as the keyboard closing.
     */
    private var keyboardHeight = 0
    /**
     * The badge views are set in initObserver and used both by the unread observer and by the
     * bubble drag in initLiveViews. The observer itself is kept so that onDestroy can remove the
     * same instance it registered.
     */
    private var badgeText: TextView? = null
    private var badgeContainer: FrameLayout? = null
    private var unreadObserver: IUnReadMessageObserver? = null
    /**
     * Created in initLiveViews over the onlineMembers list instance itself. Observers therefore
     * refresh it by changing that list in place and then calling notifyDataSetChanged.
     */
    var giftRankAdapter: GiftRankBefore5Adapter? = null
    /**
     * Never assigned in this class; onDestroy releases it when it is set.
     */
    var roomHelper: AngelLivePresenter? = null
    /**
     * Subscription of the 60-step join-group countdown started in onLiveStart. It is also added to
     * compositeDisposable(), and onDestroy disposes it directly.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * 是否有皇冠;0-无皇冠 1-有皇冠
     */
    private var hasCrown: String = "0"
    /**
     * The @ prefix that the key_send_chat_room_eit_message event places into the input. The send
     * button treats text starting with it as an @ message and then resets it to empty.
     */
    var eitTarget: String = ""
    /**
     * Cleared when the owner closes the live in showCloseConfirmDialog; it is not read anywhere in
     * this class.
     */
    val eitMap: HashMap<String, String> = HashMap()

    /**
     * Backing list of giftRankAdapter. The setter is private, and observers clear and refill this
     * list instead of replacing it, because the adapter keeps this exact instance.
     */
    var onlineMembers = ArrayList<GiftRankItem>()
        private set

    /**
     * Plays the PAG entrance, special-gift and lover effects. Its views are attached in
     * initLiveViews through setupPagViews.
     */
    private val pagHelper = PagHelper(this)

    /**
     * 加冕列表;
     */
    private var crownList = ArrayList<CrownItem>()

    /**
     * Hands the seat list and the owner id to the seat view; an empty list leaves the view
     * untouched. onRoomInfoLoaded calls this with refresh true after it has built the list.
     */
    fun setupSeats(refresh: Boolean) {
        if (seatList().isNotEmpty()) {
            mBinding.sevenSeatView.initSeats(mOwnerUid, seatList(), refresh)
        }
    }

    /**
     * Registers every LiveData and event-bus observer with this activity as lifecycle owner, plus
     * the unread-count observer on RoomDialogManager. It also assigns badgeContainer and
     * badgeText, which initLiveViews later dereferences with !!.
     */
    @CallSuper
    override fun initObserver() {
        super.initObserver()
        // 麦位数据
        liveViewModel().livePositionData().observe(this) { bean ->
            val anchorList = bean.anchorList
            // An empty anchorList leaves both seatList() and the seat view as they were. Otherwise
            // the list is rebuilt from scratch, skipping entries with an empty userId.
            if (anchorList.isNotEmpty()) {
                seatList().clear()
                var containsSelf = false
                for (item in anchorList) {
                    val userId = item.userId
                    if (userId.isNotEmpty()) {
                        val info = assembleUserInfoFromLiveItemAnchor(item)
                        if (userId == UserManager.userId()) {
                            containsSelf = true
                        } else {
                            // Every seated user other than the current user gets their remote
                            // stream unmuted when a new position list arrives.
                            SeatManager.muteRemoteStream(info.userId.toInt(), false)
                            // A mute flag recorded by onUserMuteAudio before this list arrived is
                            // applied to the new info once and then dropped from the map. A later
                            // list therefore falls back to the info's own muteMicrophone value.
                            if (remoteMuteStateMap().containsKey(userId)) {
                                info.muteMicrophone = remoteMuteStateMap()[userId] ?: false
                                remoteMuteStateMap().remove(userId)
                            }
                        }
                        seatList().add(info)
                    }
                }
                // When our own id is missing from the new list while we are seated, we are treated
                // as off the seat.
                // The local publish is stopped, with an empty position and no reload, so no
                // leave-seat request is sent from here. stayInRoomAfterStopLive does nothing for
                // the owner.
                if (containsSelf) {
                    onSelfOnSeat()
                } else if (isOnSeat()) {
                    onSelfOffSeat()
                    stayInRoomAfterStopLive(UserManager.userId(), "", false, false)
                }
                mBinding.sevenSeatView.refreshSeats(seatList(), mOwnerUid)
            }
        }

        // 观察菜单项点击事件
        liveViewModel().seatMoreAction().observe(this) { item ->
            // 下麦
            if (item.action == "2" && mOwnerUid == UserManager.userId()) {
                // Menu action "2" (下麦) is acted on only when the current user is the owner. The
                // request goes through leaveSeat, which ignores an empty position.
                leaveSeat(item.seatPosition)
            }
        }
        liveViewModel().redPackResult().observe(this) { item ->
            if (item.redPackId.isNotEmpty() && (item.status == "0" || item.status == "1")) {
                // The float shows only for a non-empty redPackId with status "0" or "1". Any other
                // status, or an empty id, hides it.
                ViewVisibilityUtils.visible(mBinding.redFloat.floatRootView)
                mBinding.redFloat.floatRootView.bindRedPack(item, roomName())
            } else {
                ViewVisibilityUtils.gone(mBinding.redFloat.floatRootView)
            }
        }
        // 加群回调
        liveViewModel().joinGroupResult().observe(this) { item ->
            if (item) {
                // Setting the member state to "1" also stops showGuideJoinGroup from adding
                // further join prompts to the chat.
                ToastUtils.show("加群成功!")
                setGroupMemberState("1")
                mBinding.liveChatView.refreshJoinGroupState()
            }
        }

        liveViewModel().balanceNotEnough().observe(this) {
            // Any emission opens the recharge page; the emitted value itself is not read.
            ActivityNavigator.start(this, LiveRechargeActivity::class.java)
        }

        // 收益数据回调
        liveViewModel().sevenLiveIncome().observe(this) { item -> showLiveIncome(item) }

        // 加冕查询结果;
        liveViewModel().crownSearchResult().observe(this) { packet ->
            val resultList = packet.crownList
            // A null or empty crownList only shows a toast, so neither the dialog nor any effect
            // runs.
            if (resultList.isNullOrEmpty()) {
                ToastUtils.show("未查询到加冕数据!")
                return@observe
            }
            // Type 0 is treated as a query: crownList is replaced and shown in CrownAngelDialog.
            // Any other type first asks for fresh top-three data. It then loads and plays the
            // crown effect for each result item that has a guardEffectType.
            if (packet.type == 0) {
                crownList.clear()
                crownList.addAll(resultList)
                CrownAngelDialog.newInstance(crownList, roomName()).show(supportFragmentManager)
            } else {
                //加冕;
                liveViewModel().requestTopThreeAdore(roomName())
                for (index in resultList.indices) {
                    val crownItem = resultList[index]
                    if (crownItem.guardEffectType.isNotEmpty()) {
                        val crownEffect = GiftEffectManager.getInstance()
                            .crownEffectKey(crownItem.guardEffectType)
                        GiftEffectManager.getInstance().loadEffect(
                            crownEffect, object : GiftEffectManager.OnEffectReadyListener {
                                override fun onEffectReady(
                                    giftLocalEffect: String,
                                    data: Any?
                                ) {
                                    // The listener's data is used when it is a CrownItem;
                                    // otherwise the item from the loop is used.
                                    val payloadData = (data as? CrownItem) ?: crownItem
                                    // The LinkedHashMap keeps YUAN01 before YUAN02. Each key is
                                    // added only when the looped item has that avatar URL, and an
                                    // image-processing query is appended to the URL value.
                                    val dataMap: MutableMap<String, String> = LinkedHashMap()
                                    if (crownItem.guardAvatarUrl.isNotEmpty()) {
                                        dataMap["YUAN01"] =
                                            payloadData.guardAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                                    }
                                    if (crownItem.angelAvatarUrl.isNotEmpty()) {
                                        dataMap["YUAN02"] =
                                            payloadData.angelAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                                    }
                                    // Type 2 effect data carries the avatar map. The special-gift
                                    // path below builds type 1 data with only the local file.
                                    val effectData = GiftEffectData(
                                        2, giftLocalEffect, vMap = dataMap,
                                    )
                                    val animView = mBinding.animView
                                    animView.setOnAnimEndListener(CrownEffectEndAction(this@BaseLiveSevenActivity))
                                    animView.startAnim(effectData)
                                }
                            }, crownItem
                        )
                    }
                }
            }
        }

        // canCrown "1" selects the upgrade button. hasCrown is kept so the angel rank page opened
        // from ivAngelRank receives it.
        liveViewModel().topThreeAdore().observe(this) { bean ->
            mBinding.ivUpgrade.isSelected = bean.canCrown == "1"
            mBinding.sevenSeatView.setCrownData(bean.hasCrown, bean.list)
            hasCrown = bean.hasCrown
            val onlineMember = bean.onlineMember
            // An empty onlineMember list keeps the previous members. A non-empty list replaces
            // them in place on the UI thread.
            if (onlineMember.isNotEmpty()) {
                runOnUiThread {
                    onlineMembers.clear()
                    onlineMembers.addAll(onlineMember)
                    giftRankAdapter?.notifyDataSetChanged()
                }
            }
        }

        // The event value must be a String, or the cast throws ClassCastException. The text
        // becomes both the input content and eitTarget, with the cursor placed by
        // setTextAndSelection.
        LiveEventBusHelper.get("key_send_chat_room_eit_message").observe(this) { data ->
            val eit = data as String
            showMessageInput()
            EditTextUtils.setTextAndSelection(mBinding.etInput, eit)
            eitTarget = eit
        }

        liveViewModel().sendTextSuccess().observe(this) { text ->
            // In patrol mode the input is still cleared and hidden, but no local copy of the
            // message is added to the chat. Only -3 triggers the member refresh, entrance effect
            // and info requests below.
            val textBean: LiveChatBean? = sentTextMessage(text, mBinding.etInput)
            if (textBean != null) {
                mBinding.liveChatView.addMessage(textBean)
                if (textBean.messageType == -3) {
                    refreshRoomMember()
                    playComingEffect(textBean)
                    liveViewModel().requestTopThreeAdore(roomName())
                    liveViewModel().requestShortUserInfo(6, UserManager.userId(), roomName())
                }
            }
        }

        // 房间人数更新
        liveViewModel().roomMemberData().observe(this) { data ->
            val total: String = try {
                // Counts are shortened by integer division. For example, 12345 gives "1w", 10000
                // gives "10k" because it is not above 10000, 1500 gives "1k", and 1000 stays
                // "1000". An empty total gives "", and a value that fails to parse is shown as
                // received.
                if (data.total.isNotEmpty()) {
                    val amount = data.total.toInt()
                    when {
                        amount > 10000 -> {
                            "${amount / 10000}w"
                        }

                        amount > 1000 -> {
                            "${amount / 1000}k"
                        }

                        else -> amount.toString()
                    }
                } else {
                    ""
                }
            } catch (e: Exception) {
                data.total
            }
            mBinding.tvOnlineMore.text = total
            // Only the owner sees the apply summary. Each request count falls back to 0 when it is
            // empty or not numeric. With male "2", female "3" and total "1500", the text becomes
            // "5申请/1k人在线".
            if (mOwnerUid == UserManager.userId()) {
                val maleCount = if (data.maleRequestNum.isNotEmpty()) {
                    try {
                        data.maleRequestNum.toInt()
                    } catch (e: Exception) {
                        0
                    }
                } else {
                    0
                }
                val femaleCount = if (data.femaleRequestNum.isNotEmpty()) {
                    try {
                        data.femaleRequestNum.toInt()
                    } catch (e: Exception) {
                        0
                    }
                } else {
                    0
                }
                mBinding.tvOwnerApplyListDes.text =
                    FormatUtils.format("%s申请/%s在线", maleCount + femaleCount, total + "人")
            }

            // 更新前几名
            val sevenList = data.sevenList
            // A non-empty sevenList replaces onlineMembers the same way the topThreeAdore observer
            // does, so whichever result arrives last decides the row.
            if (!sevenList.isNullOrEmpty()) {
                onlineMembers.clear()
                onlineMembers.addAll(sevenList)
                giftRankAdapter?.notifyDataSetChanged()
            }
        }

        liveViewModel().operateResult().observe(this) {
            if (it) {
                ToastUtils.show("操作成功!")
            }
        }

        // 未读消息变化 (a room opened by a link has its views later: the first count must find its badge)
        badgeContainer = mBinding.bottomContainer.unreadContainer
        badgeText = mBinding.bottomContainer.tvUnreadCount
        // Counts map to the badge as follows: 0 hides it and sets "0", 1 to 99 show the number,
        // and any other value, including a negative one, shows "99+".
        unreadObserver = IUnReadMessageObserver { count: Int ->
            if (count == 0) {
                badgeContainer?.let { ViewVisibilityUtils.gone(it) }
                badgeText?.text = "0"
            } else if (count in 1..99) {
                badgeContainer?.let { ViewVisibilityUtils.visible(it) }
                badgeText?.text = count.toString()
            } else {
                badgeContainer?.let { ViewVisibilityUtils.visible(it) }
                badgeText?.text = "99+"
            }
        }
        // Registered for RoomDialogManager.UNREAD_CONVERSATION_TYPES, the same types that the
        // bubble drag in initLiveViews clears. onDestroy removes this observer.
        RoomDialogManager.getInstance()
            .addUnReadMessageObserver(RoomDialogManager.UNREAD_CONVERSATION_TYPES, unreadObserver)

        // 用户信息分发
        liveViewModel().shortUserInfoDispatcher().observe(this) { dispatcher ->
            runOnUiThread {
                // When the profile belongs to the current user, its nicknames and display URLs are
                // copied into UserManager first, whatever dispatcher code the request used.
                if (dispatcher.shortUserInfo.userId == UserManager.userId()) {
                    dispatcher.shortUserInfo.apply {
                        UserManager.setBeGuardedNickName(beGuardedNickName)
                        UserManager.setLoverNickName(loverNickName)
                        UserManager.setAvatarStrokeUrl(avatarStrokeUrl)
                        UserManager.setComingEffectsUrl(comingEffectsUrl)
                        UserManager.setUserLabelUrl(userLabelUrl)
                        UserManager.setLevelUrl(levelUrl)
                        UserManager.setMedalUrl(medalUrl)
                    }
                }
                // Dispatcher 2 (used by avatar, chat-name and online-row clicks) opens the info
                // dialog, and 4 updates that user's seat. Codes 6 and 7, also requested in this
                // class, cause no view change in this observer beyond the profile copy above.
                if (dispatcher.dispatcher == 2) {
                    // 显示用户详情
                    showUserInfoDialog(dispatcher.shortUserInfo)
                } else if (dispatcher.dispatcher == 4) {
                    mBinding.sevenSeatView.updateSeatUser(dispatcher.shortUserInfo, mOwnerUid, false)
                }
            }
        }
        // @消息发送成功
        liveViewModel().sendEitSuccess().observe(this) { data ->
            // 隐藏输入框
            EditTextUtils.clear(mBinding.etInput)
            // Clears and unfocuses the input and hides the keyboard before a local copy of the @
            // message is added. A null copy adds nothing to the chat.
            mBinding.etInput.clearFocus()
            KeyboardUtils.hideSoftInput(this)
            //添加一条本地eit消息
            val message: LiveChatBean? = LiveChatBean.assembleLocalInsertEitChatMessage(data)
            message?.run {
                mBinding.liveChatView.addMessage(this)
            }
        }
        // 礼物消息发送成功
        liveViewModel().sendGiftMessageSuccess().observe(this) { data ->
            val textBean: LiveChatBean? =
                LiveChatBean.assembleLocalInsertGiftChatMessage(data)
            // A null local message skips the chat insert and the SPECIAL and STROKE handling. The
            // series banner and the effect check below still run on data.
            textBean?.run {
                mBinding.liveChatView.addMessage(this)
                // SPECIAL plays its full-screen effect with SpecialEffectEndAction. STROKE asks
                // for the receiver's short info with dispatcher 7, which refreshes the profile
                // copy when the receiver is the current user.
                if (data.giftPlayType == "SPECIAL") {
                    //特殊礼物;
                    playSpecialGiftEffect(this, SpecialEffectEndAction)
                } else if (data.giftPlayType == "STROKE") {
                    if (toUserId.isNotEmpty()) {
                        liveViewModel().requestShortUserInfo(7, toUserId, roomName())
                    }
                }
            }
            data.run {
                // Each of the five listed play types adds a row to the gift series view; any other
                // type skips it.
                if ((giftPlayType == "NORMAL"
                            || giftPlayType == "DOUBLEHIT"
                            || giftPlayType == "STROKE"
                            || giftPlayType == "PROP"
                            || giftPlayType == "SPECIAL")
                ) {
                    mBinding.giftSeriesView.addGiftSeries(
                        LiveGiftSeriesBean(
                            giftId = giftId,
                            giftNum = giftNum,
                            giftName = giftName,
                            giftPic = giftPic,
                            giftType = giftPlayType,
                            sex = sex,
                            userId = userId,
                            avatarUrl = avatarUrl,
                            nickName = nickName,
                            toUserId = toUserId,
                            toAvatarUrl = toAvatarUrl,
                            toNickName = toNickName,
                            blindGift = blindGift
                        )
                    )
                }
            }
            // The effect is queued only when giftEffects ends with either effect suffix, or
            // propBundleUrl ends with the primary one. These tests are case-sensitive, unlike the
            // first suffix test in onReceiveLiveChatMessage.
            if (!data.giftEffects.endsWith(primaryEffectSuffix())
                && !data.giftEffects.endsWith(secondaryEffectSuffix())
                && !data.propBundleUrl.endsWith(primaryEffectSuffix())
            ) {
                return@observe
            }
            addGiftEffect(GiftEffectItem.fromMessage(data))
        }
        // 连送礼物
        liveViewModel().giftSeriesSent().observe(this) { data ->
            val message = LiveMessageBean()
            // Turns a finished series send into a gift chat message of type -5 with addFriend "0".
            // Unlike the messages built in sendGiftSuccess, it carries no effect URLs, price or
            // blindGift.
            message.addFriend = "0"
            message.toNickName = data.toNickName
            message.toAvatarUrl = data.toAvatarUrl
            message.toUserId = data.toUserId
            message.giftId = data.giftId
            message.giftName = data.giftName
            message.giftPic = data.giftPic
            message.messageType = -5
            message.giftPlayType = data.giftType
            message.giftNum = data.giftNum
            liveViewModel().sendGiftChatMessage(chatRoomId(), message)
            liveViewModel().requestTopThreeAdore(roomName())
        }
        liveViewModel().sendGiftSuccess().observe(this) { packet ->
            val giftBean = packet.giftBean
            // Crown data is refreshed after every successful send. SPECIAL gifts also reload the
            // sender's own short info with dispatcher 6.
            liveViewModel().requestTopThreeAdore(roomName())
            if (giftBean.giftPlayType == "SPECIAL") {
                liveViewModel().requestShortUserInfo(6, UserManager.userId(), roomName())
            }
            // SPECIAL builds the fullest message: addFriend follows the receiver's
            // customAddFriend, and propBundleUrl and isLove are included. NORMAL, DOUBLEHIT,
            // STROKE and PROP send the same message without those fields and with addFriend "0".
            // Any other play type sends no chat message.
            if (giftBean.giftPlayType == "SPECIAL") {
                val toUserInfo = packet.receiverInfo
                val message = LiveMessageBean()
                // 加好友字段;
                if (toUserInfo.customAddFriend) {
                    message.addFriend = "1"
                }
                message.beGuardedNickName = UserManager.beGuardedNickName()
                message.toNickName = toUserInfo.nickName
                message.toAvatarUrl = toUserInfo.avatarUrl
                message.toUserId = toUserInfo.userId
                message.toSex = toUserInfo.sex
                message.toAge = toUserInfo.age
                message.giftId = giftBean.giftId
                message.giftName = giftBean.giftName
                message.giftEffects = giftBean.giftEffects
                message.giftEffectsPag = giftBean.giftEffectsPag
                message.propBundleUrl = giftBean.propBundleUrl
                message.giftPic = giftBean.giftPic
                message.messageType = -5
                message.giftPlayType = giftBean.giftPlayType
                message.setIsLove(giftBean.isLove)
                message.giftNum = giftBean.giftNum
                message.blindGift = packet.blindGift
                message.giftPrice = giftBean.giftPrice.toString()
                liveViewModel().sendGiftChatMessage(chatRoomId(), message)
            } else if (giftBean.giftPlayType == "NORMAL" || giftBean.giftPlayType == "DOUBLEHIT"
                || giftBean.giftPlayType == "STROKE" || giftBean.giftPlayType == "PROP"
            ) {
                val toUserInfo = packet.receiverInfo
                val message = LiveMessageBean()
                message.addFriend = "0"
                message.beGuardedNickName = UserManager.beGuardedNickName()
                message.toNickName = toUserInfo.nickName
                message.toAvatarUrl = toUserInfo.avatarUrl
                message.toUserId = toUserInfo.userId
                message.toSex = toUserInfo.sex
                message.toAge = toUserInfo.age
                message.giftId = giftBean.giftId
                message.giftName = giftBean.giftName
                message.giftEffects = giftBean.giftEffects
                message.giftEffectsPag = giftBean.giftEffectsPag
                message.giftPic = giftBean.giftPic
                message.messageType = -5
                message.giftPlayType = giftBean.giftPlayType
                message.giftNum = giftBean.giftNum
                message.blindGift = packet.blindGift
                message.giftPrice = giftBean.giftPrice.toString()
                liveViewModel().sendGiftChatMessage(chatRoomId(), message)
            }
        }
        //玫瑰余额通知
        LiveEventBusHelper.get("KEY_ROSE_BALANCE").observe(this) { data ->
            val rose = data as RoseBalance
            // A null or empty hasFreeTimes is stored as "0". The value is saved under
            // key_user_free_apply_bind_count so that stayInRoomAfterStopLive can restore it later.
            val hasFreeTimes = rose.hasFreeTimes
            val freeCount = if (hasFreeTimes.isNullOrEmpty()) "0" else hasFreeTimes
            setFreeApplyCount(freeCount)
            SpUtils.put("key_user_free_apply_bind_count", freeCount)
            updateApplyButton(freeApplyCount())
        }
    }

    /**
     * When UserManager.sex() is "2", only the button text changes and tvApplyDes is left as it is.
     * Otherwise a count such as "3" gives "免费聚会" and "聚会卡x3", while "0" or an empty string gives
     * "申请上麦" and "20玫瑰/次". A non-empty count must parse as an Int.
     */
    fun updateApplyButton(freeApplyTime: String) {
        if (UserManager.sex() == "2") {
            mBinding.tvApplyEnter.text = "免费聚会"
            return
        }

        ViewVisibilityUtils.visible(mBinding.tvApplyDes)
        if (freeApplyTime.isNotEmpty() && freeApplyTime.toInt() > 0) {
            mBinding.tvApplyEnter.text = "免费聚会"
            mBinding.tvApplyDes.text = "聚会卡x$freeApplyTime"
        } else {
            mBinding.tvApplyEnter.text = "申请上麦"
            mBinding.tvApplyDes.text = "20玫瑰/次"
        }
    }

    /**
     * 显示用户信息弹窗
     */
    private fun showUserInfoDialog(userInfo: ShortUserInfo) {
        // An empty auctionRelation shows the empty-position string resource instead.
        val auctionName = userInfo.auctionRelation.ifEmpty {
            getString(R.string.text_empty_positon)
        }
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_live_room_user_info)
        builder.setOnClickListener(R.id.ivReport) { _, dialog ->
            dialog.dismiss()
            ReportActivity.start(this@BaseLiveSevenActivity, userInfo.userId)
        }
        builder.setOnClickListener(R.id.guardContainer) { _, dialog ->
            dialog.dismiss()
            GuardListActivity.start(this@BaseLiveSevenActivity, userInfo.userId)
        }
        builder.setOnClickListener(R.id.loverContainer) { _, dialog ->
            LoverInfoActivity.start(this@BaseLiveSevenActivity, userInfo.userId)
            dialog.dismiss()
        }
        builder.setOnClickListener(R.id.auctionContainer) { _, dialog ->
            UserAuctionRelationActivity.start(this@BaseLiveSevenActivity, userInfo.userId)
            dialog.dismiss()
        }
        // The @ and block buttons use EitClickAction and DialogBlackClickAction, both built with
        // the user and this activity. Their behaviour lives in those classes.
        builder.setOnClickListener(R.id.tvEit, EitClickAction(userInfo, this))
        builder.setOnClickListener(R.id.tvSendGift) { _, dialog ->
            showGiftDialog(userInfo)
            dialog.dismiss()
        }
        builder.setOnClickListener(R.id.ivDialogBlack, DialogBlackClickAction(userInfo, this))
        builder.setText(R.id.tvUserName, userInfo.nickName)
        builder.setText(R.id.tvAuctionName, auctionName)
        builder.fromBottom(true)
        builder.fullWidth()
        // Views are looked up only after create(), so the texts, images and visibility set below
        // all apply to the built dialog before show().
        val dialog = builder.create()
        val tvDeclare: TextView = dialog.getView(R.id.tvDeclare)
        val tvSend: TextView = dialog.getView(R.id.tvSend)
        val tvLoverName: TextView = dialog.getView(R.id.tvLoverName)
        val tvGuardName: TextView = dialog.getView(R.id.tvGuardName)
        val ivReport: View = dialog.getView(R.id.ivReport)
        val ivDialogBlack: View = dialog.getView(R.id.ivDialogBlack)
        val tvEit: TextView = dialog.getView(R.id.tvEit)
        val viewLine1: View = dialog.getView(io.rong.imkit.R.id.line1)
        val viewLine2: View = dialog.getView(R.id.line2)
        // reAdd and tvSend are the same view (both R.id.tvSend), so hiding reAdd for the current
        // user hides the send button.
        val reAdd: TextView = dialog.getView(R.id.tvSend)
        val ivLabel: ImageView = dialog.getView(R.id.ivLabel)
        val headViewLayer: HeadViewLayer = dialog.getView(R.id.headViewLayer)
        val goodIdView: GoodUserIdView = dialog.getView(R.id.containerGoodUserId)
        val levelView: LevelView = dialog.getView(R.id.levelView)
        val sexAgeView: SexAgeView = dialog.getView(R.id.sexAgeView)
        val cityView: CityView = dialog.getView(R.id.cityView)
        sexAgeView.bindSexAge(userInfo.sex, userInfo.age)
        cityView.setCity(userInfo.city)
        levelView.setUserLevel(userInfo.levelUrl)
        if (userInfo.signature.isNullOrEmpty()) {
            tvDeclare.text = "暂无签名!"
        } else {
            tvDeclare.text = userInfo.signature
        }
        if (userInfo.userLabelUrl.isNotEmpty()) {
            GlideApp.with(this)
                .load(userInfo.userLabelUrl)
                .into(ivLabel)
            ViewVisibilityUtils.visible(ivLabel)
        } else {
            ivLabel.setImageResource(0)
            ViewVisibilityUtils.gone(ivLabel)
        }
        // isFriend "1" makes the send button open a private chat; any other value offers the gift
        // dialog, matching the click handler below.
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
            if (userInfo.isFriend == "1") {
                ChatNavigator.startPrivateChat(this, userInfo.userId, userInfo.nickName)
                dialog.dismiss()
            } else {
                showGiftDialog(userInfo)
                dialog.dismiss()
            }
        }

        // A real avatar is requested resized to 400 by 400. Without one, the sex-based default is
        // used. The stroke URL applies in both cases.
        if (userInfo.avatarUrl.isNotEmpty()) {
            headViewLayer.setHeadUrl(
                userInfo.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_400,w_400",
                userInfo.avatarStrokeUrl
            )
        } else {
            headViewLayer.setDefaultHead(
                AvatarUtils.defaultAvatar(userInfo.sex),
                userInfo.avatarStrokeUrl
            )
        }
        goodIdView.setupDataBigSize(userInfo.goodUserId)
        if (userInfo.goodUserId.isNotEmpty()) {
            ViewVisibilityUtils.visible(goodIdView)
        } else {
            ViewVisibilityUtils.gone(goodIdView)
        }
        headViewLayer.setOnClickListener {
            headViewLayer.openUserHome(this, userInfo.userId)
            dialog.dismiss()
        }
        // For the current user, the report, block, @ and send buttons and both divider lines are
        // hidden. For anyone else they are shown.
        if (userInfo.userId == UserManager.userId()) {
            ViewVisibilityUtils.gone(ivReport)
            ViewVisibilityUtils.gone(ivDialogBlack)
            ViewVisibilityUtils.gone(tvEit)
            ViewVisibilityUtils.gone(viewLine1)
            ViewVisibilityUtils.gone(viewLine2)
            ViewVisibilityUtils.gone(reAdd)
        } else {
            ViewVisibilityUtils.visible(ivReport)
            ViewVisibilityUtils.visible(ivDialogBlack)
            ViewVisibilityUtils.visible(tvEit)
            ViewVisibilityUtils.visible(viewLine1)
            ViewVisibilityUtils.visible(viewLine2)
            ViewVisibilityUtils.visible(reAdd)
        }
        dialog.show()
    }

    /**
     * Only changes for this room reload the member data, which refreshes the counts and the top
     * row.
     */
    override fun onApplyBlindChanged(changedBean: PayloadRoomApplyBlind) {
        if (changedBean.roomName == roomName()) {
            refreshRoomMember()
        }
    }

    /**
     * Picks the background by room type and builds seatList() and initialSeatList() from the room
     * info, which must be non-null here (!!). The position "0" anchor is the owner and sets
     * mOwnerUid. Each seat info is therefore built with mOwnerUid as set so far in the loop.
     */
    override fun onRoomInfoLoaded() {
        if (roomType() == "SEVENFRIEND") {
            val drawable = resources.getDrawable(R.drawable.shape_gradient_2c0874_710766)
            setRootBackground(drawable)
        } else if (roomType() == "TRAIN") {
            val drawable = resources.getDrawable(R.drawable.shape_gradient_0059a7_00c4c4)
            setRootBackground(drawable)
        } else if (roomType() == "SEVENANGEL") {
            rootLayout()?.setBackgroundResource(R.drawable.angel_seven_room_bg)
        } else {
            val drawable = resources.getDrawable(R.drawable.shape_gradient_a21dc3_4d2393)
            setRootBackground(drawable)
        }
        val roomInfo = liveRoomInfo()!!
        for (item in roomInfo.anchorList) {
            if (item.position == "0") {
                setOwnerAnchorItem(item)
                mOwnerUid = item.userId
                setOwnerNickName(item.nickName)
                setOwnerLevel(item.level)
                setOwnerAvatarUrl(item.avatarUrl)
                CurrentSongHolder.getInstance().setOwnerAnchor(item)
            }
            // onSelfAnchorItem is an open hook. The empty-id check keeps an entry with an empty id
            // from matching an empty current user id.
            if (item.userId == UserManager.userId() && item.userId.isNotEmpty()) {
                onSelfAnchorItem(item)
            }
            val info = ShortUserInfoAssembleHelper.assembleLiveAnchor(item, mOwnerUid)
            seatList().add(info)
            initialSeatList().add(info)
        }
        // Anyone but the owner is switched to the audience role before the seats are set up and
        // onSeatsReady runs.
        if (UserManager.userId() != mOwnerUid) {
            SeatManager.switchToAudienceRole()
        }
        setupSeats(true)
        onSeatsReady()
    }

    /**
     * Uses the same per-type background as onRoomInfoLoaded, then shows the end image and hides
     * the state text, the angel buttons and the agree switch.
     */
    override fun showLiveEnded() {
        if (roomType() == "SEVENFRIEND") {
            val drawable = resources.getDrawable(R.drawable.shape_gradient_2c0874_710766)
            setRootBackground(drawable)
        } else if (roomType() == "TRAIN") {
            val drawable = resources.getDrawable(R.drawable.shape_gradient_0059a7_00c4c4)
            setRootBackground(drawable)
        } else if (roomType() == "SEVENANGEL") {
            rootLayout()?.setBackgroundResource(R.drawable.angel_seven_room_bg)
        } else {
            val drawable = resources.getDrawable(R.drawable.shape_gradient_a21dc3_4d2393)
            setRootBackground(drawable)
        }
        ViewVisibilityUtils.gone(mBinding.liveRoomStateView)
        ViewVisibilityUtils.visible(mBinding.ivLivingEnd)
        ViewVisibilityUtils.gone(mBinding.ivAngelRank)
        ViewVisibilityUtils.gone(mBinding.ivAngelRule)
        ViewVisibilityUtils.gone(mBinding.switchAgree)
    }

    override fun clearEnterAnims() {
        mBinding.enterSevenAnimView.reset()
        mBinding.enterSevenAnimBigView.reset()
    }

    /**
     * The only place mBinding is assigned. Its root is returned as the content view.
     */
    override fun getContentViewOrLayoutId(): Any {
        val binding = ActivityBaseLiveSevenBinding.inflate(layoutInflater)
        mBinding = binding
        return mBinding.root
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        runOnUiThread {
            // Only reasons 3 and 21 act here; the log tags 3 as a kick. Both go through
            // stayInRoomAfterStopLive with reload and an empty position. For a non-owner, that
            // stops publishing, leaves the seat locally without a leave request, and reloads the
            // room after 200 ms. For the owner it does nothing.
            if (reason != 3 && reason != 21) {
                if (state == 4 && reason != 2 && reason == 16) {
                    UserManager.userId() == mOwnerUid
                }
            } else {
                LogUtils.debug(logTag(), " (3-踢人) reason=$reason")
                stayInRoomAfterStopLive(UserManager.userId(), "", true)
            }
        }
    }

    /**
     * info is null when uid holds no seat; it is still passed to the seat view together with the
     * uid string.
     */
    override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
        runOnUiThread {
            val info = seatList().firstOrNull { it.userId == uid.toString() }
            mBinding.sevenSeatView.updateVideoSize(info, uid.toString(), width, height)
        }
    }

    /**
     * 远端用户离开频道
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        LogUtils.info(logTag(), getString(R.string.offline_or_leave_channel) + uid + " " + reason)
        runOnUiThread {
            // Reasons 0 and 2 remove the user's video and stream state at once. If the owner or
            // the current user left, the red pack float, quick send and gift panel are also
            // closed. Reason 1 reloads room info for the owner; for others it mutes them and
            // re-requests positions, passing "2" so crown data is not refreshed. Other reasons do
            // nothing.
            if (reason != 0 && reason != 2) {
                if (reason == 1) {
                    if (uid.toString() == mOwnerUid) {
                        liveViewModel().requestRoomInfo(roomName())
                    } else {
                        SeatManager.muteRemoteStream(uid, true)
                        requestLivePositionDataOnLivingEvent("2")
                    }
                }
            } else {
                mBinding.sevenSeatView.removeSeatVideo(uid.toString())
                SeatManager.muteRemoteStream(uid, true)
                SeatManager.removeUser(uid.toString())
                SeatManager.removeVideo(uid)
                if (uid.toString() == UserManager.userId() || uid.toString() == mOwnerUid) {
                    ViewVisibilityUtils.gone(mBinding.redFloat.floatRootView)
                    ViewVisibilityUtils.gone(mBinding.quickSendContainer)
                    closeGiftPanel(1)
                }
            }
        }
    }

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        runOnUiThread {
            mBinding.sevenSeatView.refreshSeatVideo(uid.toString())
        }
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        runOnUiThread {
        }
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
        runOnUiThread {
            val info = seatList().firstOrNull { it.userId == uid.toString() }
            mBinding.sevenSeatView.updateVideoMute(roomType(), info, uid.toString(), muted)
        }
    }

    /**
     * 本地视频状态改变
     */
    override fun onLocalVideoStateChanged(state: Int, error: Int) {
        // For state 3 with error 4, the local video is turned off and on again on the calling
        // thread. State 2 redraws the current user's seat video on the UI thread.
        if (state == 3 && error == 4) {
            rtcEngine().enableLocalVideo(false)
            rtcEngine().enableLocalVideo(true)
            LogUtils.info(logTag(), "Camera reopen completed!")
        }
        runOnUiThread {
            if (state == 2) {
                mBinding.sevenSeatView.refreshSeatVideo(UserManager.userId())
            }
        }
    }

    /**
     * 加入频道成功
     */
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        runOnUiThread {
            // Each seated user's remote stream is unmuted once the channel join succeeds.
            for (info in seatList()) {
                SeatManager.muteRemoteStream(info.userId.toInt(), false)
            }
            setLiveViewsVisibility(View.VISIBLE)
            ViewVisibilityUtils.gone(mBinding.liveRoomStateView)
            LogUtils.debug(
                logTag(),
                "onRtcJoinChannelSuccess: uid=$uid,mOwnerUid=$mOwnerUid,channel=$channel"
            )
            // Publishing starts only when the joined uid is the owner and the owner is also the
            // current user. Local video is then bound to seat "0" and the live timer starts.
            if (uid.toString() == mOwnerUid && mOwnerUid == UserManager.userId()) {
                onSelfOnSeat()
                startPublishStream()
                mBinding.sevenSeatView.bindLocalVideo("0", uid)
                startLiveTimer()
                onOwnerJoinedChannel()
            }
        }
    }

    /**
     * 远端用户加入频道
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        LogUtils.debug(
            logTag(),
            "===============  $uid owner:$mOwnerUid"
        )
        runOnUiThread {
            setLiveViewsVisibility(View.VISIBLE)
            ViewVisibilityUtils.gone(mBinding.liveRoomStateView)
            // The owner's stream is unmuted when they join. When someone else joins and the
            // current user is the owner with a stream being published, the stream is republished.
            if (uid.toString() == mOwnerUid) {
                SeatManager.muteRemoteStream(uid, false)
            } else if (UserManager.userId() == mOwnerUid && isStreamPublishing()) {
                republishStream()
            }
        }
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        // Stored before the UI-thread hop, even when the user has no seat yet, so the next list in
        // the live-position observer can apply it.
        remoteMuteStateMap()[uid.toString()] = muted
        runOnUiThread {
            val info = SeatManager.findSeatUser(uid.toString(), seatList())
            info?.run {
                muteMicrophone = muted
                LogUtils.debug(logTag(), "------远端用户音频流状态 $userId $nickName $muted")
                mBinding.sevenSeatView.updateMicState(muteMicrophone, this)
            }
        }
    }

    /**
     * Hook called from onRoomInfoLoaded with the current user's anchor item; empty here.
     */
    open fun onSelfAnchorItem(itemInfo: LiveAnchorItem) {
    }

    fun showGuideJoinGroup() {
        // Skipped once the page is finishing or destroyed, or when the user is already a group
        // member ("1").
        if (!isFinishing && !isDestroyed && groupMemberState() != "1") {
            val textBean: LiveChatBean = LiveChatBean.assembleGuideJoinGroupMessage(
                liveGroupId(), ownerAvatarUrl(), "0", chatRoomId()
            )
            mBinding.liveChatView.addMessage(textBean)
        }
    }

    /**
     * The work runs only after confirmClose accepts. The leave request goes out while still
     * seated, and wasOnSeat is captured before onSelfOffSeat runs, so a seated guest still stops
     * preview and publishing. The owner stays on the page with the views hidden and requests the
     * income that the sevenLiveIncome observer shows. A guest finishes with a result.
     */
    private fun showCloseConfirmDialog() {
        confirmClose {
            ViewVisibilityUtils.gone(mBinding.redFloat.floatRootView)
            ViewVisibilityUtils.gone(mBinding.quickSendContainer)
            // 关闭礼物;
            giftDialog()?.dismiss()
            stopTimers()
            RoomDialogManager.getInstance().quitChatRoom(chatRoomId())
            EffectPlayerManager.getInstance().stop()
            // 销毁申请上麦
            SeatManager.clearApply()
            // 在麦上则下麦
            if (isOnSeat()) {
                val seatInfo = SeatManager.findSeatUser(UserManager.userId(), seatList())
                if (seatInfo != null && seatInfo.position.isNotEmpty()) {
                    leaveSeat(seatInfo.position)
                }
            }
            val wasOnSeat = isOnSeat()
            onSelfOffSeat()
            if (UserManager.userId() == mOwnerUid) {
                liveViewModel().requestCloseLive(roomName())
                eitMap.clear()
                stopLiveHeartbeat()
                SeatManager.stopPreview()
                closeMySeatStream()
                setLiveViewsVisibility(View.INVISIBLE)
                ViewVisibilityUtils.gone(mBinding.liveChatView)
                ViewVisibilityUtils.invisible(mBinding.ivUpgrade)
                ViewVisibilityUtils.invisible(mBinding.onlineRecycler)
                ViewVisibilityUtils.gone(mBinding.liveRoomStateView)
                ViewVisibilityUtils.gone(mBinding.ivLivingEnd)
                requestLiveIncome()
            } else {
                if (wasOnSeat) {
                    SeatManager.stopPreview()
                    closeMySeatStream()
                }
                finishWithResult()
            }
        }
    }

    override fun onSeatEmptyClick() {
    }

    /**
     * Requests the short info with dispatcher 2, whose result opens showUserInfoDialog.
     */
    override fun onSeatAvatarClick(seatShortUserInfo: ShortUserInfo) {
        liveViewModel().requestShortUserInfo(2, seatShortUserInfo.userId, roomName())
    }

    /**
     * 点击麦位
     */
    override fun onSeatGiftClick(seatShortUserInfo: ShortUserInfo) {
        // Clicking one's own seat opens the info dialog instead of gifting. For others, the info
        // is marked selected before the gift dialog opens.
        if (seatShortUserInfo.userId == UserManager.userId()) {
            //显示自己的个人信息弹窗
            showUserInfoDialog(seatShortUserInfo)
        } else {
            seatShortUserInfo.isSelected = true
            showGiftDialog(seatShortUserInfo)
        }
    }

    /**
     * 点击麦位送花功能
     */
    override fun onSeatRoseClick(seatShortUserInfo: ShortUserInfo) {
        // Patrol mode blocks roses. Otherwise a single NORMAL rose (gift id 20) is sent as a
        // series gift from the current user, whose info must be non-null (!!). roomName() is used
        // as the chatRoomId.
        if (isPatrolMode()) {
            ToastUtils.show("巡查模式,花花功能不可用!")
            return
        }
        val myInfo = UserManager.userInfo()!!
        val giftBean = LiveGiftSeriesBean(
            giftId = 20,
            giftNum = 1,
            giftName = "玫瑰",
            giftPic = "https://image.example/appImage/image_gift_single_rose.png",
            giftType = "NORMAL",
            sex = myInfo.sex,
            userId = myInfo.userId,
            avatarUrl = myInfo.avatarUrl,
            nickName = myInfo.nickName,
            toUserId = seatShortUserInfo.userId,
            toAvatarUrl = seatShortUserInfo.avatarUrl,
            toNickName = seatShortUserInfo.nickName,
            chatRoomId = roomName()
        )
        sendSeriesGift(giftBean)
    }

    /**
     * 点击麦位玫瑰贡献榜功能
     */
    override fun onSeatGiftRankClick(seatShortUserInfo: ShortUserInfo) {
        LiveGiftRankActivity.start(this, seatShortUserInfo.userId, seatShortUserInfo.nickName, roomName())
    }

    /**
     * 切换自己的麦克风静音状态
     */
    override fun onReceiveMuteMic(payloadBean: PayloadRoomApplyBlind) {
        // Acts only when the command targets the current user and the mic is not locked. The flag
        // is toggled and passed to updateMicMuteState. The seat icon is updated only if
        // SeatManager.muteLocalAudio returns true.
        if (payloadBean.userId == UserManager.userId() && !isMicLocked()) {
            val item = SeatManager.findSeatUser(payloadBean.userId, seatList())
            item?.run {
                muteMicrophone = !muteMicrophone
                val mics = muteMicrophone
                updateMicMuteState(mics)
                if (SeatManager.muteLocalAudio(mics)) {
                    mBinding.sevenSeatView.updateMicState(mics, this)
                }
            }
        }
    }

    /**
     * Sends nothing when either the room name or the position is empty.
     */
    fun leaveSeat(seatPosition: String) {
        if (roomName().isNotEmpty() && seatPosition.isNotEmpty()) {
            liveViewModel().requestLeaveSeat(roomName(), seatPosition)
        }
    }

    /**
     * The PAG URL takes priority over comingEffectsUrl. A PAG file plays through pagHelper with
     * the sender's avatar and nickname. Any other file plays only when GiftEffectManager has a
     * config for it, loaded with ComingEffectEndAction.
     */
    fun playComingEffect(textBean: LiveChatBean) {
        var comingEffectsPagUrl = textBean.comingEffectsPagUrl
        if (comingEffectsPagUrl.isEmpty()) {
            comingEffectsPagUrl = textBean.comingEffectsUrl
        }
        if (comingEffectsPagUrl.isNotEmpty()) {
            // 入场特效
            val giftEffectConfig = GiftEffectManager.getInstance().effectConfig(comingEffectsPagUrl)
            if (EffectFileUtils.isPagFile(comingEffectsPagUrl)) {
                pagHelper.playRoomEntry(
                    textBean.avatarUrl,
                    textBean.nickName,
                    comingEffectsPagUrl,
                    giftEffectConfig?.scaleModeFull ?: ""
                )
            } else if (giftEffectConfig != null) {
                GiftEffectManager.getInstance().loadEffect(
                    comingEffectsPagUrl,
                    ComingEffectEndAction(textBean, this),
                    giftEffectConfig
                )
            }
        }
    }

    /**
     * giftEffectsPag takes priority over giftEffects; with neither, nothing plays. A loaded PAG
     * file plays through pagHelper, where end is not attached. Other files play in animView with
     * GiftEffectEndAction wrapping end.
     */
    fun playSpecialGiftEffect(textBean: LiveChatBean, end: (LiveChatBean) -> Unit) {
        val effectUrl = textBean.giftEffectsPag.ifEmpty {
            textBean.giftEffects
        }
        if (effectUrl.isNullOrEmpty()) {
            return
        }
        GiftEffectManager.getInstance().loadEffect(effectUrl,
            object : GiftEffectManager.OnEffectReadyListener {
                override fun onEffectReady(giftLocalEffect: String, data: Any?) {
                    if (EffectFileUtils.isPagFile(giftLocalEffect)) {
                        pagHelper.playLocalPag(giftLocalEffect)
                    } else {
                        val effectData = GiftEffectData(
                            1, giftLocalEffect
                        )
                        val animView = mBinding.animView
                        // 设置回调,方便最后发送消息;
                        animView.setOnAnimEndListener(GiftEffectEndAction(end, textBean, this@BaseLiveSevenActivity))
                        // 启动播放
                        animView.startAnim(effectData)
                    }
                }
            })
    }

    /**
     * Does nothing unless the input container is visible; focus is cleared before the container is
     * hidden.
     */
    private fun hideMessageInput() {
        if (mBinding.messageInputContainer.visibility == View.VISIBLE) {
            mBinding.etInput.clearFocus()
            mBinding.messageInputContainer.visibility = View.GONE
        }
    }

    /**
     * Delegates to the base overload with this layout's input container and text field.
     */
    private fun showMessageInput() = showMessageInput(mBinding.messageInputContainer, mBinding.etInput)

    /**
     * 被电话打断
     */
    override fun onPhoneCallInterrupt() {
        // Only a seated user is affected: they are marked off the seat and the page finishes.
        if (isOnSeat()) {
            LogUtils.info(logTag(), "被电话打断")
            onSelfOffSeat()
            finish()
        }
    }

    override fun onOwnerStreamReady() {
        // Only the owner restarts the live timer here, with the interval set to 20 first.
        if (mOwnerUid == UserManager.userId()) {
            setLiveTimerInterval(20)
            startLiveTimer()
        }
    }

    override fun onFirstLocalVideoFrame(elapsed: Int) {
        runOnUiThread {
            mBinding.sevenSeatView.refreshSeatVideo(UserManager.userId())
        }
    }

    @SuppressLint("CheckResult")
    override fun onLiveStart() {
        super.onLiveStart()
        ViewVisibilityUtils.gone(mBinding.liveRoomStateView)
        // Guests who are not group members get a 60-step countdown. When it drops below 1, the
        // join prompt is added, and showGuideJoinGroup checks membership again at that moment.
        if (mOwnerUid != UserManager.userId() && groupMemberState() != "1") {
            RxTimer
                .countdown(60L)
                .doOnSubscribe { disposable ->
                    countdownDisposable = disposable
                    compositeDisposable().add(disposable)
                }
                .subscribe { time ->
                    if (time < 1L) {
                        showGuideJoinGroup()
                    }
                }
        }
    }

    override fun onSeatDataChanged() {
        mBinding.sevenSeatView.refreshSeats(seatList(), mOwnerUid)
    }

    /**
     * After a reconnect, the retry state is reset. The owner rejoins seat "0"; a guest rejoins
     * only while still seated with a known position from CurrentSongHolder.
     */
    override fun onConnect() {
        LogUtils.info(logTag(), "===> onConnect ")
        setRetryCount(0)
        setReconnecting(false)
        reconnectDialog()?.dismiss()
        if (mOwnerUid == UserManager.userId()) {
            rejoinSeat("0")
        } else {
            val info = CurrentSongHolder.getInstance().mySeatInfo()
            if (isOnSeat() && info != null && info.position.isNotEmpty()) {
                rejoinSeat(info.position)
            }
        }
    }

    /**
     * Draws under a transparent status bar and navigation bar, with light status-bar icons.
     */
    override fun configureImmersionBar(immersionBar: ImmersionBar): ImmersionBar? {
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(false, 0.2f)
        immersionBar.navigationBarColor(R.color.transparent)
        return immersionBar
    }

    override fun onReceiveSystemMessage(textBean: LiveChatBean) {
        mBinding.liveChatView.addMessage(textBean)
    }

    override fun onReceiveTextMessage(textBean: LiveChatBean) {
        mBinding.liveChatView.addMessage(textBean)
    }

    override fun onReceiveCoolEffect(coolBean: PayloadRoomApplyBlind) {
        // Skipped when no cool effect key exists. coolBean is passed as the load data for
        // CoolBeanConfirmAction.
        val coolEffect = GiftEffectManager.getInstance().coolEffectKey()
        if (coolEffect.isNotEmpty()) {
            GiftEffectManager.getInstance().loadEffect(
                coolEffect, CoolBeanConfirmAction(coolBean, this), coolBean
            )
        }
    }

    override fun onInsertChatMessage(bean: LiveChatBean?) {
        bean?.run {
            mBinding.liveChatView.addMessage(this)
        }
    }

    override fun onLivingChanged(eventLivingChanged: EventLivingChanged) {
        // Action "2" mutes that user's remote stream unless it is the owner or the current user.
        // It also skips the crown refresh in requestLivePositionDataOnLivingEvent.
        if (eventLivingChanged.action == "2") {
            val userId = eventLivingChanged.userId
            if (userId.isNotEmpty() && userId != mOwnerUid && userId != UserManager.userId()) {
                SeatManager.muteRemoteStream(userId.toInt(), true)
            }
        }
        LogUtils.info(logTag(), "收到 122 消息 " + eventLivingChanged.action)
        requestLivePositionDataOnLivingEvent(eventLivingChanged.action)
    }

    /**
     * Positions are always requested, and crown data too unless action is "2". The default empty
     * action requests both.
     */
    fun requestLivePositionDataOnLivingEvent(action: String = "") {
        if (action != "2") {
            liveViewModel().requestTopThreeAdore(roomName())
        }
        liveViewModel().requestLivePosition(roomName())
    }

    override fun onReceiveShowLockLoverDialog(lockLoverBean: PayloadRoomApplyBlind) {
        val fromInfo = SeatManager.findSeatUser(lockLoverBean.fromUserId, seatList())
        val toInfo = SeatManager.findSeatUser(lockLoverBean.toUserId, seatList())
        // Both users must be seated, with non-empty, non-"0" and different sexes. After 6000 ms
        // the agree dialog is requested, but showAgreeLoverDialog displays it only to the
        // receiver.
        if (fromInfo != null && toInfo != null
            && lockLoverBean.fromSex.isNotEmpty() && lockLoverBean.fromSex != "0"
            && lockLoverBean.toSex.isNotEmpty() && lockLoverBean.toSex != "0"
            && lockLoverBean.fromSex != lockLoverBean.toSex
        ) {
            activityScope().launch {
                delay(6000L)
                showAgreeLoverDialog(lockLoverBean)
            }
        }
    }

    override fun onReceiveLoverBind(loverBindBean: PayloadRoomApplyBlind) {
        // Sender and receiver each store the other's nickname as their lover name when it is
        // non-empty.
        val isMyGift = loverBindBean.fromUserId == UserManager.userId()
        if (isMyGift && loverBindBean.toNickName.isNotEmpty()) {
            UserManager.setLoverNickName(loverBindBean.toNickName)
        }
        if (loverBindBean.toUserId == UserManager.userId() && loverBindBean.fromNickName.isNotEmpty()) {
            UserManager.setLoverNickName(loverBindBean.fromNickName)
        }
        val loverEffectKey = GiftEffectManager.getInstance()
            .loverEffectKey()
        if (loverEffectKey.isNotEmpty()) {
            GiftEffectManager.getInstance().loadEffect(
                loverEffectKey,
                object : GiftEffectManager.OnEffectReadyListener {
                    override fun onEffectReady(giftLocalEffect: String, data: Any?) {
                        // PAG effects get both avatars passed directly. Other effects get them as
                        // avatar1 and avatar2 entries in the data map, each added only when
                        // non-empty.
                        if (EffectFileUtils.isPagFile(giftLocalEffect)) {
                            pagHelper.playGiftWithAvatars(
                                loverBindBean.fromAvatarUrl, loverBindBean.toAvatarUrl,
                                giftLocalEffect
                            )
                        } else {
                            val dataMap: MutableMap<String, String> = LinkedHashMap()
                            if (loverBindBean.fromAvatarUrl.isNotEmpty()) {
                                dataMap["avatar1"] =
                                    loverBindBean.fromAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                            }
                            if (loverBindBean.toAvatarUrl.isNotEmpty()) {
                                dataMap["avatar2"] =
                                    loverBindBean.toAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                            }
                            val effectData = GiftEffectData(
                                2, giftLocalEffect, vMap = dataMap,
                            )
                            val animView = mBinding.animView
                            animView.setOnAnimEndListener(LoverEffectEndAction(this@BaseLiveSevenActivity))
                            animView.startAnim(effectData)
                        }
                    }
                }
            )
        }
    }

    override fun onReceiveBigEnterAnim(bigEnterAnimBean: PayloadRoomApplyBlind) {
        playBigEnterAnim(bigEnterAnimBean)
    }

    /**
     * 上麦后更新麦位数据
     */
    override fun onLivePositionChanged() {
        requestLivePositionDataOnLivingEvent()
    }

    override fun onApplyListChanged() {
        liveViewModel().requestApplyList(1, roomName())
    }

    override fun onSeatMicStateChanged(isMute: Boolean, userInfo: ShortUserInfo) {
        mBinding.sevenSeatView.updateMicState(isMute, userInfo)
    }

    /**
     * 关闭自己的麦位推流
     */
    fun closeMySeatStream() {
        // A user id that does not parse, or a failure in stopPublish, is caught and printed, so
        // the caller's close sequence continues.
        try {
            SeatManager.stopPublish(UserManager.userId().toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only when the stopped user is the current user and not the owner. It stops publishing
     * and preview, marks the user off the seat, closes the apply dialog, and restores the apply
     * button from the stored free count. With releaseSeat and a position other than "" or "-1", it
     * also clears the seat and sends the leave request. With reloadRoom, it clears all seats,
     * switches to audience and reloads after 200 ms.
     */
    fun stayInRoomAfterStopLive(
        stopLiveUid: String,
        stopPosition: String,
        reloadRoom: Boolean,
        releaseSeat: Boolean = true
    ) {
        if (stopLiveUid == UserManager.userId() && stopLiveUid != mOwnerUid) {
            try {
                SeatManager.stopPublish(stopLiveUid.toInt())
            } catch (e: Exception) {
                LogUtils.error(logTag(), e)
            }
            setLeavePosition(stopPosition)
            removeStopLiveUser(stopLiveUid)
            SeatManager.stopPreview()
            onSelfOffSeat()
            EffectPlayerManager.getInstance().stop()
            applyDialog()?.dismiss()
            mBinding.tvApplyEnter.text = "免费聚会"
            if (UserManager.sex() == "2") {
                mBinding.tvApplyEnter.text = "免费聚会"
                ViewVisibilityUtils.gone(mBinding.tvApplyDes)
            } else {
                // Reads the count saved by the KEY_ROSE_BALANCE observer, defaulting to "0".
                val freeCount = SpUtils.get("key_user_free_apply_bind_count", "0") as String
                setFreeApplyCount(freeCount)
                updateApplyButton(freeApplyCount())
            }
            if (releaseSeat && stopPosition.isNotEmpty() && stopPosition != "-1") {
                mBinding.sevenSeatView.clearSeat(stopLiveUid, mOwnerUid, seatList())
                leaveSeat(stopPosition)
            }
            if (reloadRoom) {
                mBinding.sevenSeatView.clearAllSeats()
                SeatManager.switchToAudienceRole()
                activityScope().launch {
                    delay(200L)
                    reloadRoom()
                }
            }
        }
    }

    /**
     * Applies visibility to the common live views, then handles each room type. SEVENANGEL shows
     * the angel buttons and, for the owner, the upgrade button whatever the visibility value.
     * SEVENFRIEND shows the agree switch only to its owner. isOwner picks the owner or guest apply
     * controls. The day-star block is only ever made visible here, and only when visible with both
     * day-star values set.
     */
    override fun setLiveViewsVisibility(visibility: Int) {
        mBinding.sevenSeatView.visibility = visibility
        mBinding.bottomContainer.bottomMenuLayout.visibility = visibility
        mBinding.liveChatView.visibility = visibility
        mBinding.tvOnlineMore.visibility = visibility
        mBinding.flApplyContainer.visibility = visibility
        mBinding.bannerContainer.visibility = visibility

        if (roomType() == "SEVENANGEL") {
            mBinding.ivAngelRule.visibility = visibility
            mBinding.ivAngelRank.visibility = visibility
            ViewVisibilityUtils.gone(mBinding.switchAgree)
            if (isOwner) {
                ViewVisibilityUtils.visible(mBinding.ivUpgrade)
            } else {
                ViewVisibilityUtils.invisible(mBinding.ivUpgrade)
            }
        } else if (roomType() == "SEVENFRIEND" || roomType() == "TRAIN") {
            ViewVisibilityUtils.invisible(mBinding.ivUpgrade)
            ViewVisibilityUtils.gone(mBinding.ivAngelRule)
            ViewVisibilityUtils.gone(mBinding.ivAngelRank)
            if (isOwner && roomType() == "SEVENFRIEND") {
                mBinding.switchAgree.visibility = visibility
            } else {
                ViewVisibilityUtils.gone(mBinding.switchAgree)
            }
        }
        if (isOwner) {
            ViewVisibilityUtils.visible(mBinding.llOwnerApplyList)
            ViewVisibilityUtils.gone(mBinding.llGuestApplyEnter)
        } else {
            ViewVisibilityUtils.gone(mBinding.llOwnerApplyList)
            ViewVisibilityUtils.visible(mBinding.llGuestApplyEnter)
        }

        if (dayStarText().isNotEmpty() && dayStarUrl().isNotEmpty() && visibility == View.VISIBLE) {
            ViewVisibilityUtils.visible(mBinding.containerDayStar)
        }
    }

    /**
     * Hides the live views and shows errorMessage in the state view. The gift series, banners, day
     * star and online row are hidden as well.
     */
    override fun showLiveRoomError(errorMessage: String) {
        mBinding.liveChatView.visibility = View.INVISIBLE
        setLiveViewsVisibility(View.INVISIBLE)
        ViewVisibilityUtils.visible(mBinding.liveRoomStateView)
        mBinding.liveRoomStateView.text = errorMessage
        ViewVisibilityUtils.gone(mBinding.giftSeriesView)
        ViewVisibilityUtils.gone(mBinding.bannerContainer)
        ViewVisibilityUtils.gone(mBinding.containerDayStar)
        ViewVisibilityUtils.invisible(mBinding.onlineRecycler)
    }

    /**
     * animType "1" uses the small entrance view; any other value uses the big one. Each call
     * replaces that view's finish listener. On finish, the head of enterAnimQueue() is removed, if
     * any, before playNextEnterAnim runs.
     */
    override fun playEnterAnim(enterAnimBean: EnterAnimBean) {
        if (enterAnimBean.animType == "1") {
            val animView = mBinding.enterSevenAnimView
            animView.setAnimFinishListener(object : EnterAnimView.OnAnimFinishListener {
                override fun onFinish() {
                    if (enterAnimQueue().isNotEmpty()) {
                        enterAnimQueue().removeAt(0)
                    }
                    playNextEnterAnim()
                }
            })
            animView.enqueue(enterAnimBean)
        } else {
            val animView = mBinding.enterSevenAnimBigView
            animView.setAnimFinishListener(object : EnterAnimView.OnAnimFinishListener {
                override fun onFinish() {
                    if (enterAnimQueue().isNotEmpty()) {
                        enterAnimQueue().removeAt(0)
                    }
                    playNextEnterAnim()
                }
            })
            animView.enqueue(enterAnimBean)
        }
    }

    override fun onConnectionLost() {
        reconnectRtc()
    }

    /**
     * 处理聊天室消息
     */
    override fun onReceiveLiveChatMessage(liveChatBean: LiveChatBean) {
        // Messages of type -4, -5 (gift) and -6 (@) are handled only when their chatroomId matches
        // this room. Every other type is handled whatever its chatroomId.
        if ((liveChatBean.messageType != -4 && liveChatBean.messageType != -5 &&
                    liveChatBean.messageType != -6) || liveChatBean.chatroomId == chatRoomId()
        ) {
            if (liveChatBean.messageType == -5) {
                liveViewModel().requestTopThreeAdore(roomName())
                // Only this first suffix test ignores case. A message that matches several tests
                // still queues a single effect, because the branches are exclusive.
                if (liveChatBean.giftEffects.endsWith(primaryEffectSuffix(), true)) {
                    addGiftEffect(GiftEffectItem.fromChatBean(liveChatBean))
                } else if (liveChatBean.giftEffects.endsWith(secondaryEffectSuffix())) {
                    addGiftEffect(GiftEffectItem.fromChatBean(liveChatBean))
                } else if (liveChatBean.propBundleUrl.endsWith(primaryEffectSuffix())) {
                    addGiftEffect(GiftEffectItem.fromChatBean(liveChatBean))
                }
                // A SPECIAL gift can play both the queued effect, when a suffix matched, and the
                // full-screen special effect.
                if (liveChatBean.giftPlayType == "SPECIAL") {
                    playSpecialGiftEffect(liveChatBean, GiftSpecialEndAction)
                }
                if ((liveChatBean.giftPlayType == "NORMAL"
                            || liveChatBean.giftPlayType == "DOUBLEHIT"
                            || liveChatBean.giftPlayType == "STROKE"
                            || liveChatBean.giftPlayType == "PROP"
                            || liveChatBean.giftPlayType == "SPECIAL")
                ) {
                    mBinding.giftSeriesView.addGiftSeries(
                        LiveGiftSeriesBean(
                            giftId = liveChatBean.giftId,
                            giftNum = liveChatBean.giftNum,
                            giftName = liveChatBean.giftName,
                            giftPic = liveChatBean.giftPic,
                            giftType = liveChatBean.giftPlayType,
                            sex = liveChatBean.sex,
                            userId = liveChatBean.userId,
                            avatarUrl = liveChatBean.avatarUrl,
                            nickName = liveChatBean.nickName,
                            toUserId = liveChatBean.toUserId,
                            toAvatarUrl = liveChatBean.toAvatarUrl,
                            toNickName = liveChatBean.toNickName,
                            blindGift = liveChatBean.blindGift
                        )
                    )
                }
                mBinding.liveChatView.addMessage(liveChatBean)
                // STROKE refreshes the receiver's short info with dispatcher 7: always for the
                // current user, and for others only when they hold a seat.
                if (liveChatBean.giftPlayType == "STROKE") {
                    if (liveChatBean.toUserId == UserManager.userId()) {
                        liveViewModel().requestShortUserInfo(7, UserManager.userId(), roomName())
                    } else {
                        // 接收者在麦上才刷新其麦位信息
                        if (SeatManager.findSeatUser(liveChatBean.toUserId, seatList()) != null) {
                            liveViewModel().requestShortUserInfo(7, liveChatBean.toUserId, roomName())
                        }
                    }
                }
            } else {
                mBinding.liveChatView.addMessage(liveChatBean)
            }
            //入场特效
            if (liveChatBean.messageType == -3) {
                // -3 messages refresh the member count and play the entrance effect after they
                // have been added to the chat.
                refreshRoomMember()
                playComingEffect(liveChatBean)
            }
        }
    }

    override fun initView() {
        super.initView()
        setTopBannerView(findViewById(R.id.sevenBannerViewPager))
        setBannerIndicator(findViewById(R.id.indicatorView))
        setBottomBannerView(findViewById(R.id.bottomBanner))
        initBanners()
    }

    /**
     * An empty redPackId is ignored.
     */
    override fun updateRedPackStatus(redPackId: String, redStatus: String) {
        if (redPackId.isNotEmpty()) {
            mBinding.liveChatView.updateRedPackStatus(redPackId, redStatus)
        }
    }

    @CallSuper
    override fun initListener() {
        // 礼物快捷送出
        mBinding.quickSendContainer.setOnGiftQuickSendTickListener(object :
            GiftQuickSendView.OnGiftQuickSendTickListener {
            // Sends only when both the gift and the target user are present.
            override fun onSend(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?) {
                if (bean != null && info != null) {
                    sendGift(bean, info, sendFreeType)
                }
            }

            /**
             * 快捷送消失
             */
            override fun onDismiss() {
                ViewVisibilityUtils.gone(mBinding.quickSendContainer)
            }

        }
        )
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.containerDayStar) {
            // Opens the day-star page with the user token appended as a query parameter; an empty
            // URL does nothing.
            if (dayStarUrl().isNotEmpty()) {
                WebViewActivity.start(
                    this,
                    dayStarUrl() + "?userToken=" + UserManager.userToken(), ""
                )
            }
        }
        // 天使规则
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.ivAngelRule) {
            WebViewActivity.start(this, H5UrlConfig.angelRuleUrl(), "天使规则")
        }
        // 天使榜
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.ivAngelRank) {
            AngelRankActivity.start(this, roomName(), hasCrown, "KEY_PAGE_TYPE_ANGLE")
        }
        mBinding.sevenSeatView.setOnLiveSevenSeatItemViewClickListener(this)
        // 在线成员
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.tvOnlineMore) {
            LiveRoomOnlineMemberActivity.start(this, roomName(), roomTitle(), mOwnerUid)
        }
        // 结束直播页面
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.ivLivingEnd) {
            finish()
        }
        liveViewModel().loadingState().observe(this) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        liveViewModel().toastMessage().observe(this) { item ->
            ToastUtils.show(item)
        }
        // 注册软键盘高度监听
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            if (height < keyboardHeight) {
                // A shrinking height, such as 800 to 0, counts as the keyboard closing and hides
                // the input. Growing heights are only recorded.
                hideMessageInput()
            }
            keyboardHeight = height
        }
        // 输入框布局点击遮罩事件
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.emptyLayerView) {
            hideMessageInput()
            KeyboardUtils.hideSoftInput(this)
        }
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.bottomContainer.ivCloseLive) {
            showCloseConfirmDialog()
        }
        // The player is kept so that onDestroy can unregister the same instance from
        // RoomDialogManager.
        val player = MusicPlayer(this)
        musicPlayer = player
        RoomDialogManager.getInstance().registerOnRoomListener(player)
        // 聊天
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.bottomContainer.tvChat) {
            showMessageInput()
        }
        // 私信列表
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.bottomContainer.ivPrivateChat) {
            showChatList()
        }
        // 设置最长输入限制
        mBinding.etInput.filters = arrayOf(InputFilter.LengthFilter(50))
        // 发送按钮
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.tvSendMessage) {
            // An @ send needs text that starts with "@" and with eitTarget. For eitTarget "@Lin "
            // and text "@Lin hi", the message gets type -6, text "hi" and eit "@Lin ", eitTarget
            // is reset, and the full text goes to sendEitMessage. The lambda returns whether this
            // happened.
            sendRoomText(ChatTextFilter.filter(EditTextUtils.getText(mBinding.etInput))) { text, message ->
                val eit = text.startsWith("@") && eitTarget.isNotEmpty() && text.startsWith(eitTarget)
                if (eit) {
                    message.messageType = -6
                    message.text = text.subSequence(eitTarget.length, text.length).toString()
                    message.eit = eitTarget
                    eitTarget = ""
                    liveViewModel().sendEitMessage(chatRoomId(), text, message)
                }
                eit
            }
        }
        // 礼物按钮
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.bottomContainer.ivGift) {
            // The quick-send view is cancelled before the owner gift dialog opens.
            mBinding.quickSendContainer.cancel()
            // initLiveViews closes the page when the owner anchor is missing.
            showOwnerGiftDialog()
        }
        // 聊天
        mBinding.liveChatView.setOnLiveChatViewClickListener(object : LiveChatView.OnLiveChatViewClickListener {
            override fun onItemClick(liveChatBean: LiveChatBean) {
                // -8 opens the red pack dialog, -9 and -11 share the room, and -12 applies to join
                // the group unless the user is already a member. Every other type does nothing.
                if (liveChatBean.messageType == -8) {
                    // 红包
                    showRedPackDialog(
                        liveChatBean.redPackType, liveChatBean.redPackId,
                        liveChatBean.redTotalAmount, liveChatBean.redStatus
                    )
                } else if (liveChatBean.messageType != -9 && liveChatBean.messageType != -11) {
                    if (liveChatBean.messageType == -12) {
                        // 申请加群
                        if (liveChatBean.isGroupMember == "1") {
                            ToastUtils.show("已加群!")
                        } else {
                            liveViewModel().applyJoinGroup(
                                liveChatBean.groupId,
                                roomName()
                            )
                        }
                    }
                } else {
                    // 分享房间
                    shareRoom()
                }
            }

            // A system message opens its URL in a web page; an empty URL is only logged.
            override fun onSystemMessageClick(liveChatBean: LiveChatBean) {
                val url = liveChatBean.systemUrl
                LogUtils.debug(
                    logTag(),
                    "title:${liveChatBean.systemTitle},content=${liveChatBean.systemContent},url=$url"
                )
                if (url.isNotEmpty()) {
                    WebViewActivity.start(
                        this@BaseLiveSevenActivity, url, ""
                    )
                }
            }

            override fun onUserClick(liveChatBean: LiveChatBean) {
                // Only the owner, an admin (adminFlag "1") or a seated user can open another
                // user's card from the chat.
                if (liveChatBean.userId.isNotEmpty()
                    && (mOwnerUid == UserManager.userId() || adminFlag() == "1" || isOnSeat())
                ) {
                    liveViewModel().requestShortUserInfo(2, liveChatBean.userId, roomName())
                }
            }
        })
        // 分享
        ViewVisibilityUtils.setOnAntiShakeClickListener(mBinding.bottomContainer.ivShare) {
            shareRoom()
        }
    }

    override fun onJoinRoomSuccess() {
        // After the base join, old messages are cleared and the notice is set. In patrol mode,
        // member data is requested right away.
        super.onJoinRoomSuccess()
        mBinding.liveChatView.clearMessages()
        mBinding.liveChatView.setNotice(chatNoticeTitle(), chatNoticeContent())
        loadBanners()
        if (isPatrolMode()) {
            refreshRoomMember()
        }
    }

    override fun showQuickSendGift(
        sendFreeType: String,
        giftBean: GiftItemBean,
        userInfo: ShortUserInfo,
        roseBalance: String
    ) {
        mBinding.quickSendContainer.show(sendFreeType, giftBean, userInfo, roseBalance)
    }

    /**
     * 幸运玫瑰回调;
     */
    override fun onReceiveLuckRose(luckRoseBean: LuckRoseBean) {
        // Empty marquee text adds nothing to the slide view.
        if (luckRoseBean.marqueeMessage.isNotEmpty()) {
            mBinding.slideQuickView.addWindScreen(
                WindScreenBean(
                    message = luckRoseBean.marqueeMessage,
                    bgUrl = luckRoseBean.windScreenBgImageUrl,
                    buttonTxt = luckRoseBean.buttonText,
                    buttonColor = luckRoseBean.buttonTextColor,
                    type = luckRoseBean.windScreenType
                )
            )
        }
    }

    @CallSuper
    override fun initLiveViews() {
        // Finishes the page with a toast, before any view is touched, when there is no owner
        // anchor item or the room type is not SEVENANGEL, TRAIN or SEVENFRIEND.
        val liveRoomInfoBean = ownerAnchorItem()
        if (liveRoomInfoBean == null) {
            ToastUtils.show("房间不存在!")
            finish()
            return
        }
        if (roomType().isEmpty()) {
            ToastUtils.show("房间类型错误!")
            finish()
            return
        }
        if (roomType() != "SEVENANGEL" && roomType() != "TRAIN" && roomType() != "SEVENFRIEND") {
            ToastUtils.show("房间类型错误!")
            finish()
            return
        }
        ViewVisibilityUtils.visible(mBinding.bottomContainer.ivCloseLive)
        val recyclerView = mBinding.onlineRecycler
        // Online members show in a horizontal row with 6 dp transparent gaps. Clicking an item
        // opens that member's card only for the owner or a seated user.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        giftRankAdapter = GiftRankBefore5Adapter(this, onlineMembers)
        recyclerView.adapter = giftRankAdapter
        // 分隔线
        val dividerBuilder = VerticalDividerItemDecoration.Builder(this)
        dividerBuilder.size(DensityUtils.dp2px(6f).toInt())
        dividerBuilder.color(recyclerView.resources.getColor(R.color.transparent))
        recyclerView.addItemDecoration(dividerBuilder.build())
        giftRankAdapter?.setOnItemChildClickListener { _, view, position ->
            // 房主或已上麦才可查看
            if (view.id == R.id.itemRoot && (mOwnerUid == UserManager.userId() || isOnSeat())) {
                liveViewModel().requestShortUserInfo(2, onlineMembers[position].userId, roomName())
            }
        }
        // isOwner is set here and nowhere else, so setLiveViewsVisibility shows owner-only
        // controls only after this line has run.
        isOwner = liveRoomInfoBean.userId == UserManager.userId()
        mBinding.ivUpgrade.isSelected = false
        if (roomType() == "SEVENFRIEND") {
            ViewVisibilityUtils.invisible(mBinding.ivUpgrade)
            ViewVisibilityUtils.gone(mBinding.ivAngelRank)
            ViewVisibilityUtils.gone(mBinding.ivAngelRule)
            if (isOwner) {
                ViewVisibilityUtils.visible(mBinding.switchAgree)
            } else {
                ViewVisibilityUtils.gone(mBinding.switchAgree)
            }
        } else {
            ViewVisibilityUtils.visible(mBinding.ivAngelRank)
            ViewVisibilityUtils.visible(mBinding.ivAngelRule)
            ViewVisibilityUtils.gone(mBinding.switchAgree)
            if (isOwner) {
                ViewVisibilityUtils.visible(mBinding.ivUpgrade)
            } else {
                ViewVisibilityUtils.invisible(mBinding.ivUpgrade)
            }
        }
        if (isOwner) {
            ViewVisibilityUtils.gone(mBinding.llGuestApplyEnter)
            ViewVisibilityUtils.visible(mBinding.llOwnerApplyList)
        } else {
            ViewVisibilityUtils.visible(mBinding.llGuestApplyEnter)
            ViewVisibilityUtils.gone(mBinding.llOwnerApplyList)
        }
        if (UserManager.sex() == "2") {
            mBinding.tvApplyEnter.text = "免费聚会"
        } else {
            updateApplyButton(freeApplyCount())
        }
        // 未读消息
        // Dragging the badge bubble clears unread counts for the same conversation types the
        // observer watches.
        MessageBubbleView.attach(badgeContainer!!) {
            // Clears the same conversation types the observer watches. The attach call above needs
            // badgeContainer from initObserver, or its !! throws.
            RoomDialogManager.getInstance().clearUnread(RoomDialogManager.UNREAD_CONVERSATION_TYPES)
        }
        mBinding.tvDayStar.text = dayStarText()
        // After 200 ms, the slide view's top margin becomes the seat-area bottom minus 40 dp. For
        // example, 900 px minus 40 dp at 120 px gives 780 px.
        CustomApplication.getMainHandler().postDelayed({
            val layoutParams =
                mBinding.slideQuickView.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = CurrentSongHolder.getInstance().seatAreaBottom() - DensityUtils.dp2px(40f).toInt()
            mBinding.slideQuickView.layoutParams = layoutParams
        }, 200L)

        // The quick-send view follows the activity lifecycle, and pagHelper receives its container
        // here.
        lifecycle.addObserver(mBinding.quickSendContainer)
        pagHelper.setupPagViews(mBinding.pagContainer, this)
    }

    fun releaseAudioPlayer() {
        audioPlayer()?.release()
    }

    /**
     * Stops the heartbeat and timers, clears seat and apply state, and detaches the RTC, effect,
     * music, keyboard and unread listeners. It disposes the countdown and releases held resources,
     * and calls super last.
     */
    override fun onDestroy() {
        stopLiveHeartbeat()
        stopTimers()
        reconnectDialog()?.dismiss()
        SeatManager.clearApply()
        SeatManager.switchToAudienceRole()
        SeatManager.removeRtcListener(this)
        releaseAudioPlayer()
        EffectPlayerManager.getInstance().stop()
        onSelfOffSeat()
        countdownDisposable?.dispose()
        roomHelper?.release()
        mBinding.slideQuickView.release()
        CurrentSongHolder.getInstance().clear()
        musicPlayer?.let {
            RoomDialogManager.getInstance().unRegisterOnRoomListener(it)
        }
        unreadObserver?.let {
            RoomDialogManager.getInstance().removeUnReadMessageObserver(it)
        }
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        LiveResourceHolder.getInstance().release()
        super.onDestroy()
    }

    /**
     * Back pressed by a seated owner, or by any guest, opens the close confirmation and consumes
     * the key. An owner who is not seated gets the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOwnerUid == UserManager.userId()) {
                if (isOnSeat()) {
                    showCloseConfirmDialog()
                    return true
                }
                return super.onKeyDown(keyCode, event)
            }
            showCloseConfirmDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showAgreeLoverDialog(loverBean: PayloadRoomApplyBlind) {
        val toUserId = loverBean.toUserId
        // Only the receiver sees this dialog, which cannot be cancelled. OK agrees using the
        // sender's id; cancel goes through CancelLoverAction.
        if (toUserId.isNotEmpty() && toUserId == UserManager.userId()) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setContentView(R.layout.dialog_agree_to_be_lovers)
            builder.setText(R.id.tvFromNick, loverBean.fromNickName)
            builder.setText(R.id.tvToNick, loverBean.toNickName)
            builder.setText(R.id.tvFromUid, FormatUtils.format("ID %s", loverBean.fromUserId))
            builder.setText(R.id.tvToUid, FormatUtils.format("ID %s", toUserId))
            builder.setOnClickListener(R.id.tvCancel, CancelLoverAction)
            builder.setOnClickListener(R.id.tvOk) { _, dialog1 ->
                liveViewModel().agreeLover(loverBean.fromUserId, roomName())
                dialog1.dismiss()
            }
            val dialog = builder.create()
            val fromHeadView: HeadView = dialog.getView(R.id.fromHeadView)
            val toHeadView: HeadView = dialog.getView(R.id.toHeadView)
            val tvToNick: TextView = dialog.getView(R.id.tvToNick)
            if (loverBean.toUserId == UserManager.userId()) {
                tvToNick.text = "我"
            } else {
                tvToNick.text = loverBean.toNickName
            }
            // A missing avatar falls back to the sex-based default for that side.
            if (loverBean.fromAvatarUrl.isNotEmpty()) {
                fromHeadView.setHeadUrl(loverBean.fromAvatarUrl)
            } else {
                fromHeadView.setHeadUrl(AvatarUtils.defaultAvatar(loverBean.fromSex))
            }
            if (loverBean.toAvatarUrl.isNotEmpty()) {
                toHeadView.setHeadUrl(loverBean.toAvatarUrl)
            } else {
                toHeadView.setHeadUrl(AvatarUtils.defaultAvatar(loverBean.toSex))
            }
            dialog.show()
        }
    }

    /**
     * Requires a room name; otherwise nothing is requested.
     */
    fun refreshRoomMember() {
        if (roomName().isNotEmpty()) {
            liveViewModel().requestRoomMemberData(roomName())
        }
    }

}
