/*
 * Runs the login screen. Phone login is gated by an agreement checkbox, and ticking it stores the
 * agreement flags in SpUtils and asks the application to initialise its SDKs. Login then goes
 * through a one-key flow built on the gateway auth SDK's PhoneNumberAuthHelper, with a custom XML
 * layout and UI config. When there is no helper, it goes straight to PhoneLoginInputActivity and
 * carries the stored unionId. Results arrive from the view model's LiveData and from LiveEventBus
 * keys: status "1" leads to MainActivity or invite code entry, and any other status gets an
 * account-status dialog. Intent extras can show offline or banned notices on entry, and stored
 * flags decide whether one-key login starts by itself.
 */
package com.pelviza.live.blinddate.page.login

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.pelviza.live.blinddate.CustomApplication
import com.pelviza.live.blinddate.base.activity.BaseViewBindingActivity
import com.pelviza.live.blinddate.databinding.ActivityLoginBinding
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.njtonggong.ruhuo.live.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AngelLivePresenter
import unnamed.ActivityNavigator
import unnamed.AppUserState
import unnamed.DensityUtils
import unnamed.LiveEventBusHelper
import unnamed.LogUtils
import unnamed.SpUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

class LoginActivity : BaseViewBindingActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate) {

    /**
     * ARGB with alpha 00, so the status bar is fully transparent over the dark root background set
     * in initData.
     */
    override val statusBarColor: String get() {
        return "#00000000"
    }

    /**
     * Empty until a loginResult without phone or userId supplies its unionid; goToPhoneLogin
     * forwards it under "keyWeChatLoginWithUnionId".
     */
    private var unionId: String = ""

    /**
     * Nullable, and every use is null-safe; startOneKeyLogin takes the plain phone login path
     * whenever it is null.
     */
    private var authHelper: PhoneNumberAuthHelper? = null

    private val viewModel: ViewModelLogin by viewModels()

    /**
     * Held only so onDestroy can dismiss it; bannedNoticeDialog below works the same way.
     */
    private var offlineNoticeDialog: AngelLivePresenter.Companion? = null

    private var bannedNoticeDialog: AngelLivePresenter.Companion? = null

    //开始一键登录
    private fun startOneKeyLogin() {
        // The loading dialog shown here is hidden by goToPhoneLogin, or by the view model's
        // loadingState later.
        showLoading()
        if (authHelper == null) {
            goToPhoneLogin()
        } else {
            // The environment check runs before configureAuthPage, which ends by requesting the
            // login token.
            authHelper?.checkEnvAvailable(2)
            configureAuthPage()
        }
    }

    /**
     * Callers have already put the same key; the important step is the application-level SDK
     * initialisation after agreement.
     */
    private fun recordAgreementAndInit() {
        SpUtils.put("key_agree_user_protocol", true)
        (application as CustomApplication).initSdksAfterAgreement()
    }

    //配置阿里一键登录界面
    private fun configureAuthPage() {
        authHelper?.run {
            // Clears configs from any earlier call before adding new ones, so repeated one-key
            // attempts do not stack layouts.
            removeAuthRegisterXmlConfig()
            removeAuthRegisterViewConfig()

            // 竖屏,自适应显示
            var orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            // Exactly API 26 uses SCREEN_ORIENTATION_BEHIND; every other version gets sensor
            // portrait, and the value goes to setScreenOrientation below.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
            }

            // The custom layout supplies its own back and switch buttons, wired up once the SDK
            // inflates the view.
            addAuthRegisterXmlConfig(
                    AuthRegisterXmlConfig.Builder()
                            .setLayout(R.layout.activity_phone_login_authorize, object : AbstractPnsViewDelegate() {
                                override fun onViewCreated(view: View) {

                                    val backButton = view.findViewById<View>(R.id.btn_back)
                                    backButton.run {
                                        ViewVisibilityUtils.setOnClick(this) {
                                            // Clearing this flag stops initData from jumping
                                            // straight into one-key login on the next visit.
                                            SpUtils.put("KEY_AUTO_JUMP_ONE_KEY_LOGIN", false)
                                            authHelper?.quitLoginPage()
                                        }
                                    }


                                    // Opens phone login first, then closes the auth page, so the
                                    // user lands on the input screen.
                                    view.findViewById<View>(R.id.tvSwitch).apply {
                                        ViewVisibilityUtils.setOnClick(this) {
                                            goToPhoneLogin()
                                            authHelper?.quitLoginPage()
                                        }
                                    }

                                }
                            }).build())

            // UI click events from the auth page are only logged, never acted on.
            setUIClickListener { code: String?, context: Context?, jsonString: String? ->
                logAuthResult(code, context, jsonString)
            }

            // Privacy starts unchecked (setPrivacyState false), so the user must tick the SDK
            // checkbox again. The built-in switch-account button is hidden, and the layout's
            // tvSwitch does that job.
            setAuthUIConfig(
                    AuthUIConfig.Builder()
                            .setAppPrivacyOne(getString(R.string.text_service_protocol_content), "https://h5.example/agreement/service.html")
                            .setAppPrivacyTwo(getString(R.string.text_privacy_protocol_content), "https://h5.example/agreement/privacy.html")
                            .setAppPrivacyColor(resources.getColor(R.color.color_999999), resources.getColor(R.color.color_124FE6))
                            .setPrivacyOffsetY_B(15)
                            .setPrivacyTextSizeDp(11)
                            .setPrivacyBefore(getString(R.string.text_login_means_agree_protocol))
                            .setProtocolGravity(Gravity.CENTER_HORIZONTAL)
                            .setVendorPrivacyPrefix("《")
                            .setVendorPrivacySuffix("》")
                            .setProtocolLayoutGravity(Gravity.START)
                            .setSwitchAccHidden(true)
                            .setSwitchAccText(getString(R.string.text_login_by_other_phone)) // 切换账号按钮文案。
                            .setSwitchAccTextColor(resources.getColor(R.color.color_333333))
                            .setSwitchAccTextSizeDp(16)
                            .setSwitchOffsetY_B(84)
                            .setLogBtnText(getString(R.string.text_one_key_login))
                            .setLogBtnTextColor(resources.getColor(R.color.white))
                            .setLogBtnTextSizeDp(16)
                            .setLogBtnWidth(304)
                            .setLogBtnHeight(46)
                            .setLogBtnBackgroundDrawable(resources.getDrawable(R.drawable.shape_gradient_common_btn_fd6ef4_ce5fff_round_28))
                            .setLogBtnOffsetY_B(202)
                            .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                            .setNumberColor(resources.getColor(R.color.color_333333))
                            .setNumberSizeDp(26)
                            .setNumFieldOffsetY_B(295)
                            .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                            .setSloganText(getString(R.string.text_auth_by_aliyun))
                            .setSloganTextColor(resources.getColor(R.color.color_999999))
                            .setSloganTextSizeDp(12)
                            .setSloganOffsetY_B(272)
                            .setSloganHidden(false)
                            .setLightColor(true)
                            .setStatusBarColor(resources.getColor(R.color.transparent))
                            .setStatusBarHidden(true)
                            .setStatusBarUIFlag(1)

                            .setNavText("")
                            .setNavColor(resources.getColor(R.color.transparent))
                            .setWebNavColor(resources.getColor(R.color.transparent))
                            .setWebNavTextColor(resources.getColor(R.color.color_333333))
                            .setWebNavTextSizeDp(19)
                            .setWebNavReturnImgPath("bar_arrow_back_black")
                            .setNavHidden(true)

                            .setNavColor(resources.getColor(R.color.transparent))
                            .setNavReturnHidden(false)
                            .setNavReturnImgPath("bar_arrow_back_black")
                            .setNavReturnImgHeight(48)
                            .setNavReturnImgWidth(48)

                            .setNavColor(resources.getColor(R.color.transparent))
                            .setLogoHidden(true)
                            .setLogoImgPath("icon_login_virtual_users")
                            .setPrivacyState(false)
                            .setCheckboxHidden(false)
                            .setUncheckedImgPath("icon_protocol_uncheck")
                            .setCheckedImgPath("icon_protocol_check")
                            .setAuthPageActIn("enter_right_anim", "exit_left_anim")
                            .setAuthPageActOut("enter_left_anim", "exit_right_anim")
                            .setScreenOrientation(orientation)
                            .setPageBackgroundDrawable(resources.getDrawable(R.color.dark_background))
                            .setLogBtnBackgroundPath("login_btn_bg")
                            .create()
            )

            // Requests the token with a 5000 ms, that is five second, timeout.
            getLoginToken(this@LoginActivity, 5000)
        }
    }


    /**
     * context is unused; only the code and JSON payload are logged.
     */
    private fun logAuthResult(code: String?, context: Context?, jsonString: String?) {
        LogUtils.debug(simpleName2, "code=${code},jsonString=${jsonString}")
    }


    /**
     * Builds the dialog for accounts whose status is not "1". Status "0" gets a recovery prompt
     * with a visible cancel button, and its OK calls recoverAccount. Any other status gets a
     * notice whose OK only dismisses.
     */
    private fun showAccountStatusDialog(bean: UserInfoBean) {
        val content: String
        val cancelText: String?
        if (bean.status == "0") {
            content = getString(R.string.text_is_recorvery_account)
            cancelText = getString(R.string.text_recorvery)
        } else {
            content = getString(R.string.text_account_canceled)
            cancelText = getString(R.string.text_known)
        }

        // Not cancelable, so the user must pick one of the buttons.
        AlertDialog.Builder(this).apply {
            setLayout(R.layout.dialog_account_cancel)
            // 90% of screen width; for example a 1080 px screen gives a 972 px dialog.
            setWidth((DensityUtils.getScreenWidth() * 0.9).toInt())
            setCancelable(false)
            setOnClickListener(R.id.tvOk) { _, dialog ->
                if (bean.status == "0") {
                    //恢复账号
                    viewModel.recoverAccount()
                }
                dialog.dismiss()
            }

            setOnClickListener(R.id.tvCancel) { _, dialog ->
                dialog.dismiss()
            }
        }.create().apply {
            val tvCancel = getView(R.id.tvCancel) as TextView
            val tvOk = getView(R.id.tvOk) as TextView
            val tvContent = getView(R.id.tvContent) as TextView
            // The OK button shows the label chosen above, e.g. the recover text when status is
            // "0".
            tvOk.text = cancelText
            tvContent.text = content
            if (bean.status == "0") {
                //显示取消按钮
                ViewVisibilityUtils.show(tvCancel)

            } else {
                ViewVisibilityUtils.hide(tvCancel)

            }
            show()
        }
    }


    //跳转手机号登录界面
    private fun goToPhoneLogin() {
        // Hides the loading shown by startOneKeyLogin before leaving this screen.
        hideLoadingDialog()
        val bundle = Bundle()
        bundle.putString("keyWeChatLoginWithUnionId", unionId)
        ActivityNavigator.startActivity(this@LoginActivity, PhoneLoginInputActivity::class.java, bundle)
    }

    /**
     * Both ivProtocol and tvRead toggle the same checkbox. Only ivProtocol saves agreement and
     * triggers SDK init; tvRead changes just key_first_enter_login.
     */
    override fun initView() {
        ViewVisibilityUtils.setOnClick(binding.ivProtocol) {
            // Checking marks login and splash as no longer first entry and records agreement.
            // Unchecking revokes agreement and marks login as first entry again.
            binding.ivProtocol.isSelected = !binding.ivProtocol.isSelected
            if(binding.ivProtocol.isSelected) {
                //同意 不是第一次进入
                SpUtils.put("key_first_enter_login", false)
                SpUtils.put("key_first_enter_splash", false)
                SpUtils.put("key_agree_user_protocol", true)
                recordAgreementAndInit()
                onProtocolAccepted()
            } else {
                SpUtils.put("key_agree_user_protocol", false)
                SpUtils.put("key_first_enter_login", true)
            }
        }

        ViewVisibilityUtils.setOnClick(binding.tvRead) {
            binding.ivProtocol.isSelected = !binding.ivProtocol.isSelected
            if(binding.ivProtocol.isSelected) {
                //同意 不是第一次进入
                SpUtils.put("key_first_enter_login", false)
            } else {
                SpUtils.put("key_first_enter_login", true)
            }
        }


        //手机号登录
        ViewVisibilityUtils.setOnClick(binding.tvPhoneLogin) {
            // The checkbox state, not the stored flag, decides. Unticked shows a toast and nothing
            // else; ticked re-records agreement and starts one-key login.
            if (binding.ivProtocol.isSelected) {
                //同意
                SpUtils.put("key_agree_user_protocol", true)
                SpUtils.put("key_first_enter_login", false)
                SpUtils.put("key_first_enter_splash", false)
                recordAgreementAndInit()
                startOneKeyLogin()
            } else {
                ToastUtils.show(getString(R.string.text_agree_service_privacy_protocol))
            }
        }

        //服务协议
        ViewVisibilityUtils.setOnClick(binding.tvProtocol) {
            WebViewActivity.startWithUrl(this@LoginActivity, "https://h5.example/agreement/service.html", getString(R.string.text_user_service_protocol))
        }

        //隐私政策
        ViewVisibilityUtils.setOnClick(binding.tvPrivacy) {
            WebViewActivity.startWithUrl(this@LoginActivity, "https://h5.example/agreement/privacy.html", getString(R.string.text_user_privacy_protocol))
        }
    }

    override fun initObserver() {
        // One LiveData drives the shared loading dialog both ways.
        viewModel.loadingState().observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoadingDialog()
            }
        }
        viewModel.toastMessage().observe(this) {
            ToastUtils.show(it)
        }

        // Any value on this key closes the auth page, detaches the auth listener from this
        // activity, and finishes.
        LiveEventBusHelper.get<String>("key_finish_login_page").observe(this) {
            authHelper?.quitLoginPage()
            authHelper?.setAuthListener(null)
            finish()
        }


        // An empty message skips the toast, but the auth page is still closed.
        LiveEventBusHelper.get<String>("KEY_ONE_KEY_LOGIN_FAIL").observe(this) {
            runOnUiThread {
                if (it.isNotEmpty()) {
                    ToastUtils.show(it)
                }
                authHelper?.quitLoginPage()
            }

        }

        // Saves the user first, whatever the status.
        LiveEventBusHelper.getWithType("userInfoBean", UserInfoBean::class.java).observe(this) { bean ->

            runOnUiThread {
                AppUserState.saveUserInfo(bean)
                // Status "1" is a usable account: sex "" or "0" goes to invite code entry, and
                // e.g. "1" goes to MainActivity. Both paths close the auth page and finish this
                // activity.
                if (bean.status == "1") {
                    if (bean.sex.isNotEmpty() && bean.sex != "0") {
                        ActivityNavigator.startActivity(this, MainActivity::class.java)
                    } else {
                        InviteCodeInputActivity.start(bean.inviteCode, bean.inviteActivityId, this)
                    }
                    authHelper?.quitLoginPage()
                    finish()
                } else {
                    // Closes the auth page, then waits 500 ms before showing the status dialog on
                    // this activity.
                    authHelper?.quitLoginPage()
                    statusConfig.launch {
                        delay(500)
                        showAccountStatusDialog(bean)
                    }
                }
            }
        }

       // Complete login data needs both phone and userId to be non-empty.
       viewModel.loginResult().observe(this) {
           runOnUiThread {
               if (it.phone.isNotEmpty() && it.userId.isNotEmpty()) {
                   AppUserState.saveUserInfo(it)
                   if (it.status == "1") {
                       if (it.sex.isNotEmpty() && it.sex != "0") {
                           ActivityNavigator.startActivity(this, MainActivity::class.java)
                       } else {
                           InviteCodeInputActivity.start(it.inviteCode, it.inviteActivityId, this)
                       }
                       // Unlike the event path above, this path does not call quitLoginPage before
                       // finishing.
                       finishWithAnimation(0)

                   } else {
                       showAccountStatusDialog(it)
                   }
               } else {
                   // No phone or userId: keep the unionid and continue with one-key login. For
                   // example, phone "" with unionid "abc" makes unionId "abc", which
                   // goToPhoneLogin later forwards.
                   unionId = it.unionid
                   startOneKeyLogin()

               }
           }
        }


        // Only true schedules the close; it finishes 3000 ms later through statusConfig.launch.
        // False is ignored.
        viewModel.finishEvent().observe(this) {
            if (it) {
                statusConfig.launch {
                    delay(3000)
                    finish()
                }
            }
        }

    }

    override fun initData() {
        val drawable = resources.getDrawable(R.color.dark_background)
        setRootBackground(drawable)
        // Both extras default to false, so a plain launch shows no notice.
        val showOffline = intent.getBooleanExtra("key_show_account_offline_dialog", false)
        val showBanned = intent.getBooleanExtra("key_show_account_against_rule_dialog", false)
        if (showOffline) {
            AngelLivePresenter.showNoticeDialog(
                this,
                getString(R.string.text_kickout_offline_notice),
                getString(R.string.title_text_offline_notice),
                getString(R.string.text_known), true
            ) {

            }
            offlineNoticeDialog = AngelLivePresenter
        }

        if (showBanned) {
            AngelLivePresenter.showNoticeDialog(
                this,
                getString(R.string.text_content_banned_notice),
                getString(R.string.text_banned_notice),
                getString(R.string.text_known), true
            ) {

            }
            bannedNoticeDialog = AngelLivePresenter
        }


        // key_first_enter_splash defaults to true. While it is true the box starts unticked even
        // if agreement was stored; once it is false, the box mirrors the stored agreement.
        val isAgreePrivacy = SpUtils.get("key_agree_user_protocol", false)
        val firstEnterSplash = SpUtils.get("key_first_enter_splash", true)
        binding.ivProtocol.isSelected = if(firstEnterSplash)  false else isAgreePrivacy

        if(binding.ivProtocol.isSelected) {
            //同意了
            onProtocolAccepted()
            // Auto start needs three things: not a first splash entry, the auto-jump flag set, and
            // no banned notice on screen. An offline notice does not block it.
            val autoLogin = SpUtils.get("KEY_AUTO_JUMP_ONE_KEY_LOGIN", false)
            //判断是否是第一次进入协议，不是就直接走登录流程
            if (!firstEnterSplash && autoLogin && !showBanned) {
                startOneKeyLogin()
            }
        }

    }

    private fun onProtocolAccepted() {
    }

    /**
     * Dismisses any notice dialogs and detaches the auth listener before the base teardown.
     */
    override fun onDestroy() {
        offlineNoticeDialog?.dismiss()
        bannedNoticeDialog?.dismiss()
        authHelper?.setAuthListener(null)
        super.onDestroy()
    }
}
