/*
 * Shows whether the user's WeChat, phone, real-name, Alipay, ID card and bank card checks are
 * done, and sends taps on each row to the screen or flow that completes it. Status arrives through
 * the view model's authCenterData, and updateAuthStatus copies it into the flag fields and into
 * each row's label, colour and arrow. The click handlers read those flags to refuse a repeat
 * real-name check or a repeat WeChat binding. Status is requested from initObserver and again on
 * every onResume, so returning from a child screen refreshes the rows.
 */
package com.pelviza.live.blinddate.page.mine.auth

import androidx.lifecycle.ViewModelProvider
import com.permissionx.guolindev.PermissionX

import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityAuthCenterBinding
import com.pelviza.live.blinddate.entity.verify.AuthCenterBean
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.widget.ColorfulText
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R

import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils
import unnamed.WxAuthListener
import unnamed.WxAuthManager

class AuthCenterActivity : CommonActivity<ActivityAuthCenterBinding, ViewModelUser>(
    ActivityAuthCenterBinding::inflate
) {
    /**
     * ViewModelProvider scoped to this activity returns the same ViewModelUser for this activity's
     * lifetime, including across configuration changes.
     */
    override fun createViewModel(): ViewModelUser {
        return ViewModelProvider(this).get(ViewModelUser::class.java)
    }

    private var phone: String? = null
    private var alipay: String? = null
    /**
     * Starts at "-1", which never equals "1", so the WeChat tap opens the binding dialog until
     * loaded status or a successful bind sets it.
     */
    private var wechat: String? = "-1"
    /**
     * Also starts at "-1", so the real-name tap goes to the camera permission flow until loaded
     * status says "1".
     */
    private var certification: String? = "-1"

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.apply {
        title(getString(R.string.page_title_auth_center))
        showLine(false)
        backgroundColor(R.color.color_242A37)
        titleColor(R.color.white)
        leftImageRes(R.drawable.bar_arrow_back_white)
    }

    override fun initView() {
        // The ID card and bank card rows open their screens without checking status, because their
        // flags are never stored.
        ViewVisibilityUtils.setOnClick(mBinding.idCardBindContainer) {
            ActivityNavigator.startActivity(this, AuthIDCardActivity::class.java)
        }
        ViewVisibilityUtils.setOnClick(mBinding.bankCardContainer) {
            ActivityNavigator.startActivity(this, AuthBankCardActivity::class.java)
        }
        ViewVisibilityUtils.setOnClick(mBinding.liveAuthContainer) {
            // Only the exact string "1" counts as verified; any other value, including null,
            // starts the camera permission flow.
            if ("1" == certification) {
                ToastUtils.show("已经实名过啦,无需重复认证!")
            } else {
                requestCameraPermission("需要调用摄像头来完成实名认证", "RP")
            }
        }
        ViewVisibilityUtils.setOnClick(mBinding.alipayAuthContainer) {
            ActivityNavigator.openActivity(this, EditAlipayAccountActivity::class.java)
        }
        // WeChat binding runs in this order: tip dialog, then WxAuthManager authorization, then
        // model.authWeChat(code), then the reply arrives on wxBindResult, which initData observes.
        ViewVisibilityUtils.setOnClick(mBinding.wxAuthContainer) {
            if ("1" == wechat) {
                ToastUtils.show("已经绑定过微信,无需重复绑定!")
            } else {
                // 展示对话框
                val builder = AlertDialog.Builder(this)
                builder.setContentView(R.layout.dialog_band_wx_tip)
                // Not cancelable, so the dialog closes only through tvCancel or tvOk.
                builder.setCancelable(false)
                builder.setOnClickListener(R.id.tvCancel) { _, dlg ->
                    dlg.dismiss()
                }
                // The dialog is dismissed before authorize is called, so nothing of it stays on
                // screen over the WeChat authorization.
                builder.setOnClickListener(R.id.tvOk) { _, dlg ->
                    dlg.dismiss()
                    // 微信授权
                    WxAuthManager.get().authorize(
                        this@AuthCenterActivity,
                        "YOUR_WECHAT_APP_ID",
                        object : WxAuthListener {
                            override fun onSuccess(resultMap: Map<String, String>) {
                                // Only the "code" entry of the result map is read; if it is
                                // missing, a toast is shown and nothing is sent to the server.
                                val code = resultMap["code"]
                                if (code != null) {
                                    model.authWeChat(code)
                                } else {
                                    ToastUtils.show("授权失败!")
                                }
                            }

                            override fun onCancel() {
                                ToastUtils.show("微信绑定取消")
                            }

                            override fun onError() {
                                ToastUtils.show("微信绑定失败")
                            }
                        }
                    )
                }
                builder.setText(R.id.textTitle, "提示")
                // The coloured body text is filled in after create(), because the ColorfulText
                // view is reached through the built dialog; it is three pieces: grey at 14, pink
                // at 16 with the true flag, then grey at 14.
                builder.create().let { dlg ->
                    val text = dlg.findView(R.id.textContent) as ColorfulText
                    text.addText("开播和提现必须绑定本人微信，", resources.getColor(R.color.color_333333), 14)
                    text.addStyledText("请务必绑定本人微信号码，", resources.getColor(R.color.color_FF6E9C), 16, true)
                    text.addText("验证信息和微信号码不会被任何人包括平台获取和看到，感谢您的理解和支持", resources.getColor(R.color.color_333333), 14)
                    dlg.show()
                }
            }
        }
        // This tip is reachable only while the phone is unverified, since updateAuthStatus hides
        // tvPhoneIssue once phone is "1"; the customer number is formatted into the string
        // resource.
        ViewVisibilityUtils.setOnClick(mBinding.tvPhoneIssue) {
            val builder = AlertDialog.Builder(this)
            builder.setContentView(R.layout.dialog_bind_phone_tip)
            builder.setText(
                R.id.textContent, resources.getString(
                    R.string.change_phone_by_add_service, AppUserState.getCustomerNo()
                )
            )
            builder.setCancelable(false)
            builder.setOnClickListener(R.id.tvOk) { _, dlg ->
                dlg.dismiss()
            }
            builder.show()
        }
    }

    override fun initData() {
        // Each emission rewrites all six rows and the stored flags.
        model.authCenterData.observe(this) { bean ->
            updateAuthStatus(bean)
        }

        // A bind result updates only the WeChat row, and it sets wechat right away so a further
        // tap gives the "already bound" toast without waiting for a reload.
        model.wxBindResult.observe(this) { bean ->
            if ("1" == bean.pass) {
                wechat = bean.pass
                mBinding.tvWxState.text = "已绑定"
                mBinding.tvWxState.setTextColor(resources.getColor(R.color.color_9090B0))
                ViewVisibilityUtils.show(mBinding.ivWxMore)
            } else {
                // A non-empty server message appears in a one-button dialog with an empty action;
                // an empty message falls back to a generic toast.
                if (bean.message.isNotEmpty()) {
                    AngelLivePresenter.showDialog(
                        this,
                        bean.message,
                        "微信绑定失败",
                        btnCancelText = "我已知晓",
                        shouldShowCancel = false
                    ) {
                    }
                } else {
                    ToastUtils.show("微信绑定失败!")
                }
            }
        }
    }

    override fun initObserver() {
        // First status request; onResume requests it again, so the rows also refresh whenever the
        // user comes back to this screen.
        model.loadAuthCenter()
    }

    private fun requestCameraPermission(message: String, permission: String) {
        // Only the camera permission is requested; the message argument becomes the first
        // explanation text.
        val builder = PermissionX.init(this).permissions("android.permission.CAMERA")
        builder.explainReasonBeforeRequest()
        // When beforeRequest is true, the caller's message is shown with a single button; after a
        // denial, the text points to settings and offers cancel.
        builder.onExplainRequestReason { scope, deniedList, beforeRequest ->
            if (beforeRequest) {
                scope.showRequestReasonDialog(deniedList, message, "确定")
            } else {
                scope.showRequestReasonDialog(deniedList, "请在设置中开启以下权限", "确定", "取消")
            }
        }
        // Runs for permissions the system will no longer prompt for, offering to open the app's
        // settings page.
        builder.onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(deniedList, "您需要去设置中开启权限", "确定", "取消")
        }
        // The real-name screen opens only when every requested permission is granted; a partial
        // grant counts as failure.
        builder.request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                ActivityNavigator.startActivity(this@AuthCenterActivity, VolcAuthActivity::class.java)
            } else {
                ToastUtils.show("缺少必要权限，无法完成认证!")
            }
        }
    }

    /**
     * Every row follows one rule: the value "1" means done, shown in grey 9090B0 with its arrow;
     * anything else, null included, gives pink FF6E9C and hides the arrow.
     */
    private fun updateAuthStatus(data: AuthCenterBean) {
        wechat = data.wechat
        phone = data.phone
        certification = data.certification
        alipay = data.alipay

        if ("1" == data.wechat) {
            mBinding.tvWxState.text = "已绑定"
            mBinding.tvWxState.setTextColor(resources.getColor(R.color.color_9090B0))
            ViewVisibilityUtils.show(mBinding.ivWxMore)
        } else {
            mBinding.tvWxState.text = "未绑定"
            mBinding.tvWxState.setTextColor(resources.getColor(R.color.color_FF6E9C))
            ViewVisibilityUtils.hide(mBinding.ivWxMore)
        }
        // The phone row also toggles tvPhoneIssue, the opposite way to its arrow.
        if ("1" == data.phone) {
            mBinding.tvPhoneState.text = "已认证"
            mBinding.tvPhoneState.setTextColor(resources.getColor(R.color.color_9090B0))
            ViewVisibilityUtils.hide(mBinding.tvPhoneIssue)
            ViewVisibilityUtils.show(mBinding.ivMobileMore)
        } else {
            mBinding.tvPhoneState.text = "未认证"
            mBinding.tvPhoneState.setTextColor(resources.getColor(R.color.color_FF6E9C))
            ViewVisibilityUtils.show(mBinding.tvPhoneIssue)
            ViewVisibilityUtils.hide(mBinding.ivMobileMore)
        }
        if ("1" == data.certification) {
            mBinding.tvRealNameState.text = "已认证"
            mBinding.tvRealNameState.setTextColor(resources.getColor(R.color.color_9090B0))
            ViewVisibilityUtils.show(mBinding.ivRealNameMore)
        } else {
            mBinding.tvRealNameState.text = "未认证"
            mBinding.tvRealNameState.setTextColor(resources.getColor(R.color.color_FF6E9C))
            ViewVisibilityUtils.hide(mBinding.ivRealNameMore)
        }
        if ("1" == data.alipay) {
            mBinding.tvAlipayState.text = "已绑定"
            mBinding.tvAlipayState.setTextColor(resources.getColor(R.color.color_9090B0))
            ViewVisibilityUtils.hide(mBinding.tvChangeAlipay)
            ViewVisibilityUtils.show(mBinding.ivAlipayMore)
        } else {
            mBinding.tvAlipayState.text = "未绑定"
            mBinding.tvAlipayState.setTextColor(resources.getColor(R.color.color_FF6E9C))
            ViewVisibilityUtils.invisible(mBinding.tvChangeAlipay)
            ViewVisibilityUtils.hide(mBinding.ivAlipayMore)
        }
        // idCard and bankcard only drive their labels; unlike the first four values, they are not
        // kept in fields.
        if ("1" == data.idCard) {
            mBinding.tvIdCardState.text = "已绑定"
            mBinding.tvIdCardState.setTextColor(resources.getColor(R.color.color_9090B0))
            ViewVisibilityUtils.show(mBinding.ivIdCardAuthMore)
        } else {
            mBinding.tvIdCardState.text = "未绑定"
            mBinding.tvIdCardState.setTextColor(resources.getColor(R.color.color_FF6E9C))
            ViewVisibilityUtils.hide(mBinding.ivIdCardAuthMore)
        }
        if ("1" == data.bankcard) {
            mBinding.tvBankCardState.text = "已绑定"
            mBinding.tvBankCardState.setTextColor(resources.getColor(R.color.color_9090B0))
            ViewVisibilityUtils.hide(mBinding.tvChangeBank)
            ViewVisibilityUtils.show(mBinding.ivBankCardMore)
        } else {
            mBinding.tvBankCardState.text = "未绑定"
            mBinding.tvBankCardState.setTextColor(resources.getColor(R.color.color_FF6E9C))
            ViewVisibilityUtils.invisible(mBinding.tvChangeBank)
            ViewVisibilityUtils.hide(mBinding.ivBankCardMore)
        }
    }

    override fun onResume() {
        // Reloads on every resume, so the rows change after returning from the ID card, bank card,
        // Alipay or real-name screens.
        super.onResume()
        model.loadAuthCenter()
    }
}
