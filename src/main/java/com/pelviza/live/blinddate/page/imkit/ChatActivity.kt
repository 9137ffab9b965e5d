/*
 * Hosts one RongIM conversation, private or group, chosen from intent extras read in
 * shouldSkipInit, and mounts a ChatConversationFragment in the container view. User actions such
 * as portrait taps, the gift button, add friend, block and report go to a shared
 * ViewModelLiveBase. Its LiveData results come back through the observers registered in initData,
 * which update the bar, the dialogs and view visibility. A gift goes from GiftDialogFragment
 * through onSendGift to the view model, and onSendGiftSuccess then posts a custom gift message and
 * plays its effect. Gifts received through the event bus play through the same playGiftEffect
 * path. The companion object holds the last user relation, and the activity that owns the app-wide
 * RongIM click listener, which onDestroy releases.
 */
package com.pelviza.live.blinddate.page.imkit

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.UserRelationBean
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.message.CustomChatGiftPocket
import com.pelviza.live.blinddate.entity.message.EditGroupBean
import com.pelviza.live.blinddate.helper.gift.GiftDialogFragment
import com.pelviza.live.blinddate.page.imkit.message.ChatConversationFragment
import com.pelviza.live.blinddate.page.live.UserAuctionRelationActivity
import com.pelviza.live.blinddate.page.live.relation.GuardListActivity
import com.pelviza.live.blinddate.page.live.relation.LoverInfoActivity
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.blinddate.tools.im.CustomImSendGiftMessage
import com.pelviza.live.blinddate.widget.dialog.ConfirmCancelDialog
import com.pelviza.live.blinddate.widget.view.CityView
import com.pelviza.live.blinddate.widget.view.GiftView
import com.pelviza.live.blinddate.widget.view.GoodUserIdView
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.pelviza.live.blinddate.widget.view.LevelView
import com.pelviza.live.blinddate.widget.view.SexAgeView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import io.rong.imkit.RongIM
import io.rong.imkit.mention.RongMentionManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.AvatarUtils as AvatarHelper
import unnamed.ChatNavigator
import unnamed.DensityUtils
import unnamed.EventDispatcher as EventBusHelper
import unnamed.GiftEffectManager
import unnamed.ImageLoader
import unnamed.LiveEventBusHelper
import unnamed.LogUtils
import unnamed.ModeHelper
import unnamed.PagFileHelper
import unnamed.RoomDialogManager
import unnamed.SpUtils
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.ActivityNavigator
import unnamed.gone
import unnamed.onClick
import unnamed.visible

/**
 * Registered as the gift dialog's send listener, so GiftDialogFragment calls back into onSendGift
 * with the chosen gift and receiver.
 */
class ChatActivity : BaseActivity(), GiftDialogFragment.OnSendGiftListener {

    /**
     * One view model serves every request here. Results are told apart by which LiveData fires,
     * and short user info also by its dispatcher tag.
     */
    val viewModel by viewModels<ViewModelLiveBase>()

    var giftView: GiftView? = null
    lateinit var giftContainer: View
    lateinit var quickPhraseView: View
    lateinit var addFriendContainer: View
    private lateinit var contentView: View
    /**
     * Set only in configureBar, from groupType and groupId. Code that reads it before configureBar
     * has run sees false.
     */
    var isGroupChat: Boolean = false
    var chatTitle: String = ""
    private var groupId: String = ""
    /**
     * Stays -1 when the intent has no key_group_type, which never matches the GROUP type value, so
     * such a chat takes the private branch.
     */
    var groupType: Int = -1
    /**
     * Empty when the intent has no key_user_id. The relation request, add friend, the more menu
     * and blocking are all skipped while it is empty.
     */
    var targetUid: String = ""
    var currentUserInfo: ShortUserInfo? = null
    var blacklistDialog: AngelLivePresenter? = null
    /**
     * When true, shouldSkipInit shrinks the window to a bottom panel and registers with EventBus,
     * configureBar gives the back button an animated close, and onDestroy unregisters.
     */
    private var useDialogStyle: Boolean = false
    /**
     * Filled by the groupDetail observer. Until both leader fields are non-empty, the gift button
     * does nothing in a group chat.
     */
    var groupLeaderUserId: String = ""
    var groupLeaderNickName: String = ""
    /**
     * Plays PAG-format gift effects into the pagContainer view bound in initExtras.
     */
    private val pagHelper = PagHelper(this)

    override fun getContentViewOrLayoutId(): Any = R.layout.activity_chat
    
    fun getGroupId(): String = groupId

    /**
     * Called from initView. Portrait taps feed requestShortUserInfo, and long presses offer to
     * delete the pressed message.
     */
    private fun setupConversationListener() {
        listenerOwner = this
        RongIM.setConversationClickListener(object : RongIM.ConversationClickListener {
            override fun onUserPortraitClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                userInfo: UserInfo?,
                targetId: String?
            ): Boolean {
                // Any exception raised while checking or requesting is swallowed, so a failed
                // lookup shows no error.
                try {
                    // A lookup is made only in a chat with no group id and never for user id
                    // 10001. The tag 5 marks the reply, so the getShortUserInfo observer in
                    // initData shows the profile dialog for it.
                    if (this@ChatActivity.groupId.isEmpty() && userInfo != null && !userInfo.userId.isNullOrEmpty() && userInfo.userId != "10001") {
                        LogUtils.info(simpleName2, "===> 请求用户信息 $targetId")
                        viewModel.requestShortUserInfo(5, userInfo.userId, "")
                    }
                } catch (e: Exception) {

                }
                // Returns true in every case, so the click counts as handled even when no lookup
                // was made.
                return true
            }

            override fun onUserPortraitLongClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                userInfo: UserInfo?,
                targetId: String?
            ): Boolean = false

            override fun onMessageClick(context: Context?, view: View?, message: Message?) = false
            override fun onMessageLinkClick(context: Context?, link: String?, message: Message?) = false

            override fun onMessageLongClick(context: Context?, view: View?, message: Message?): Boolean {
                if (message != null) {
                    val mTargetId = message.targetId
                    // While ModeHelper reports active, returning false leaves the long press
                    // unhandled here, and no delete dialog appears.
                    if(ModeHelper.isActive()) return false
                    ConfirmCancelDialog.newInstance(
                        "要永久删除该条聊天记录吗？\n该操作不可撤销哦",
                        "取消",
                        "删除"
                    ).apply {
                        setOnQuickDialogClickListener(object :
                            BaseDialogFragment.Listener<ConfirmCancelDialog> {
                            override fun onCancel(dialog: ConfirmCancelDialog) {
                                dialog.dismiss()
                            }

                            override fun onConfirm(dialog: ConfirmCancelDialog) {
                                // Deletes only this one message, using the message's own
                                // conversation type and target id.
                                RongIM.getInstance().deleteRemoteMessages(
                                    message.conversationType,
                                    mTargetId,
                                    arrayOf(message),
                                    object : RongIMClient.OperationCallback() {
                                        override fun onSuccess() {
                                            ToastUtils.showToast("删除成功")
                                            dialog.dismiss()
                                        }

                                        override fun onError(errorCode: RongIMClient.ErrorCode?) {
                                            // Error text comes from the code. A message "X" with
                                            // value 7 gives "X(7)", an empty message gives the
                                            // fallback text followed by "(7)", and a null code
                                            // gives the fallback text alone.
                                            val errorMsg = errorCode?.let {
                                                val message = errorCode.message
                                                if (message.isNotEmpty()) {
                                                    "$message(${errorCode.value})"
                                                } else {
                                                    "会话删除失败(${errorCode.value})"
                                                }
                                            } ?: "会话删除失败"
                                            ToastUtils.showToast(errorMsg)
                                            dialog.dismiss()
                                        }
                                    })
                            }
                        })
                    }.show(supportFragmentManager)
                    // Returns true once the dialog is shown, so the long press counts as handled.
                    return true
                }
                return false
            }
        })
    }

    override fun onSendGift(
        sendFreeType: String,
        giftItemBean: GiftItemBean?,
        shortUserInfo: ShortUserInfo?,
        roseBalance: String
    ) {
        // If the gift or the receiver is missing, the send is dropped with no message.
        if (giftItemBean == null || shortUserInfo == null) return
        var conversationId = ""
        // A group chat sends GROUPCHAT with the group id as conversation id, and a private chat
        // sends PRIVATECHAT with an empty id. For example, group g1 gives (GROUPCHAT, g1).
        val conversationType =
            if (isGroupChat) {
                conversationId = groupId
                "GROUPCHAT"
            } else "PRIVATECHAT"
        viewModel.sendGift(sendFreeType, giftItemBean, shortUserInfo, "", conversationType, conversationId)
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        // Needs groupType equal to the RongIM GROUP value and a non-empty group id. A group type
        // with an empty id falls into the private branch.
        if (groupType == Conversation.ConversationType.GROUP.value && groupId.isNotEmpty()) {
            isGroupChat = true
            builder.rightText("群资料").titleSize(18).rightClickListener { v -> openGroupDetail(v) }
        } else {
            isGroupChat = false
            builder.titleSize(14).subTitleSize(12)
            if(targetUid.isNotEmpty()){
                // The more-menu icon appears only when there is a target user, and showMoreMenu
                // anchors its popup to that icon.
                builder.rightImageRes(R.drawable.icon_chat_more).rightClickListener {
                    showMoreMenu()
                }
            }
        }
        // Dialog style uses a background resource and a left click that closes with an animation.
        // The other style uses a background colour and sets no left listener here.
        if (useDialogStyle) {
            builder
                .backgroundRes(R.color.color_2B1B4D)
                .titleColor(R.color.white)
                .showLine(false)
                .leftClickListener { finishWithAnimation(4) }
        } else {
            builder
                .backgroundColor(R.color.color_2B1B4D)
                .titleColor(R.color.white)
                .showLine(false)
        }
        // chatTitle comes from the intent URI's title parameter, so it is empty when that
        // parameter is absent.
        builder.title(chatTitle)
        return builder
    }

    /**
     * Binds the lateinit views that initView and the observers use, so it must run before them or
     * those accesses throw. It also mounts the conversation fragment and starts the first
     * requests.
     */
    override fun initExtras() {
        // Stores whatever RoomDialogManager returns for the target into currentUserInfo. The
        // callback may arrive after the rest of setup.
        RoomDialogManager.getInstance().getUserInfo(targetUid) { shortUserInfo ->
            currentUserInfo = shortUserInfo
        }
        giftView = findViewById(R.id.giftView)
        giftContainer = findViewById(R.id.ivFloatGift)
        quickPhraseView = findViewById(R.id.ivQuickPhrase)
        addFriendContainer = findViewById(R.id.clAddFriend)
        contentView = findViewById(R.id.llContent)
        pagHelper.setupPagViews(findViewById<FrameLayout>(R.id.pagContainer), this)
        // Starts the relation request whose result drives the add-friend bar and the online
        // subtitle.
        refreshUserInfo()
        val conversation = ChatConversationFragment()
        // Uses replace, so the container holds this single fragment rather than adding one on top
        // of another.
        supportFragmentManager.beginTransaction().replace(R.id.container, conversation).commit()
        // Reads isGroupChat, so group details are requested only if configureBar has already
        // marked the chat as a group.
        if (isGroupChat && groupId.isNotEmpty()) {
            viewModel.requestGroupDetail(groupId)
        }
        if(ModeHelper.isActive()){
            quickPhraseView.visible()
        }else{
            quickPhraseView.gone()
        }
    }

    override fun initView() {
        quickPhraseView.onClick {
            ActivityNavigator.startActivity(this@ChatActivity, QuickPhraseActivity::class.java)
        }
        // Each click logs event_sendGiftBtnClick with a time value, the user's sex and a source of
        // groupChat or privateChat.
        giftContainer.onClick {
            val mutableMapOf = HashMap<String, Any>()
            val fjTime = TimeUtils.getFjStaticTime()
            mutableMapOf["fjTime"] = fjTime
            mutableMapOf["sex"] = AppUserState.getSex()
            if(isGroupChat) {
                // If the leader info has not arrived yet, the click neither opens the dialog nor
                // logs the event.
                if (groupLeaderNickName.isNotEmpty() && groupLeaderUserId.isNotEmpty()) {
                    // The current user sees the leader name unchanged. Anyone else sees it with a
                    // suffix, for example Amy becomes "Amy(群主)".
                    val name = if(groupLeaderUserId== AppUserState.getUserId()){
                        groupLeaderNickName
                    }else{
                        "$groupLeaderNickName(群主)"
                    }
                    openGiftDialog(name, groupLeaderUserId)
                    mutableMapOf["source"] = "groupChat"
                    MobclickAgent.onEventObject(this@ChatActivity,"event_sendGiftBtnClick",mutableMapOf)
                }
            }else{
                // In a private chat, the bar title serves as the receiver's display name.
                openGiftDialog(chatTitle, targetUid)
                mutableMapOf["source"] = "privateChat"
                MobclickAgent.onEventObject(this@ChatActivity,"event_sendGiftBtnClick",mutableMapOf)
            }
        }
        addFriendContainer.onClick {
            if (targetUid.isNotEmpty()) {
                viewModel.addFriend(targetUid)
            }
        }
        setupConversationListener()
    }

    override fun initData() {
        // Results of actions such as blocking arrive here. onActionResult refreshes the relation
        // and shows a toast only on success.
        viewModel.getOperateResult().observe(this) { result ->
            onActionResult(result)
        }
        viewModel.groupDetail.observe(this) { data ->
            groupLeaderUserId = data.groupLeaderUserId
            groupLeaderNickName = data.nickName
        }
        viewModel.getShortUserInfo().observe(this) { shortUserInfoDispatcher ->
            if (shortUserInfoDispatcher.dispatcher == 5) {
                val shortUserInfo = shortUserInfoDispatcher.shortUserInfo
                showUserInfoDialog(shortUserInfo)
                // Also updates the cached copy in RoomDialogManager, the same cache that
                // initExtras reads.
                RoomDialogManager.getInstance().updateUserInfo(shortUserInfo)
            }
        }
        // The relation is refreshed on both success and failure. Only success hides the add-friend
        // bar.
        viewModel.getAddFriendResult().observe(this) { success ->
            refreshUserInfo()
            if (success) {
                addFriendContainer.gone()
                ToastUtils.showToast("已经添加为好友!")
            }
        }
        viewModel.getSendGiftResult().observe(this) { data ->
            onSendGiftSuccess(data)
        }
        viewModel.getLoading().observe(this) { show ->
            if (show) showLoading() else hideLoadingDialog()
        }
        viewModel.getErrorMsg().observe(this) { error -> ToastUtils.showToast(error) }
        // A group rename event changes the title only when it names this chat's group.
        LiveEventBusHelper.with("key_edit_group_data", EditGroupBean::class.java).observe(this) {edit ->
            if(groupId.isNotEmpty() && groupId == edit.groupId){
                barView?.setTitle(edit.groupName)
            }
        }
        // Each relation result replaces the companion's currentRelation, which getCurrentRelation
        // exposes, and is also saved under KEY_USER_RELATION.
        viewModel.userRelation.observe(this) {
            currentRelation = it
            SpUtils.put("KEY_USER_RELATION", it)
            // User 10001 never shows the add-friend bar and gets no online subtitle. User 10000 is
            // always shown as online.
            if (it.isFriend == "1" || targetUid == "10001") {
                addFriendContainer.gone()
            } else {
                addFriendContainer.visible()
            }
            if(targetUid != "10001"){
                if (it.onlineStatus == "1" || targetUid == "10000") {
                    barView?.apply {
                        setSubTitle("在线")
                        setSubTitleColor(resources.getColor(R.color.color_3DBF2C))
                    }
                } else {
                    barView?.apply {
                        setSubTitle("暂时不在线")
                        setSubTitleColor(resources.getColor(R.color.color_999999))
                    }
                }
            }
        }
        LiveEventBusHelper.get<CustomChatGiftPocket>("key_receive_private_chat_gift").observe(this) { data ->
            if (data.key == "key_receive_private_chat_gift" && data.giftPlayType != "STROKE") {
                var giftEffectsPag = data.giftEffectsPag
                if (giftEffectsPag.isEmpty()) {
                    giftEffectsPag = data.giftEffects
                }
                playGiftEffect(giftEffectsPag)
            }
        }
    }

    /**
     * Reads every intent extra that configureBar, initExtras and the observers depend on, so it
     * must run before them. The title comes from the data URI's query, not from an extra.
     */
    override fun shouldSkipInit(): Boolean {
        chatTitle = intent.data?.getQueryParameter("title") ?: ""
        groupType = intent.getIntExtra("key_group_type", -1)
        groupId = intent.getStringExtra("key_group_id") ?: ""
        useDialogStyle = intent.getBooleanExtra("useDialogStyle", false)
        targetUid = intent.getStringExtra("key_user_id") ?: ""
        LogUtils.debug(simpleName2,"-------------->>> mTargetUid=$targetUid,mGroupId=$groupId,mUseDialogStyle=$useDialogStyle")
        // Dialog style turns the window into a full-width panel at the bottom, 540 dp tall, with a
        // rounded-top background. It also sets payloadEnabled to false, while the other style sets
        // it to true.
        if (useDialogStyle) {
            EventBusHelper.getDefault().register(this)
            val window: Window = window
            val params = window.attributes
            window.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_solid_white_top_round_15))
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = DensityUtils.dp2px(540).toInt()
            params.gravity = Gravity.BOTTOM
            window.attributes = params
            payloadEnabled = false
        } else {
            // The app theme is applied only in full-screen style. The dialog style keeps the theme
            // the activity was launched with.
            setTheme(R.style.BaseAppTheme)
            payloadEnabled = true
        }
        return super.shouldSkipInit()
    }

    /**
     * Empty input returns at once. Loaded data that is a PAG file plays through pagHelper.
     * Anything else plays on GiftView, which resets itself when the animation ends, and nothing
     * plays if giftView was not found.
     */
    private fun playGiftEffect(giftEffects: String) {
        if (giftEffects.isEmpty()) return
        GiftEffectManager.getInstance().loadEffect(giftEffects, object : GiftEffectManager.Callback {
            override fun onLoaded(data: String, tag: Any?) {
                if (PagFileHelper.isPagFile(data)) {
                    pagHelper.playLocalPag(data)
                } else {
                    val giftView = giftView
                    giftView?.run {
                        setAnimationCallback(object : GiftView.Callback {
                            override fun onAnimationEnd() {
                                LogUtils.debug(simpleName2, "动画播放完成")
                                resetAnimation()
                            }
                        })
                        playEffect(data)
                    }
                }
            }
        })
    }

    /**
     * The action, add-friend and gift results all call this, so the relation observer runs again
     * after each change. Without a target uid it does nothing.
     */
    private fun refreshUserInfo() {
        if (targetUid.isNotEmpty()) {
            viewModel.requestUserRelation(targetUid)
        }
    }

    /**
     * Opens the group details screen for this chat's group id. Only the group id is passed.
     */
    fun openGroupDetail(view: View) {
        val bundle = Bundle().apply {
            putString("key_group_id", groupId)
        }
        ActivityNavigator.startActivityWithExtras(this, GroupDetailActivity::class.java, bundle)
    }

    fun showMoreMenu() {
        val menuView = layoutInflater.inflate(R.layout.pop_add_black_and_report,null)
        // Focusable and outside-touchable, so a tap outside the popup dismisses it.
        val popWindow = PopupWindow(menuView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,true).apply {
            isTouchable = true
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(BitmapDrawable())
        }
        val tvReport = menuView.findViewById<TextView>(R.id.tvReportPop)
        val tvAddBlack = menuView.findViewById<TextView>(R.id.tvBlackPop)
        tvReport.onClick {
            ReportActivity.start(this@ChatActivity, targetUid)
            popWindow.dismiss()
        }
        tvAddBlack.onClick {
            // Blocking is skipped for an empty target or for the current user. The popup closes
            // right away, before the confirm dialog is answered.
            AngelLivePresenter.showConfirmDialog(
                context = this@ChatActivity,
                content = "确定拉黑吗?",
                title = "拉黑提示",
                onConfirm = {
                    if (targetUid.isNotEmpty() && targetUid != AppUserState.getUserId()) {
                        viewModel.addBlack(targetUid)
                    }
                }
            )
            popWindow.dismiss()
        }
        // If the bar has no right image, the popup is built but never shown.
        barView?.rightImage?.let {
            popWindow.showAsDropDown(it)
        }
    }

    /**
     * The EventBus unregister matches the register that shouldSkipInit does only in dialog style.
     */
    override fun onDestroy() {
        blacklistDialog?.dismiss()
        if (useDialogStyle) {
            EventBusHelper.getDefault().unregister(this)
        }
        // The conversation click listener is set on RongIM for the whole app and refers to this
        // activity, so it is cleared before the activity goes away, unless a newer chat set its own.
        if (listenerOwner === this) {
            RongIM.setConversationClickListener(null)
            listenerOwner = null
        }
        super.onDestroy()
    }

    /**
     * Shows the gift dialog for the given receiver under the tag liveGiftDialog, passing true
     * through to GiftDialogFragment.
     */
    fun k2(userInfo: ShortUserInfo) {
        GiftDialogFragment.newInstance(userInfo, true)
            .show(supportFragmentManager, "liveGiftDialog")
    }

    /**
     * Builds a ShortUserInfo holding only the nickname and user id. That receiver is handed back
     * to onSendGift when a gift is chosen.
     */
    fun openGiftDialog(nickName: String, userId: String) {
        val userInfo =
            ShortUserInfo(nickName = nickName, userId = userId)
        k2(userInfo)
    }

    /**
     * The receiver is the group id in a group chat. In a private chat it is the packet receiver's
     * id, falling back to targetUid when that is empty. For example, an empty receiver id with
     * target 42 sends to 42.
     */
    fun onSendGiftSuccess(packet: SendGiftPacket) {
        refreshUserInfo()
        val giftBean = packet.giftBean
        val receiverId = if (isGroupChat) groupId
        else {
            var id = if (packet.receiverInfo != null) packet.receiverInfo.userId else ""
            if (id.isEmpty() && targetUid.isNotEmpty()) id = targetUid
            id
        }
        // The receiver nickname is empty when the packet has no receiverInfo.
        val receiverNickName = if (packet.receiverInfo != null) packet.receiverInfo.nickName else ""
        val conversationType =
            if (isGroupChat) Conversation.ConversationType.GROUP
            else Conversation.ConversationType.PRIVATE
        val manager = RoomDialogManager.getInstance()
        val message = CustomImSendGiftMessage(
            receiverId,
            giftBean.giftName,
            giftBean.giftPrice,
            giftBean.giftPic,
            giftBean.giftEffects,
            receiverNickName,
            AppUserState.getNickName(),
            packet.blindGift,
            giftBean.giftNum.toString(),
            giftBean.giftPlayType,
            giftBean.giftEffectsPag
        )
        // onSent gets the effect string as e, and a non-empty value plays unless the play type is
        // STROKE. Send errors are ignored.
        manager.sendGiftMessage(conversationType, message, object : RoomDialogManager.SendCallback {
            override fun onSent(message: Message?, e: String?, giftPlayType: String) {
                if (!e.isNullOrEmpty() && giftPlayType != "STROKE") {
                    playGiftEffect(e)
                }
            }
            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {}
        })
    }

    fun onActionResult(result: Boolean) {
        refreshUserInfo()
        if (result) {
            ToastUtils.showToast("操作成功!")
        }
    }

    /**
     * Builds the profile dialog from short user info. Most buttons close the dialog and open
     * report, guard, lover, auction, mention or gift actions for that user.
     */
    fun showUserInfoDialog(b: ShortUserInfo) {
        // An empty auction relation is shown as the text_empty_positon string.
        val auctionRelation =
            if (b.auctionRelation.isEmpty()) getString(R.string.text_empty_positon) else b.auctionRelation
        val alertDialog = AlertDialog.Builder(this)
            .setContentView(R.layout.dialog_live_room_user_info)
            .addViewOnclick(R.id.ivReport) { it, mDialog ->
                mDialog?.dismiss()
                ReportActivity.start(this@ChatActivity, b.userId)
            }
            .addViewOnclick(R.id.guardContainer) { it, mDialog ->
                mDialog?.dismiss()
                GuardListActivity.start(this@ChatActivity, b.userId)
            }
            .addViewOnclick(R.id.loverContainer) { it, mDialog ->
                LoverInfoActivity.start(this@ChatActivity, b.userId)
                mDialog?.dismiss()
            }
            .addViewOnclick(R.id.auctionContainer) { it, mDialog ->
                UserAuctionRelationActivity.start(this@ChatActivity, b.userId)
                mDialog?.dismiss()
            }
            .addViewOnclick(R.id.tvEit) { it, mDialog ->
                RongMentionManager.getInstance().mentionMember(Conversation.ConversationType.GROUP,groupId,b.userId)
                mDialog?.dismiss()
            }
            .addViewOnclick(R.id.tvSendGift) { it, mDialog ->
                openGiftDialog(b.nickName, b.userId)
                mDialog?.dismiss()
            }
            .addViewOnclick(R.id.ivDialogBlack) { it, mDialog ->
                if (b.userId != AppUserState.getUserId()) {
                    AngelLivePresenter.showConfirmDialog(
                        context = this@ChatActivity,
                        title = "拉黑提示",
                        content = "确定拉黑吗?",
                        onConfirm = { viewModel.addBlack(b.userId) }
                    )
                    blacklistDialog = AngelLivePresenter
                }
                mDialog?.dismiss()
            }
            .setText(R.id.tvUserName, b.nickName)
            .setText(R.id.tvAuctionName, auctionRelation)
            .addCancel(isCanceledOnTouchOutside = false)
            .fullWidth()
            .create()
        val tvDeclare = alertDialog.getView<TextView>(R.id.tvDeclare)
        val tvSend = alertDialog.getView<TextView>(R.id.tvSend)
        val tvLoverName = alertDialog.getView<TextView>(R.id.tvLoverName)
        val tvGuardName = alertDialog.getView<TextView>(R.id.tvGuardName)
        val ivReport = alertDialog.getView<View>(R.id.ivReport)
        val ivBlack = alertDialog.getView<View>(R.id.ivDialogBlack)
        val tvEit = alertDialog.getView<TextView>(R.id.tvEit)
        val line1 = alertDialog.getView<View>(io.rong.imkit.R.id.line1)
        val line2 = alertDialog.getView<View>(R.id.line2)
        val clBottom = alertDialog.getView<View>(R.id.clBottom)
        val ivLabel = alertDialog.getView<ImageView>(R.id.ivLabel)
        val headViewLayer = alertDialog.getView<HeadViewLayer>(R.id.headViewLayer)
        val containerGoodUserId = alertDialog.getView<GoodUserIdView>(R.id.containerGoodUserId)
        val levelView = alertDialog.getView<LevelView>(R.id.levelView)
        val sexAgeView = alertDialog.getView<SexAgeView>(R.id.sexAgeView)
        val cityView = alertDialog.getView<CityView>(R.id.cityView)
        sexAgeView.bindSexAge(b.sex, b.age)
        cityView.setCity(b.city)
        levelView.setUserLevel(b.levelUrl)
        // A null or empty signature shows placeholder text.
        if (b.signature.isNullOrEmpty()) tvDeclare.text = "暂无签名!"
        else tvDeclare.text = b.signature
        if (b.userLabelUrl.isNotEmpty()) {
            ImageLoader.with(this).load(b.userLabelUrl).into(ivLabel)
            ivLabel.visible()
        } else {
            // Clears any image before hiding, so no label image stays set.
            ivLabel.setImageResource(0)
            ivLabel.gone()
        }
        if (b.isFriend == "1") tvSend.text = "发消息"
        else tvSend.text = "送礼物加好友"
        tvLoverName.text = if (b.loverNickName.isNotEmpty()) b.loverNickName else "虚位以待"
        tvGuardName.text = if (b.guardianNickName.isNotEmpty()) b.guardianNickName else "虚位以待"
        // For a friend, this dialog and this chat close and a chat with that user opens. For
        // anyone else, the gift dialog opens.
        tvSend.setOnClickListener { _ ->
            if (b.isFriend == "1") {
                alertDialog.dismiss()
                finish()
                if (isGroupChat) {
                    ChatNavigator.startGroupChat(this, b.userId, b.nickName)
                } else {
                    ChatNavigator.startPrivateChat(this, b.userId, b.nickName)
                }
            } else {
                openGiftDialog(b.nickName, b.userId)
                alertDialog.dismiss()
            }
        }
        if (b.avatarUrl.isNotEmpty()) {
            // Appends an image-processing query that asks for a resized copy fitting within 400 by
            // 400.
            headViewLayer.setHeadUrl(b.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_400,w_400", b.avatarStrokeUrl)
        } else {
            headViewLayer.setDefaultHead(AvatarHelper.getDefaultAvatar(b.sex), b.avatarStrokeUrl)
        }
        // The id data is always set. The view is shown only when goodUserId is non-empty.
        containerGoodUserId.setupDataBigSize(b.goodUserId)
        if (b.goodUserId.isNotEmpty()) containerGoodUserId.visible()
        else containerGoodUserId.gone()
        headViewLayer.setOnClickListener {
            headViewLayer.openUserHome(this@ChatActivity, b.userId)
            alertDialog.dismiss()
        }
        // On the user's own profile, report, block and the bottom bar are hidden.
        if (b.userId == AppUserState.getUserId()) {
            ivReport.gone()
            ivBlack.gone()
            clBottom.gone()
        } else {
            ivReport.visible()
            ivBlack.visible()
            clBottom.visible()
        }
        // Mention, send and their divider lines appear only in group chats.
        if (isGroupChat) {
            tvEit.visible()
            tvSend.visible()
            line1.visible()
            line2.visible()
        } else {
            tvEit.gone()
            tvSend.gone()
            line1.gone()
            line2.gone()
        }
        alertDialog.show()
    }

    /**
     * Shared by all ChatActivity instances for as long as the process lives.
     */
    companion object {
        private var currentRelation: UserRelationBean? = null
        private var listenerOwner: ChatActivity? = null

        /**
         * Returns the last relation that any ChatActivity received, or null before the first one
         * arrives.
         */
        @JvmStatic
        fun getCurrentRelation(): UserRelationBean? = currentRelation
    }
}
