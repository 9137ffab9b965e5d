/*
 * Turns incoming IM text messages into JSON events and routes them by eventId to UI on the top
 * activity from the activity tracker: room invite prompts, the one-to-one call screen, an
 * account-ban dialog and an unbind-couple prompt. Invite events go from onMessageReceived to
 * dispatchInviteOnUi and then to handleInviteResult, which shows either a training-room
 * AlertDialog whose OK button calls joinRoomByInvite, or GlobalInviteDialog. joinRoomByInvite
 * fetches room details and opens the audience activity that matches the room type, with a shared
 * loading dialog shown before the request and dismissed in both callbacks. Dialogs are kept in
 * fields so that a repeated event can see one already showing.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.im.IM1v1InviteBlindBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.page.live.LiveSevenForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSingForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveThreeForAudienceActivity
import com.pelviza.live.blinddate.page.live.oneToone.LiveCallActivity
import com.pelviza.live.blinddate.page.live.relation.LoverInfoActivity
import com.pelviza.live.blinddate.tools.im.GlobalInviteDialog
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.pelviza.live.lib.common.widget.dialog.Loading
import com.njtonggong.ruhuo.live.R

import io.reactivex.Observable
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import org.json.JSONObject
import unnamed.ActivityTracker as ActivityStackManager
import unnamed.AngelLivePresenter as KtvController
import unnamed.ApiProvider as HttpClient
import unnamed.AppUserState as UserManager

class GlobalMessageHelper {
    private val tag = "GlobalMessageHelper"
    /**
     * joinRoomByInvite accepts only these two values; applyMode also stamps the current user's uid
     * onto the payload.
     */
    private val inviteMode = 1
    private val applyMode = 2
    /**
     * Created on the first showLoading call and reused for later requests.
     */
    private var loadingDialog: Loading? = null
    /**
     * Holds only the training-room AlertDialog, so the already-showing check in dispatchInviteOnUi
     * does not see a GlobalInviteDialog.
     */
    private var inviteDialog: AlertDialog? = null
    private var forbiddenDialog: AlertDialog? = null

    fun onMessageReceived(message: Message) {
        val messageContent = message.content
        // Non-text content is ignored. Text that is not valid JSON makes the JSONObject
        // constructor throw, and nothing here catches that.
        if (messageContent !is TextMessage) {
            return
        }
        val content = messageContent.content
        val jsonObject = JSONObject(content)
        // A missing eventId defaults to -1, which matches no branch, so the message is dropped.
        val eventId = jsonObject.optInt("eventId", -1)
        val eventType = jsonObject.optInt("eventType", -1)
        val payload = jsonObject.optJSONObject("payload")
        val conversationType = jsonObject.optString("conversationType", "")
        when (eventId) {
            // Going by the titles built in handleInviteResult, 102 is treated as the host agreeing
            // to an application and 106 as an invitation.
            102,
            106 -> {
                // When InvitePolicy refuses, the invite is dropped before its payload is parsed.
                if (!InvitePolicy.canReceiveInvite()) {
                    return
                }
                val agreeBean =
                    JsonUtils.fromJson(payload.toString(), PayloadRoomApplyBlind::class.java)
                dispatchInviteOnUi(eventId, conversationType, agreeBean)
            }
            // 一对一
            401 -> {
                val liveCallBean =
                    JsonUtils.fromJson(payload.toString(), IM1v1InviteBlindBean::class.java)
                // The call screen opens only when the song holder reports that the user is not
                // singing, and only if a tracked activity exists.
                LogUtils.debug(tag, "1v1上麦邀请 $payload")
                //正在唱歌不弹信息
                if (!CurrentSongHolder.getInstance().isSinging) {
                    val currentActivity = ActivityStackManager.getInstance().getLastActivity()
                    currentActivity?.apply {
                        // 直接弹出邀请界面
                        LiveCallActivity.startCaller(this, liveCallBean)
                    }
                }
            }
            114 -> {
                // 账号封禁
                showForbiddenDialog()
            }
            // 用户绑定情侣关系
            110 -> {
                showUnbindDialog()
            }
            // 全栈飘屏消息
            301 -> {
                // Only logged; no UI is shown for this event.
                LogUtils.info(tag, "收到全栈飘屏消息")
            }
        }
    }

    /**
     * Drops the invite when no activity is tracked. Example: while the stored dialog is showing, a
     * 106 with "SYSTEMINVITE" is ignored, but a 102 dismisses it and shows the new one.
     */
    private fun dispatchInviteOnUi(
        eventId: Int,
        conversationType: String,
        liveRoomApplyBlind: PayloadRoomApplyBlind
    ) {
        val activity = ActivityStackManager.getInstance().getLastActivity() ?: return
        activity.runOnUiThread {
            val current = inviteDialog
            if (current != null && current.isShowing) {
                // 已有邀请弹窗时，只有同意申请或房主邀请才替换它
                if (eventId == 102 || (eventId == 106 && conversationType == "OWNERINVITE")
                ) {
                    inviteDialog!!.dismiss()
                    handleInviteResult(eventId, liveRoomApplyBlind, activity, conversationType)
                }
            } else {
                handleInviteResult(eventId, liveRoomApplyBlind, activity, conversationType)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun handleInviteResult(
        eventId: Int, liveRoomApplyBlind: PayloadRoomApplyBlind,
        activity: BaseActivity, conversationType: String
    ) {
        // Both callers pass only 102 or 106, so in practice this branch depends on the room type.
        if (liveRoomApplyBlind.liveRoomType == "TRAIN" && (eventId == 102 || (eventId == 106))
        ) {
            val title = if (eventId == 102) {
                "主播已同意您进入培训房"
            } else {
                "主播" + liveRoomApplyBlind.ownerNickName + "邀请您进入培训房"
            }
            //弹信息
            inviteDialog = AlertDialog.Builder(activity).apply {
                setContentView(R.layout.dialog_out_room_train_invite)
                setCancelable(false)
                setText(R.id.tvTitle, title)
                setOnClickListener(R.id.tvCancel) { _, dialog -> dialog.dismiss() }
                setOnClickListener(R.id.tvOk) { _: View?, dialog: AlertDialog ->
                    joinRoomByInvite(activity, liveRoomApplyBlind, inviteMode)
                    dialog.dismiss()
                }
            }.show()
        } else {
            // System-recommended invites are shown only while this preference is true, which is
            // the default when it is unset. Every other conversation type is always shown.
            val enable =
                SpUtils.getBoolean("KEY_REC_LIVE_ROOM_ALERT_DIALOG_ENABLE", true)
            //弹信息
            if (conversationType == "SYSTEMINVITE") {
                if (enable) {
                    showInviteDialog(liveRoomApplyBlind, activity, eventId, conversationType)
                }
            } else {
                showInviteDialog(liveRoomApplyBlind, activity, eventId, conversationType)
            }
        }
    }

    private fun showInviteDialog(
        liveRoomApplyBlind: PayloadRoomApplyBlind,
        activity: BaseActivity,
        eventId: Int,
        conversationType: String
    ) {
        try {
            // Skipped when the activity is finishing. Any exception from show is printed and
            // swallowed, so one failed prompt does not break message handling.
            if (!activity.isFinishing) {
                GlobalInviteDialog.newInstance(eventId, conversationType, liveRoomApplyBlind)
                    .show(activity.supportFragmentManager)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    /**
     * 邀请进房
     */

    @SuppressLint("CheckResult")
    private fun joinRoomByInvite(
        activity: Activity,
        liveRoomApplyBlind: PayloadRoomApplyBlind,
        mode: Int
    ) {
        // Any other mode returns at once, before the loading dialog appears.
        if (mode != inviteMode && mode != applyMode) {
            return
        }
        if (mode == applyMode) {
            liveRoomApplyBlind.customSelfUid = UserManager.getUid()
        }
        showLoading()
        // The server's roomType and roomName overwrite the payload's values, so the branch below
        // follows the server's type.
        requestRoomInfo(liveRoomApplyBlind.roomId).subscribe({ bean: LiveRoomInfoBean ->
            liveRoomApplyBlind.liveRoomType = bean.roomType
            liveRoomApplyBlind.roomName = bean.roomName
            dismissLoading()
            bean.customSource = "系统推荐"
            when {
                // Training rooms always open the seven-seat audience screen with only the room
                // bean, whatever the mode.
                liveRoomApplyBlind.liveRoomType == "TRAIN" -> {
                    LiveSevenForAudienceActivity.launch(activity, bean)
                }

                // In invite mode only the room bean is passed; in apply mode the payload, carrying
                // the stamped uid, goes along too.
                liveRoomApplyBlind.liveRoomType == "SEVENANGEL" || liveRoomApplyBlind.liveRoomType == "SEVENFRIEND" -> {
                    if (mode == inviteMode) {
                        LiveSevenForAudienceActivity.launch(activity, bean)
                    } else {
                        LiveSevenForAudienceActivity.launch(
                            activity,
                            bean,
                            liveRoomApplyBlind
                        )
                    }
                }

                liveRoomApplyBlind.liveRoomType == "SING" -> {
                    if (mode == inviteMode) {
                        LiveSingForAudienceActivity.launch(
                            activity,
                            bean
                        )
                    } else {
                        LiveSingForAudienceActivity.launch(
                            activity,
                            bean,
                            liveRoomApplyBlind
                        )
                    }
                }

                else -> {
                    // Any other room type, including a null one, falls through to the three-seat
                    // audience screen.
                    if (mode == inviteMode) {
                        LiveThreeForAudienceActivity.launch(
                            activity,
                            bean
                        )
                    } else {
                        LiveThreeForAudienceActivity.launch(
                            activity,
                            bean,
                            liveRoomApplyBlind
                        )
                    }
                }
            }
        }, { error: Throwable ->
            dismissLoading()
            // The server's error message is shown when present; otherwise a fixed fallback text is
            // shown.
            val msg = error.message
            if (msg.isNullOrEmpty()) {
                ToastUtils.show("直播间信息获取失败")
            } else {
                ToastUtils.show(msg)
            }
        })
    }

    /**
     * Sends roomId as the only map entry of the room-detail request and applies the shared
     * applyScheduler transformer.
     */
    private fun requestRoomInfo(roomId: String): Observable<LiveRoomInfoBean> {
        return HttpClient.get().create(RoomApi::class.java)
            .roomDetailObservable(
                mapOf("roomId" to roomId)
            )
            .compose(applyScheduler())
    }

    /**
     * The confirm action opens the couple-info page for the current user's uid so the user can end
     * the binding.
     */
    private fun showUnbindDialog() {
        val activity = ActivityStackManager.getInstance().getLastActivity() ?: return
        activity.runOnUiThread {
            KtvController.showDialog(
                activity,
                "当前已经绑定情侣关系不可上麦相亲，是否要解除情侣？",
                "解除绑定",
                confirmText = "去解除绑定"
            ) {
                LoverInfoActivity.start(activity, UserManager.getUid())
            }
        }
    }

    private fun showForbiddenDialog() {
        val activity = ActivityStackManager.getInstance().getLastActivity() ?: return
        activity.runOnUiThread {
            val current = forbiddenDialog
            // A ban dialog already on screen stops repeated ban events from stacking more dialogs.
            if (current != null && current.isShowing) {
                return@runOnUiThread
            }
            forbiddenDialog = AlertDialog.Builder(activity).apply {
                setContentView(R.layout.dialog_forbidden_fraud_for_user)
                setCancelable(false)
                // The dialog is sized to 90% of the screen width, for example 1080 px becomes 972
                // px.
                setWidth((DensityUtils.getScreenWidth() * 0.9).toInt())
                setOnClickListener(R.id.tvOk) { _, dialog -> dialog.dismiss() }
            }.create()
            forbiddenDialog?.show()
        }
    }

    private fun showLoading() {
        val lastActivity = ActivityStackManager.getInstance().getLastActivity()
        // The loading fragment attaches to whichever activity is on top at that moment, and only
        // if that activity is neither finishing nor destroyed; otherwise nothing is shown.
        if (lastActivity != null && !lastActivity.isFinishing && !lastActivity.isDestroyed) {
            if (loadingDialog == null) {
                loadingDialog = Loading()
            }
            loadingDialog?.show(
                lastActivity.supportFragmentManager,
                "GlobalLoadingDialog"
            )
        }
    }

    private fun dismissLoading() {
        // Allowing state loss lets the response callbacks dismiss after the host has saved state.
        // If nothing was ever created, the safe call makes this a no-op.
        loadingDialog?.dismissAllowingStateLoss()
    }

}
