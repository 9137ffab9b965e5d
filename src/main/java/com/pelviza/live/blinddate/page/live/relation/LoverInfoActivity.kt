/*
 * Shows the couple relationship of the user whose uid arrives in the launch extras, and lets
 * either member of that couple start unbinding. start puts the uid in the extras; shouldSkipInit
 * reads it and registers with the event dispatcher; initObserver asks the view model to load the
 * status; initData observes the loverStatus and relieveLoveSuccess LiveData. renderLoverStatus
 * caches each status in loverStatus, and the click handlers read that cached value. The initiator
 * confirms unbinding in a plain dialog, while the acceptor sees a paid dialog; both call
 * relieveLove, and onUnbindResult then empties the partner's slot.
 */
package com.pelviza.live.blinddate.page.live.relation

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityLoverInfoBinding
import com.pelviza.live.blinddate.entity.lover.LoverStatus
import com.pelviza.live.blinddate.page.mine.UserHomeActivity
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator
import unnamed.AvatarUtils as AvatarPlaceholders
import unnamed.DialogUtils
import unnamed.EventDispatcher as EventBus
import unnamed.FormatUtils as TextFormatter
import unnamed.ToastUtils
import unnamed.AppUserState as UserManager
import unnamed.ViewUtils

class LoverInfoActivity : CommonActivity<ActivityLoverInfoBinding, ViewModelUser>(
    ActivityLoverInfoBinding::inflate
) {
    /**
     * Empty until shouldSkipInit reads the extra; configureBar compares it with the current user
     * id to pick the title.
     */
    private var targetUid: String = ""
    /**
     * Null until the first status arrives, so every click handler in initView does nothing before
     * then.
     */
    private var loverStatus: LoverStatus? = null

    /** 情侣等级 -> 头像边框资源 */
    fun getLevelStrokeRes(level: String): Int = when (level) {
        "1" -> R.drawable.lover_avatar_stroke_level1
        "2" -> R.drawable.lover_avatar_stroke_level2
        "3" -> R.drawable.lover_avatar_stroke_level3
        else -> 0
    }

    /** 发起者性别，用于空位的占位头像 */
    private var partnerSex: String = "0"

    override fun createViewModel(): ViewModelUser =
        ViewModelProvider(this).get(ViewModelUser::class.java)

    /**
     * This title is only the first guess; renderLoverStatus replaces it through barView once both
     * slots are filled.
     */
    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(
            if (targetUid == UserManager.getUserId()) getString(R.string.page_title_my_lover_info)
            else getString(R.string.page_title_his_lover_info)
        )
        builder.rightText("规则")
        builder.rightClickListener {
            onRuleClick(it)
        }
        return builder
    }

    fun onRuleClick(view: View) {
        // The current token is appended as a query parameter, so the page sees which user is
        // asking.
        WebViewActivity.startWithUrl(
            this,
            "https://h5.example/agreement/loveRule.html?userToken=${UserManager.getToken()}",
            ""
        )
    }

    /**
     * The handlers read loverStatus at click time, not when they are registered, so they always
     * act on the latest rendered status.
     */
    override fun initView() {
        ViewUtils.onClick(binding.tvUnbind) {
            val lover = loverStatus ?: return@onClick
            // An empty loveId means there is no relationship record, and the click is ignored.
            if (lover.loveId.isNotEmpty()) {
                val from = lover.initiator
                val to = lover.acceptor
                // The current user is the initiator, so unbinding needs only a confirmation.
                if (from.userId.isNotEmpty() && from.userId == UserManager.getUserId()) {
                    // initiator is me, show confirm dialog
                    DialogUtils.showConfirm(
                        this,
                        "确认与 TA 解除情侣关系?",
                        "解除绑定"
                    ) {
                        // The !! holds because loverStatus was non-null at the check above and is
                        // only ever assigned non-null values.
                        model.relieveLove(loverStatus!!.loveId)
                    }
                } else if (to.userId.isNotEmpty() && to.userId == UserManager.getUserId()) {
                    val feeText = "解除(${lover.releasePrice}玫瑰)"
                    // goodUserId is preferred; for example, goodUserId "888" with userId "1024"
                    // shows "ID 888".
                    val uid = from.goodUserId.ifEmpty { from.userId }
                    // The first run configures and builds the dialog; the second runs on the built
                    // dialog to reach its headView before showing it.
                    AlertDialog.Builder(this)
                        .run {
                            setLayoutRes(R.layout.dialog_pay_unbind_lover)
                            // Back and outside taps can't close it, so only tvCancel or tvOk end
                            // the dialog.
                            setCancelable(false)
                            setText(R.id.tvNickName, from.nickName)
                            setText(R.id.tvUid, TextFormatter.format("ID %s", uid))
                            setText(R.id.tvOk, feeText)
                            setClickListener(R.id.tvCancel) { _, dialog ->
                                dialog.dismiss()
                            }
                            setClickListener(R.id.tvOk) { _, dialog ->
                                dialog.dismiss()
                                model.relieveLove(loverStatus!!.loveId)
                            }
                            build()
                        }.run {
                            val headView = getView(R.id.headView) as HeadView
                            // An empty avatarUrl falls back to a placeholder chosen by the
                            // initiator's sex.
                            if (from.avatarUrl.isNotEmpty()) headView.setHeadUrl(from.avatarUrl)
                            else headView.setHeadUrl(AvatarPlaceholders.placeholderForSex(from.sex))
                            show()
                        }
                }
            }
        }
        // A slot without a userId is an empty seat, so tapping it opens no home page.
        ViewUtils.onClick(binding.fromHeadView) {
            loverStatus?.let {
                if (it.initiator.userId.isNotEmpty()) {
                    UserHomeActivity.start(it.initiator.userId, this, true)
                }
            }
        }
        ViewUtils.onClick(binding.toHeadView) {
            loverStatus?.let {
                if (it.acceptor.userId.isNotEmpty()) {
                    UserHomeActivity.start(it.acceptor.userId, this, true)
                }
            }
        }
    }

    override fun initData() {
        // Both observers are bound to this activity's lifecycle, so results arriving after destroy
        // are not delivered.
        model.loverStatus.observe(this) { status -> renderLoverStatus(status) }
        model.relieveLoveSuccess.observe(this) { success -> onUnbindResult(success) }
    }

    override fun shouldSkipInit(): Boolean {
        EventBus.getDefault().register(this)
        // An empty extra toasts and exits the page, but the value returned still comes from super.
        targetUid = intent.getStringExtra(KEY_USER_ID) ?: ""
        if (targetUid.isEmpty()) {
            ToastUtils.toast("参数异常")
            exitPage()
        }
        return super.shouldSkipInit()
    }

    override fun initObserver() {
        // The result reaches renderLoverStatus through the observer set up in initData.
        model.loadLoverStatus(targetUid)
    }

    /**
     * Redraws both slots, the bar title and the unbind button from one status, and caches that
     * status for the click handlers.
     */
    private fun renderLoverStatus(status: LoverStatus) {
        loverStatus = status
        val from = status.initiator
        // Determine if there is someone
        if (from.userId.isNotEmpty() || from.goodUserId.isNotEmpty()) {
            binding.fromHeadView.setAvatar(from.avatarUrl, getLevelStrokeRes(status.level))
            binding.tvFromNickName.text = from.nickName
            // Kept so that an empty acceptor slot gets a placeholder matching the initiator's sex;
            // if the initiator slot is empty, the previous value stays, starting from "0".
            partnerSex = from.sex
            ViewUtils.visible(binding.containerFromUid)
            // With a goodUserId the big good-id view shows it and the plain ID text is hidden;
            // otherwise the good-id view is given "" and tvFromId shows "ID：" followed by userId.
            if (from.goodUserId.isNotEmpty()) {
                ViewUtils.gone(binding.tvFromId)
                binding.fromGoodIdView.setupDataBigSize(from.goodUserId)
                binding.tvFromId.setText("")
            } else {
                ViewUtils.visible(binding.tvFromId)
                binding.fromGoodIdView.setupDataBigSize("")
                binding.tvFromId.text = "ID：${from.userId}"
            }
        } else {
            ViewUtils.gone(binding.containerFromUid)
            ViewUtils.visible(binding.tvFromId)
            binding.tvFromId.setText("")
        }
        val to = status.acceptor
        // Unlike the initiator slot, this one counts as filled only when userId is set.
        if (to.userId.isNotEmpty()) {
            binding.toHeadView.setAvatar(to.avatarUrl, getLevelStrokeRes(status.level))
            binding.tvToNickName.text = to.nickName
            ViewUtils.visible(binding.containerToUid)
            if (to.goodUserId.isNotEmpty()) {
                ViewUtils.gone(binding.tvToId)
                binding.toGoodIdView.setupDataBigSize(to.goodUserId)
                binding.tvToId.setText("")
            } else {
                ViewUtils.visible(binding.tvToId)
                binding.toGoodIdView.setupDataBigSize("")
                binding.tvToId.text = "ID：${to.userId}"
            }
        } else {
            ViewUtils.gone(binding.containerToUid)
            binding.tvToNickName.text = "虚位以待"
            binding.tvToId.setText("")
            binding.toHeadView.setPlaceholderAvatar(
                AvatarPlaceholders.placeholderForSex(partnerSex), getLevelStrokeRes(status.level)
            )
        }
        // Check if is my lover
        if (from.userId.isNotEmpty() && to.userId.isNotEmpty()
            && (from.userId == UserManager.getUserId() || to.userId == UserManager.getUserId())
        ) {
            barView?.setTitle("我的情侣")
            ViewUtils.visible(binding.tvUnbind)
            if (status.loveStatus == "RELIEVELOVING") {
                ViewUtils.enable(binding.tvUnbind)
                binding.tvUnbind.isSelected = true
            } else {
                ViewUtils.disable(binding.tvUnbind)
                binding.tvUnbind.isSelected = false
            }
            // The current user's own nickname is replaced with "我".
            if (from.userId == UserManager.getUserId()) binding.tvFromNickName.text = "我"
            if (to.userId == UserManager.getUserId()) binding.tvToNickName.text = "我"
        } else if (from.userId.isNotEmpty() && to.userId.isNotEmpty()) {
            barView?.setTitle("TA的情侣")
            ViewUtils.gone(binding.tvUnbind)
        } else {
            ViewUtils.gone(binding.tvUnbind)
        }
    }

    /**
     * Hides the unbind button, clears the stored love id, and resets whichever slot holds the
     * partner, using the cached status to tell the sides apart.
     */
    private fun onUnbindResult(success: Boolean) {
        binding.tvUnbind.isSelected = false
        ViewUtils.disable(binding.tvUnbind)
        ViewUtils.gone(binding.tvUnbind)
        ToastUtils.toast("解除绑定成功")
        UserManager.setLoveId("")
        loverStatus?.let { status ->
            val from = status.initiator
            val to = status.acceptor
            if (from.userId.isNotEmpty() && from.userId == UserManager.getUserId()) {
                // The placeholder uses the current user's sex and stroke 0, so the emptied slot
                // shows no level frame.
                binding.toHeadView.setPlaceholderAvatar(
                    AvatarPlaceholders.placeholderForSex(UserManager.getSex()), 0
                )
                binding.tvToNickName.text = "虚位以待"
                binding.tvToId.text = ""
                ViewUtils.gone(binding.containerToUid)
                binding.toGoodIdView.setupDataBigSize("")
            } else if (to.userId.isNotEmpty() && to.userId == UserManager.getUserId()) {
                binding.fromHeadView.setPlaceholderAvatar(
                    AvatarPlaceholders.placeholderForSex(UserManager.getSex()), 0
                )
                binding.tvFromNickName.text = "虚位以待"
                binding.tvFromId.text = ""
                ViewUtils.gone(binding.containerFromUid)
                binding.fromGoodIdView.setupDataBigSize("")
            }
        }
    }

    override fun onDestroy() {
        // This pairs with the registration in shouldSkipInit, so the dispatcher no longer holds a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    companion object Launcher {
        private const val KEY_USER_ID: String = "key_user_id"

        /**
         * The uid stored under KEY_USER_ID is the value shouldSkipInit reads back.
         */
        fun start(activity: Activity, uid: String) {
            val extras = Bundle()
            extras.putString(KEY_USER_ID, uid)
            ActivityNavigator.start(activity, LoverInfoActivity::class.java, extras)
        }
    }
}
