/*
 * Launch screen that decides where the user goes after app start. initData first passes any
 * incoming link URI to MobclickLink, whose listener stores the room id, room type and path in
 * fields. It then either shows the privacy dialog, whose buttons call checkNetworkAndStart, or
 * calls that check directly. Once a connection exists, checkProtocolAndLogin either opens the
 * login page or asks ViewModelLogin to log in by the stored uid. The view model answers through
 * LiveData observed in initObserver, and the user-info result drives navigateByUserInfo, which can
 * stack a live-room page above MainActivity. Every navigation path here finishes this activity.
 */
package com.pelviza.live.blinddate.page

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.NetworkUtils
import com.cantrowitz.rxbroadcast.RxBroadcast
import com.pelviza.live.blinddate.base.activity.BaseViewBindingActivity
import com.pelviza.live.blinddate.databinding.ActivitySplashBinding
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.live.LiveAngelForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSevenForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSingForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveThreeForAudienceActivity
import com.pelviza.live.blinddate.page.login.InviteCodeInputActivity
import com.pelviza.live.blinddate.page.login.LoginActivity
import com.pelviza.live.blinddate.page.login.PhoneLoginInputActivity
import com.pelviza.live.blinddate.page.login.ViewModelLogin
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityNavigator
import unnamed.AppManager
import unnamed.AppUserState
import unnamed.LogUtils
import unnamed.SpUtils
import unnamed.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.Disposable
import com.gyf.immersionbar.BarHide

class SplashActivity : BaseViewBindingActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate) {

    /**
     * Subscription to connectivity broadcasts, created only after the OK button of the no-network
     * dialog is tapped and null until then; onDestroy disposes it.
     */
    var disposable: Disposable? = null

    /**
     * Lazy holder, so the view model is created on the first getLoginViewModel call and is scoped
     * to this activity.
     */
    private val loginViewModelLazy = viewModels<ViewModelLogin>()
    /**
     * Deep-link data filled by deepLinkListener.onLink and read by navigateByUserInfo; while
     * linkRoomId stays empty the user lands only on MainActivity.
     */
    var linkRoomId: String = ""
    var linkRoomType: String = ""
    var linkPath: String = ""

    /**
     * Receives the results of MobclickLink.handleUMLinkURI; errors are only logged.
     */
    private val deepLinkListener = object : UMLinkListener {
        override fun onError(message: String) {
            LogUtils.log(simpleName2, message)
        }
        // For an install-time link the URI is handed back to handleUMLinkURI with this same
        // listener, so its parameters end up in onLink.
        override fun onInstall(paramMap: HashMap<String, String>?, uri: Uri?) {
            paramMap?.forEach {
            }
            uri?.let {
                MobclickLink.handleUMLinkURI(this@SplashActivity, it, this)
            }
        }

        // A null or empty uri clears linkPath. With no parameters the method returns before
        // touching the room type and id, which then keep their earlier values. A key that is
        // absent leaves its matching field unchanged.
        override fun onLink(uri: String?, paramMap: HashMap<String, String>?) {
            linkPath = if (uri.isNullOrEmpty()) "" else uri
            if (paramMap.isNullOrEmpty()) return
            if (paramMap.containsKey("linkRoomType")) {
                linkRoomType = paramMap["linkRoomType"] ?: ""
            }
            if (paramMap.containsKey("roomId")) {
                linkRoomId = paramMap["roomId"] ?: ""
            }
            paramMap.keys.forEach {
            }
        }
    }


    /**
     * Used when there is no saved uid or the protocol was not agreed; the splash is finished so it
     * is not left on the back stack.
     */
    private fun goToLogin() {
        // 进入登录页
        ActivityNavigator.startActivity(this@SplashActivity, LoginActivity::class.java)
        finishWithAnimation(0)
    }



    /**
     * Driven by the view model's loading LiveData: true shows the loading view, false hides the
     * dialog.
     */
    private fun handleLoginState(isLogin: Boolean) {
        //  正在登陆加载
        if (isLogin) {
            showLoading()
        } else {
            hideLoadingDialog()
        }
    }


    /**
     * Navigation is posted through runOnUiThread, which runs it at once when already on the main
     * thread.
     */
    private fun onUserInfoReceived(bean: UserInfoBean) {
        runOnUiThread {
            navigateByUserInfo(bean)
        }

    }



    /**
     * The user info is saved first. Checks run in order: an empty phone opens phone binding, then
     * an empty or "0" sex opens the invite-code page with the bean's invite code and activity id,
     * else the main page. Every branch ends by finishing the splash.
     */
    private fun navigateByUserInfo(bean: UserInfoBean) {
        AppUserState.saveUserInfo(bean)

        when {
            //  未绑定手机号
            bean.phone.isEmpty() -> PhoneLoginInputActivity.start(this@SplashActivity, true)

            //  性别未设置，进入邀请码页
            bean.sex.isEmpty() || bean.sex == "0" -> InviteCodeInputActivity.start(
                bean.inviteCode,
                bean.inviteActivityId,
                this@SplashActivity
            )

            //  跳转首页
            else -> {
                // A live room opens only when the id is non-empty, the path is one of four
                // audience routes and the type is one of four known values. Path and type are
                // checked separately, so the type alone picks the room: roomId "88", path
                // /liveRoom/liveThreeForAudience and type "sing" open LiveSingForAudienceActivity.
                if (linkRoomId.isNotEmpty() &&
                    (linkPath == "/liveRoom/liveThreeForAudience" ||
                            linkPath == "/liveRoom/liveSevenForAudience" ||
                            linkPath == "/liveRoom/liveSingForAudience" ||
                            linkPath == "/liveRoom/liveGoldAngelForAudience") &&
                    (linkRoomType == "three" ||
                            linkRoomType == "seven" ||
                            linkRoomType == "sing" ||
                            linkRoomType == "goldAngel")
                ) {
                    var intent: Intent
                    // The else branch can only receive "seven" here, since the condition above
                    // admits just four types.
                    when (linkRoomType) {
                        "three" -> {
                            intent = Intent(this, LiveThreeForAudienceActivity::class.java)
                        }

                        "sing" -> {
                            intent = Intent(this, LiveSingForAudienceActivity::class.java)
                        }

                        "goldAngel" -> {
                            intent = Intent(this, LiveAngelForAudienceActivity::class.java)
                        }

                        else -> {
                            intent = Intent(this, LiveSevenForAudienceActivity::class.java)
                        }
                    }
                    intent.putExtra("key_link_room_type", linkRoomType)
                    intent.putExtra("key_link_room_id", linkRoomId)
                    // startActivities places MainActivity under the live room, so backing out of
                    // the room lands on MainActivity.
                    startActivities(
                        arrayOf(
                            Intent(this@SplashActivity, MainActivity::class.java),
                            intent

                        )
                    )

                } else {
                    ActivityNavigator.startActivity(this@SplashActivity, MainActivity::class.java)
                }
            }
        }
        finishWithAnimation(0)

    }

    /**
     * Only a true value acts: after 3000 ms on valueStatus the activity finishes without opening
     * another page.
     */
    private fun finishAfterDelay(isExpired: Boolean) {
        if (isExpired) {
            valueStatus.launch {
                delay(3000)
                finish()
            }
        }
    }

    /**
     * Opens the login page and closes the splash on each failure event.
     */
    private fun redirectToLoginOnFailure(isFailed: Boolean) {
        ActivityNavigator.startActivity(this@SplashActivity, LoginActivity::class.java)
        finishWithAnimation(0)
    }

    /**
     * A false value does nothing; true clears the stored user info and only then opens login.
     */
    private fun logoutAndGoToLogin(isTokenInvalid: Boolean) {
        if (isTokenInvalid) {
            AppUserState.clearUserInfo()

            ActivityNavigator.startActivity(this@SplashActivity, LoginActivity::class.java)
            finishWithAnimation(0)
        }
    }




    /**
     * Needs both a stored uid and the saved protocol agreement, and missing either opens login.
     * Otherwise loginByUid starts, and its outcome arrives through the observers registered in
     * initObserver, not as a return value.
     */
    @SuppressLint("CheckResult")
    private fun checkProtocolAndLogin() {
        val isAgree = SpUtils.get("key_agree_user_protocol", false)
        val uid = AppUserState.getUid()
        if (uid.isNullOrEmpty() || !isAgree) {
            // This method is also reached from the connectivity subscription, so navigation is
            // routed through runOnUiThread.
            runOnUiThread {
                goToLogin()

            }
            return
        }
        getLoginViewModel().loginByUid(AppUserState.getUid())
    }

    /**
     * Without a connection, a non-cancelable dialog offers two choices: cancel exits the whole
     * app, and OK turns Wi-Fi on and waits for connectivity broadcasts. With a connection it goes
     * straight on.
     */
    @SuppressLint("CheckResult")
    private fun checkNetworkAndStart() {
        if (NetworkUtils.isConnected().not()) {
            val builder = AlertDialog.Builder(this)
            builder.setContentView(R.layout.dialog_net_open_tip)
            builder.setCancelable(false)
            builder.setOnClickListener(R.id.tv_ok) { _, dialog ->
                // 网络恢复后继续启动流程
                RxBroadcast.fromBroadcast(
                    this,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                ).doOnSubscribe {
                    // Kept so onDestroy can dispose the subscription and stop listening.
                    disposable = it
                }
                    .subscribe {
                        // Broadcasts also arrive when the network drops, so the connection is
                        // checked again, and every connected broadcast until onDestroy calls
                        // checkProtocolAndLogin.
                        if (NetworkUtils.isConnected()) {
                            checkProtocolAndLogin()
                        }
                    }
                ToastUtils.showTip(getString(R.string.text_open_wifi))
                NetworkUtils.setWifiEnabled(true)
                dialog.dismiss()
            }
            builder.setOnClickListener(R.id.tv_cancel) { _, dialog ->
                AppManager.getInstance().exitApp()
                dialog.dismiss()
            }
            builder.show()
        } else {
            checkProtocolAndLogin()
        }
    }


    private fun getLoginViewModel(): ViewModelLogin {
        return loginViewModelLazy.value
    }

    /**
     * Only launches that carry a data URI are passed to the link SDK, and the results arrive in
     * deepLinkListener.
     */
    private fun handleUmLinkIntent() {
        if (intent != null) {
            intent.data?.let { uri ->
                MobclickLink.handleUMLinkURI(this, uri, deepLinkListener)
            }
        }
    }

    /**
     * Light status-bar text plus a hidden status bar give the splash a full-screen look, and the
     * navigation bar takes dark_background.
     */
    override fun configureImmersionBar(immersionBar: ImmersionBar): ImmersionBar {
        immersionBar.statusBarDarkFont(false, 0.2f)
        immersionBar.navigationBarColor(R.color.dark_background)
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
        return immersionBar
    }


    /**
     * Each observer is tied to this activity's lifecycle, so ViewModelLogin results reach it only
     * while it is started, and a value set earlier is still delivered when observation begins.
     */
    override fun initObserver() {
        getLoginViewModel().getLoadingLiveData().observe(this) { isLogin: Boolean ->
            this.handleLoginState(isLogin)
        }

        getLoginViewModel().getToastLiveData().observe(this) { tip: String ->
            ToastUtils.show(tip)
        }

        getLoginViewModel().getUserInfoLiveData().observe(this) { bean: UserInfoBean ->
            this.onUserInfoReceived(bean)
        }

        getLoginViewModel().getDelayFinishLiveData().observe(this) { isExpired: Boolean ->
            this.finishAfterDelay(isExpired)
        }

        getLoginViewModel().getLoginFailedLiveData().observe(this) { isFailed: Boolean ->
            this.redirectToLoginOnFailure(isFailed)
        }

        getLoginViewModel().getLogoutLiveData().observe(this) { isTokenInvalid: Boolean ->
            this.logoutAndGoToLogin(isTokenInvalid)
        }
    }

    /**
     * FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when a launch reuses an existing task. In that case
     * the splash finishes and returns true, and any other launch returns false.
     */
    override fun shouldSkipInit(): Boolean {
        //  任务被带到前台时直接关闭本页
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return true
        }
        return false
    }

    override fun initView() {}
    /**
     * Link handling is started before the login flow because navigateByUserInfo later reads the
     * link fields it fills.
     */
    override fun initData() {
        handleUmLinkIntent()
        AppManager.getInstance().init()
        SpUtils.put("KEY_AUTO_JUMP_ONE_KEY_LOGIN", true)
        // Defaults to true, so a fresh install sees the privacy dialog before any network or login
        // step.
        val isNeedShowPrivacyStatement = SpUtils.get("key_first_enter_splash", true)

        if (isNeedShowPrivacyStatement) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setContentView(R.layout.layout_privacy_statement)
            // Declining stores the agreement as false, so the following network check ends in
            // goToLogin instead of a uid login, and the splash is also finished right away.
            builder.setOnClickListener(R.id.tvExit) { _, alertDialog ->
                SpUtils.put("key_first_enter_splash", true)
                SpUtils.put("key_agree_user_protocol", false)
                alertDialog.dismiss()
                checkNetworkAndStart()
                finish()
            }
            // Accepting stores the agreement as true, which checkProtocolAndLogin requires before
            // it tries a uid login.
            builder.setOnClickListener(R.id.tvOk) { _, alertDialog ->
                SpUtils.put("key_first_enter_splash", true)
                SpUtils.put("key_agree_user_protocol", true)
                alertDialog.dismiss()
                checkNetworkAndStart()
            }
            builder.create().apply {
                    val tvContent = getView(R.id.tvContent) as TextView
                    val tvContentStr = getString(R.string.text_dialog_privacy_content)
                    val spannableString = SpannableString(tvContentStr)

                    // These are fixed character offsets into text_dialog_privacy_content, so every
                    // version of that string must be at least 36 characters long or setSpan
                    // throws. If the wording changes, the coloured and clickable ranges must move
                    // with it.
                    spannableString.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.colorWhite)),
                        0,
                        18,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.purple_blue)),
                        19,
                        27,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.colorWhite)),
                        28,
                        28,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.purple_blue)),
                        29,
                        35,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.colorWhite)),
                        36,
                        tvContentStr.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    // Both clickable spans open an in-app web page titled with the matching
                    // protocol string.
                    val serviceSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(view: View) {
                            WebViewActivity.start(
                                this@SplashActivity,
                                "https://h5.app.example/agreement/service.html",
                                this@SplashActivity.getString(R.string.text_user_service_protocol)
                            )
                        }
                    }

                    val privacySpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(view: View) {
                            WebViewActivity.start(
                                this@SplashActivity,
                                "https://h5.app.example/agreement/privacy.html",
                                this@SplashActivity.getString(R.string.text_user_privacy_protocol)
                            )
                        }
                    }
                    // Clickable ranges: 19–27 opens the service agreement and 28–36 the privacy
                    // policy, both at fixed offsets under the same length precondition as the
                    // colour spans.
                    spannableString.setSpan(
                        serviceSpan,
                        19,
                        27,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        privacySpan,
                        28,
                        36,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    // Without LinkMovementMethod, the TextView would not pass taps to the
                    // ClickableSpans.
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance())
                    tvContent.setHighlightColor(
                        ContextCompat.getColor(
                            this@SplashActivity,
                            R.color.transparent
                        )
                    )//去掉背景色
                    tvContent.text = spannableString

                }.show()
        } else {
            checkNetworkAndStart()
        }
    }

    /**
     * Disposing ends the connectivity subscription, so no login check fires after the activity is
     * gone; super is called afterwards.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Link handling runs again whenever the activity receives a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleUmLinkIntent()
    }
}
