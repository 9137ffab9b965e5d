/*
 * Shows a top-anchored, screen-wide popup inviting the current user into a live blind-date room,
 * built from a PayloadRoomApplyBlind that newInstance stores in the fragment arguments. initData
 * reads those arguments, starts a 30-second auto-dismiss countdown, fills avatar, name, sex/age,
 * city, greeting and room badge, and wires the cancel and OK buttons. OK routes by event id and
 * conversation type into enterRoomDirectly, acceptInvite or enterLiveRoom. These may check the
 * rose balance, send a seat application, or fetch room details and open the audience activity that
 * matches the room type. Every request and the countdown register their subscription with the base
 * class through addDisposable.
 */
package com.pelviza.live.blinddate.tools.im

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.databinding.DialogOutRoomInviteGuestBlindBinding
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.page.live.LiveAngelForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSevenForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSingForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveThreeForAudienceActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import kotlin.random.Random
import unnamed.ActivityNavigator
import unnamed.ActivityTracker
import unnamed.AppUserState
import unnamed.AvatarUtils
import unnamed.DensityUtils
import unnamed.FormatUtils
import unnamed.ApiProvider as HttpClient
import unnamed.ImageLoader
import unnamed.LogUtils
import unnamed.applyScheduler
import unnamed.RetryPolicy
import unnamed.RoomApi
import unnamed.RxTimer
import unnamed.SeatApi
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.UserApi
import unnamed.ViewVisibilityUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GlobalInviteDialog : BaseDialogFragment<DialogOutRoomInviteGuestBlindBinding>() {

    /**
     * Picked when the current user's sex is not "2". It must keep the same length as
     * boyInviteMessages, because setRandomGreeting draws one index from this list's size and uses
     * it on either list.
     */
    private val girlInviteMessages = listOf(
        "女嘉宾想找个踏实的人结束单身",
        "女嘉宾孝顺顾家，快来认识一下",
        "女嘉宾温柔大方，快来认识一下"
    )
    /**
     * Picked when the current user's sex is "2"; it has three entries, like girlInviteMessages.
     */
    private val boyInviteMessages = listOf(
        "男嘉宾想找个踏实的人结束单身",
        "男嘉宾老实可靠，快来认识一下",
        "男嘉宾孝顺顾家，快来认识一下"
    )

    @SuppressLint("CheckResult")
    override fun initData() {
        // Anchors the window to the top edge at full screen width; the height comes from the base
        // class's windowHeight().
        setWindowLayout(Gravity.TOP, DensityUtils.getScreenWidth(), windowHeight())
        // getInt returns 0 when only the key is absent; -1 appears only when there are no
        // arguments at all, and then the payload is null too, so the check below dismisses.
        val eventId: Int = arguments?.getInt(KEY_EVENT_ID) ?: -1
        val conversationType = arguments?.getString(KEY_CONVERSATION_TYPE) ?: ""
        val payloadBean = arguments?.getParcelable<PayloadRoomApplyBlind>(KEY_INVITE_PAYLOAD_DATA)
        // Every later step dereferences the binding and the payload, so the dialog closes at once
        // instead of rendering half-filled.
        if (mBinding == null || payloadBean == null) {
            dismiss()
            return
        }
        // The callback acts only at the final tick, when time is 0 or less. Subscriptions are
        // cleared before dismissing, which drops the timer and any pending request registered
        // through addDisposable.
        RxTimer.countDown(30000L) // 时间到隐藏对话框
            .doOnSubscribe { addDisposable(it) }
            .subscribe { time ->
                if (time <= 0L) {
                    clearSubscriptions()
                    dismiss()
                }
            }

        bindClickListeners(eventId, conversationType, payloadBean)

        // Owner sex and age are used only as a pair. If either one is empty, both come from the
        // payload's own sex and age, so the view never mixes values from two people.
        if (payloadBean.ownerSex.isNotEmpty() && payloadBean.ownerAge.isNotEmpty()) {
            mBinding.sexAgeView.bindSexAge(payloadBean.ownerSex, payloadBean.ownerAge)
        } else {
            mBinding.sexAgeView.bindSexAge(payloadBean.sex, payloadBean.age)
        }
        mBinding.cityView.setCity(payloadBean.ownerCity)
        bindInviteInfo(conversationType, eventId, payloadBean)
        updateRoomBadge(payloadBean, eventId, conversationType)
    }

    /**
     * Only inviteType 1 and 2 open a room; any other value just dismisses. Type 1 launches with
     * roomInfo alone, while type 2 also hands the payload to the activity, except for TRAIN rooms.
     */
    @SuppressLint("CheckResult")
    private fun enterLiveRoom(payloadBean: PayloadRoomApplyBlind, inviteType: Int) {
        // The top activity is the launch context for the room activity; without one there is
        // nothing to start from, so the dialog closes.
        val currentActivity = ActivityTracker.getInstance().topActivity
        if (currentActivity == null) {
            dismiss()
            return
        }
        if (inviteType == 1 || inviteType == 2) {
            if (inviteType == 2) {//接受邀请进入房间
                // For type 2 the current user's id is written into the payload before it reaches
                // the room activity.
                payloadBean.customSelfUid = AppUserState.getUserId()
            }
            showLoading()
            // The fetched room type overwrites the payload's type, so the branch below follows the
            // server's answer. For example, a payload saying HALL with a server reply of SING
            // opens LiveSingForAudienceActivity.
            fetchRoomInfo(payloadBean.roomId).subscribe(
                { roomInfo ->
                    payloadBean.liveRoomType = roomInfo.roomType
                    payloadBean.roomName = roomInfo.roomName
                    hideLoading()
                    // Tags roomInfo with a fixed source label before it is passed to whichever
                    // activity launches.
                    roomInfo.customSource = "系统推荐"
                    when {
                        // TRAIN always launches with roomInfo alone, even for type 2.
                        payloadBean.liveRoomType == "TRAIN" -> {
                            LiveSevenForAudienceActivity.launch(currentActivity, roomInfo)
                        }
                        payloadBean.liveRoomType == "SEVENANGEL" || payloadBean.liveRoomType == "SEVENFRIEND" -> {
                            if (inviteType == 1) {
                                //进入房间
                                LiveSevenForAudienceActivity.launch(currentActivity, roomInfo)
                            } else {
                                LiveSevenForAudienceActivity.launch(currentActivity, roomInfo, payloadBean)
                            }
                        }
                        payloadBean.liveRoomType == "SING" -> {
                            //唱歌直播间
                            if (inviteType == 1) {
                                //进入房间
                                LiveSingForAudienceActivity.launch(currentActivity, roomInfo)
                            } else {
                                LiveSingForAudienceActivity.launch(currentActivity, roomInfo, payloadBean)
                            }
                        }
                        payloadBean.liveRoomType == "GLODSEVENANGEL" -> {
                            if (inviteType == 1) {
                                //进入房间
                                LiveAngelForAudienceActivity.start(currentActivity, roomInfo)
                            } else {
                                LiveAngelForAudienceActivity.start(currentActivity, roomInfo, payloadBean)
                            }
                        }
                        else -> {
                            // Reached by HALL, EXCLUSIVE and any room type not matched above.
                            if (inviteType == 1) {
                                //进入房间
                                LiveThreeForAudienceActivity.launch(currentActivity, roomInfo)
                            } else {
                                LiveThreeForAudienceActivity.launch(currentActivity, roomInfo, payloadBean)
                            }
                        }
                    }
                    // The popup closes after the launch on success, and also after the error toast
                    // on failure.
                    dismiss()
                },
                {
                    hideLoading()
                    // Falls back to a fixed failure toast when the error has no message.
                    val msg = it.message
                    if (msg.isNullOrEmpty()) {
                        ToastUtils.show("直播间信息获取失败")
                    } else {
                        ToastUtils.show(msg)
                    }
                    dismiss()
                }
            )

        } else {
            dismiss()
        }
    }

    @SuppressLint("CheckResult")
    private fun enterRoomDirectly(payloadBean: PayloadRoomApplyBlind) {
        // Used for system invites. EXCLUSIVE goes through the mic-application flow, and the other
        // four listed types enter as type 1. Any other type, TRAIN included, matches no branch and
        // leaves the dialog open.
        if (payloadBean.liveRoomType == "SEVENANGEL" || payloadBean.liveRoomType == "SEVENFRIEND") {
            //直接进入房间
            enterLiveRoom(payloadBean, 1)
        } else if (payloadBean.liveRoomType == "HALL") {
            enterLiveRoom(payloadBean, 1)
        } else if (payloadBean.liveRoomType == "SING") {
            //唱歌直播间
            enterLiveRoom(payloadBean, 1)
        } else if (payloadBean.liveRoomType == "EXCLUSIVE") {
            applyForMic(payloadBean)
        } else if (payloadBean.liveRoomType == "GLODSEVENANGEL") {
            enterLiveRoom(payloadBean, 1)
        }
    }

    @SuppressLint("CheckResult")
    private fun applyForMic(payloadBean: PayloadRoomApplyBlind) {
        // Nothing is sent until the user taps OK on the tip dialog. This flow never dismisses the
        // invite popup itself.
        showExclusiveTipDialog {
            // Sex "2" applies for position "2" with no balance check. Everyone else applies for
            // position "1" only after the balance check below.
            if (AppUserState.getSex() == "2") {
                showLoading()
                // The room is identified by the payload's roomName. No room fetch runs in this
                // flow, so the value is the one carried by the payload.
                sendApplication(AppUserState.getUserId(), "2", payloadBean.roomName).subscribe(
                    { bean ->
                        hideLoading()
                        // A result code of 0 counts as success; any other code gets the failure
                        // toast.
                        if (bean.code == 0) {
                            ToastUtils.show("申请已发送")
                        } else {
                            ToastUtils.show("申请发送失败!")
                        }
                    },
                    {
                        hideLoading()
                        ToastUtils.show("申请发送失败!")
                    }
                )
            } else {
                showLoading()
                fetchBalance().subscribe(
                    { balanceBean ->
                        if (balanceBean.code == 0) {
                            val data = balanceBean.data
                            // An empty or missing balance is reported as a fetch failure, not as
                            // zero.
                            if (data != null && data.balance.isNullOrEmpty().not()) {
                                val b = data.balance.toInt()
                                // The threshold is 20, the same figure shown in the tip dialog's
                                // price text. For example, a balance of "35" sends the
                                // application, while "12" shows the shortage toast and opens
                                // RechargeActivity.
                                if (b >= 20) {
                                    sendApplication(AppUserState.getUserId(), "1", payloadBean.roomName).subscribe(
                                        { bean ->
                                            hideLoading()
                                            if (bean.code == 0) {
                                                ToastUtils.show("申请已发送")
                                            } else {
                                                ToastUtils.show("申请发送失败!")
                                            }
                                        },
                                        {
                                            hideLoading()
                                            ToastUtils.show("申请发送失败!")
                                        }
                                    )
                                } else {
                                    hideLoading()
                                    ToastUtils.show("余额不足")
                                    ActivityNavigator.launchFromFragment(this, RechargeActivity::class.java)
                                }
                            } else {
                                hideLoading()
                                ToastUtils.show("余额获取失败,请稍后重试")
                            }
                        } else {
                            hideLoading()
                            ToastUtils.show(balanceBean.msg)
                        }
                    },
                    {
                        hideLoading()
                        ToastUtils.show(it.message)
                    }
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun acceptInvite(payloadBean: PayloadRoomApplyBlind) {
        // Used for owner invites. These six types need a paid check for everyone except sex "2",
        // TRAIN enters as a plain type 1 with no check, and any other type closes the popup.
        if (payloadBean.liveRoomType == "HALL" || payloadBean.liveRoomType == "EXCLUSIVE" ||
            payloadBean.liveRoomType == "SEVENANGEL" || payloadBean.liveRoomType == "SING" ||
            payloadBean.liveRoomType == "SEVENFRIEND" ||
            payloadBean.liveRoomType == "GLODSEVENANGEL"
        ) {
            if (AppUserState.getSex() == "2") {
                payloadBean.customSelfUid = AppUserState.getUserId()
                enterLiveRoom(payloadBean, 2)
            } else {
                fetchBalance().subscribe(
                    { balanceBean ->
                        if (balanceBean.code == 0) {
                            val data = balanceBean.data
                            // The outer test accepts the data if it has a non-empty balance or
                            // hasFreeTimes differs from "0". A balance of "" with hasFreeTimes "0"
                            // lands in the fetch-failure branch.
                            if (data != null && (data.balance.isNotEmpty() || data.hasFreeTimes != "0")) {
                                // 余额不足20且没有免费次数时去充值
                                val b = data.balance.toIntOrNull() ?: 0
                                // Either a balance of at least 20 or a positive free-times count
                                // is enough. For example, balance "5" with hasFreeTimes "1" enters
                                // the room, while "5" with "0" goes to recharge.
                                if (b >= 20 || (data.hasFreeTimes.isNotEmpty() && data.hasFreeTimes.toInt() > 0)) {
                                    payloadBean.customSelfUid = AppUserState.getUserId()
                                    enterLiveRoom(payloadBean, 2)
                                } else {
                                    ToastUtils.show("余额不足")
                                    ActivityNavigator.launchFromFragment(this, RechargeActivity::class.java)
                                    // Each failing branch here closes the popup after its toast.
                                    // The success path leaves closing to enterLiveRoom.
                                    dismiss()
                                }
                            } else {
                                ToastUtils.show("余额获取失败,请稍后重试")
                                dismiss()
                            }
                        } else {
                            ToastUtils.show(balanceBean.msg)
                            dismiss()
                        }
                    },
                    {
                        //失败
                        ToastUtils.show(it.message)
                        dismiss()
                    }
                )
            }
        } else if (payloadBean.liveRoomType == "TRAIN") {
            enterLiveRoom(payloadBean, 1)
        } else {
            dismiss()
        }
    }

    /**
     * The tip is built on the top activity rather than on this fragment. Its OK button closes the
     * tip before running okCallback.
     */
    private fun showExclusiveTipDialog(okCallback: () -> Unit) {
        val currentActivity = ActivityTracker.getInstance().topActivity
        if (currentActivity == null) {
            dismiss()
            return
        }
        val dialog = AlertDialog.Builder(currentActivity).setContentView(R.layout.dialog_exclusive_room_enter_tip)
            .setOnClickListener(R.id.tvOk) { _, alertDialog ->
                alertDialog.dismiss()
                okCallback()
            }.create()
        val tvPayConter = dialog.getView<TextView>(R.id.tvPayContent)
        // The price line follows the current user's sex, matching applyForMic: sex "2" sees the
        // free label in dark text, and others see the per-minute cost in grey.
        if (AppUserState.getSex() == "2") {
            tvPayConter.text = "免费相亲"
            tvPayConter.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
        } else {
            tvPayConter.text = "上麦后消耗20玫瑰/分钟"
            tvPayConter.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
        }
        dialog.show()
    }
    /**
     * All setup happens in initData, where the arguments and the binding are read.
     */
    override fun initView(bundle: Bundle?) { }

    private fun bindInviteInfo(conversationType: String, eventId: Int, payloadBean: PayloadRoomApplyBlind){
        LogUtils.info(logTag, "eventId=$eventId conversationType=$conversationType $payloadBean")

        var headerUrl = ""
        // The payload nickname is set first; the branches below may replace it with the owner's
        // nickname.
        mBinding.tvNickName.setText(payloadBean.nickName)

        if (payloadBean.avatarUrl.isNotEmpty()) {
            headerUrl = payloadBean.avatarUrl
            // A resize query bounding the image to 400 by 400 is appended to the URL, and the
            // image is drawn with a corner radius of 12.
            ImageLoader.loadRounded(
                mContext,
                "$headerUrl?x-oss-process=image/resize,m_lfit,h_400,w_400",
                mBinding.ivAvatar, 12
            )

            //显示昵称
            if (payloadBean.nickName.isNotEmpty()) {
                mBinding.tvNickName.setText(payloadBean.nickName)
            } else {
                mBinding.tvNickName.setText(payloadBean.ownerNickName)
            }
        } else {
            // With no avatar URL, a payload that lacks sex or nickname is shown as the room owner:
            // the owner's avatar, or else a default one, and the owner's nickname.
            if (payloadBean.sex.isEmpty() || payloadBean.nickName.isEmpty()) {
                if (payloadBean.ownerAvatarUrl.isNotEmpty()) {
                    ImageLoader.loadRounded(
                        mContext,
                        "${payloadBean.ownerAvatarUrl}?x-oss-process=image/resize,m_lfit,h_400,w_400",
                        mBinding.ivAvatar,
                        12
                    )
                } else {
                    // The default avatar is chosen by the current user's sex, not by the
                    // invitee's.
                    ImageLoader.loadRoundedRes(
                        mContext, AvatarUtils.defaultAvatar(AppUserState.getSex()), mBinding.ivAvatar, 12
                    )
                }
                mBinding.tvNickName.text = payloadBean.ownerNickName
            } else {
                // Reached only when avatarUrl is empty but sex and nickname are set, so the URL
                // here is just the resize query.
                ImageLoader.loadRounded(
                    mContext,
                    "${payloadBean.avatarUrl}?x-oss-process=image/resize,m_lfit,h_400,w_400",
                    mBinding.ivAvatar,
                    12
                )
                if (payloadBean.nickName.isNotEmpty()) {
                    mBinding.tvNickName.text = payloadBean.nickName
                } else {
                    mBinding.tvNickName.text = payloadBean.ownerNickName
                }
            }
        }
        // A system invite shows the system block and hides the owner block. Text color and
        // background follow the current user's sex, and the greeting comes from bindOwnerSay.
        if (conversationType == "SYSTEMINVITE") {
            //系统邀请
            ViewVisibilityUtils.hide(mBinding.llOwnerInvite)

            ViewVisibilityUtils.show(mBinding.llSystemInvite)
            if (AppUserState.getSex() == "2") {
                mBinding.tvOwnerSay.setTextColor(ContextCompat.getColor(mContext, R.color.color_659CF7))
                mBinding.llOwnerSay.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.shape_gradient_alpha60_689ef4_alpha0_689ef4_round_12
                    )
                )
            } else {
                mBinding.tvOwnerSay.setTextColor(ContextCompat.getColor(mContext, R.color.color_F7749C))
                mBinding.llOwnerSay.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.shape_gradient_alpha15_f5769c_transparent_round_12
                    )
                )
            }

            bindOwnerSay(payloadBean, mBinding.tvOwnerSay)
        } else if (conversationType == "OWNERINVITE" || eventId == 102) {
            ViewVisibilityUtils.hide(mBinding.llSystemInvite)
            ViewVisibilityUtils.show(mBinding.llOwnerInvite)
        }

    }

    /**
     * Compares the payload's own age with the current user's age through FormatUtils.isAgeClose,
     * passing "8" as the third argument. A close match yields the gender title plus a fixed
     * phrase, and every other case, including either age being empty, gets a random greeting.
     */
    private fun bindOwnerSay(payloadBean: PayloadRoomApplyBlind, textView: TextView) {
        val userAge = payloadBean.age
        val selfAge = AppUserState.getAge()
        if (userAge.isNotEmpty() && selfAge.isNotEmpty()) {
            //如果年龄相近
            val isMatch = FormatUtils.isAgeClose(userAge, selfAge, "8")
            if (isMatch) {
                textView.text = getGenderTitle() + "年龄与你相近，来看看吧~"
            } else {
                setRandomGreeting(textView)
            }
        } else {
            setRandomGreeting(textView)
        }
    }

    private fun setRandomGreeting(textView: TextView) {
        // One index serves both lists, and both hold three entries, so the index is valid for
        // either list.
        val randomIndex = Random.nextInt(0, girlInviteMessages.size)
        textView.text = FormatUtils.format(
            "%s",
            if (AppUserState.getSex() == "2") boyInviteMessages[randomIndex] else girlInviteMessages[randomIndex]
        )
    }

    /**
     * The label follows the current user's sex: "2" and "1" each map to their own guest label, and
     * any other value maps to a generic one.
     */
    private fun getGenderTitle() = when (AppUserState.getSex()) {
        "2" -> "男嘉宾"
        "1" -> "女嘉宾"
        else -> "嘉宾"
    }

    /**
     * The badge image is chosen by room type; types without a badge, such as SING, TRAIN and
     * GLODSEVENANGEL, get resource 0, which clears the image.
     */
    private fun updateRoomBadge(payloadBean: PayloadRoomApplyBlind, eventId: Int, conversationType: String) {
        //不同房间类型显示不同标记
        when (payloadBean.liveRoomType) {
            "SEVENFRIEND" -> mBinding.ivRoomType.setImageResource(R.drawable.ic_text_seven_friend)
            "SEVENANGEL" -> mBinding.ivRoomType.setImageResource(R.drawable.ic_text_seven_angel)
            "HALL" -> mBinding.ivRoomType.setImageResource(R.drawable.ic_text_hall)
            "EXCLUSIVE" -> mBinding.ivRoomType.setImageResource(R.drawable.ic_text_exclusive)
            else -> mBinding.ivRoomType.setImageResource(0)
        }

        when {
            (payloadBean.liveRoomType == "EXCLUSIVE") -> {
                mBinding.tvConfirm.text = "开始脱单"
                when (AppUserState.getSex()) {
                    "2" -> ViewVisibilityUtils.hide(mBinding.tvPrice)
                    else -> ViewVisibilityUtils.show(mBinding.tvPrice)
                }
            }
            else -> {
                ViewVisibilityUtils.hide(mBinding.tvPrice)
                // Outside EXCLUSIVE the price is always hidden. Event 106 with an owner invite
                // gets the same confirm label as EXCLUSIVE, and everything else gets the other
                // label.
                if (eventId == 106 && conversationType == "OWNERINVITE") {
                    mBinding.tvConfirm.text = "开始脱单"
                } else {
                    mBinding.tvConfirm.text = "去看看"
                }
            }
        }
    }

    /**
     * The request is built here but only starts when enterLiveRoom subscribes; the disposable is
     * registered at that moment.
     */
    private fun fetchRoomInfo(roomId: String): Observable<LiveRoomInfoBean> = HttpClient.get().create(RoomApi::class.java)
        .roomDetailObservable(mapOf("roomId" to roomId))
        .compose(applyScheduler())
        .doOnSubscribe { addDisposable(it) }

    /**
     * Subscribes on the io scheduler and delivers on the main thread, so callers can touch views
     * directly. Failures pass through RetryPolicy before reaching the error callback.
     */
    private fun fetchBalance(): Observable<BaseResult<RoseBalance>> = HttpClient.get().create(UserApi::class.java)
        .body(mapOf())
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retryWhen(RetryPolicy())
        .doOnSubscribe { addDisposable(it) }

    /**
     * The position is "2" or "1", as chosen by applyForMic from the user's sex. Unlike
     * fetchBalance, this request has no retry.
     */
    private fun sendApplication(userId: String, position: String, roomName: String): Observable<BaseResult<Any>> {
        val map = mutableMapOf(
            "userId" to userId,
            "position" to position,
            "roomName" to roomName
        )
        return HttpClient.get().create(SeatApi::class.java)
            .body(map)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
    }

    /**
     * The three keys link newInstance to the reads in initData and must stay identical in both
     * places.
     */
    companion object {
        private const val KEY_EVENT_ID = "key_event_id"
        private const val KEY_CONVERSATION_TYPE = "key_conversation_type"
        private const val KEY_INVITE_PAYLOAD_DATA = "key_invite_payload_data"

        /**
         * Packs the three values into the arguments bundle, which Android restores when the
         * fragment is recreated, so initData can read them again.
         */
        fun newInstance(eventId: Int, conversationType: String, payloadBean: PayloadRoomApplyBlind): GlobalInviteDialog {
            val dialog = GlobalInviteDialog()
            val bundle = Bundle()
            bundle.putInt(KEY_EVENT_ID, eventId)
            bundle.putString(KEY_CONVERSATION_TYPE, conversationType)
            bundle.putParcelable(KEY_INVITE_PAYLOAD_DATA, payloadBean)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Inflates without the container, so the layout is not attached to a parent here.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogOutRoomInviteGuestBlindBinding =
        DialogOutRoomInviteGuestBlindBinding.inflate(inflater)

    private fun bindClickListeners(eventId: Int, conversationType: String, payloadBean: PayloadRoomApplyBlind) {
        // Returns silently if the binding is null; initData has already dismissed in that case.
        with (mBinding ?: return) {
            ViewVisibilityUtils.setOnClick(clCancel) {
                // Only event 106 records an analytics event with click set to cancel. Every event
                // then closes the popup.
                if (eventId == 106) {
                    val map = HashMap<String?, Any>()
                    val fjTime = TimeUtils.getFjStaticTime()
                    map["fjTime"] = fjTime
                    map["sex"] = AppUserState.getSex()
                    map["click"] = "cancel"
                    MobclickAgent.onEventObject(mContext, "event_systemPushLiveRoomAlert", map)
                }
                dismiss()
            }

            ViewVisibilityUtils.setOnClick(clOK) {
                // Event 106 routes by conversation type; any other type under 106 only records
                // analytics. The analytics event is sent right after the asynchronous routing
                // starts, so it does not wait for the outcome.
                if (eventId == 106) {
                    when (conversationType) {
                        "SYSTEMINVITE" -> enterRoomDirectly(payloadBean)
                        "OWNERINVITE" -> acceptInvite(payloadBean)
                    }

                    val map = HashMap<String?, Any>()
                    val fjTime = TimeUtils.getFjStaticTime()
                    map["fjTime"] = fjTime
                    map["sex"] = AppUserState.getSex()
                    map["click"] = "ok"
                    MobclickAgent.onEventObject(mContext, "event_systemPushLiveRoomAlert", map)

                } else if (eventId == 102) {//主播同意用户上麦申请
                    LogUtils.debug(logTag, "主播同意用户上麦申请, $payloadBean")
                    // Event 102 enters as type 2, passing the payload to the room. For other event
                    // ids OK does nothing, and only cancel or the timer closes the popup.
                    enterLiveRoom(payloadBean, 2)
                }
            }
        }
    }

}
