/*
 * Runs a settings screen that shows the app version and update state, three privacy switches and
 * the call price, and links to sub-pages, web agreements and logout. The switch flags are held as
 * strings in guardHidden, oneToOneRoomStatus and privateChatStatus, and the price as three ints.
 * onResume asks ViewModelUser for the common switch record, and the commonSwitchResult observer
 * copies it into these fields and the views. A tap on a switch updates its field and label, then
 * sends the new value through the view model, whose reply observer redraws that same switch. The
 * same fields are passed to SettingSwitchActivity and LiveCallPriceConfigActivity when their rows
 * are tapped.
 */
package com.pelviza.live.blinddate.page.setting

import android.content.Intent
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivitySettingBinding
import com.pelviza.live.blinddate.entity.CommonSwitchBean
import com.pelviza.live.blinddate.page.live.AudioConfigActivity
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.njtonggong.ruhuo.live.R
import androidx.lifecycle.ViewModelProvider
import java.io.File
import unnamed.ActivityNavigator
import unnamed.ApiProvider
import unnamed.AppUserState
import com.blankj.utilcode.util.AppUtils
import unnamed.ChannelUtils
import io.reactivex.disposables.Disposable
import unnamed.FormatUtils
import unnamed.LogoutManager
import unnamed.SpUtils
import unnamed.ToastUtils
import unnamed.UpdateManager
import unnamed.ViewVisibilityUtils
import unnamed.ViewVisibilityUtils.setOnClick

class SettingActivity : CommonActivity<ActivitySettingBinding, ViewModelUser>(ActivitySettingBinding::inflate) {

    /**
     * Read from SpUtils in initObserver. Only 1 makes the update row start a download; any other
     * value shows a toast instead.
     */
    private var updateFlag = 0

    /**
     * Set by the download callback and used by installApk, which onActivityResult can call again
     * later.
     */
    private var apkFile: File? = null

    private var disposable: Disposable? = null

    /**
     * Server flags kept as strings. These defaults are what the sub-pages receive if a row is
     * tapped before commonSwitchResult arrives. For guardHidden, "1" means hidden, so it is the
     * reverse of the guard switch's checked state.
     */
    private var guardHidden = "0"

    private var oneToOneRoomStatus = "0"

    private var privateChatStatus = "1"

    /**
     * Call price bounds and current value. They are passed in the order min, max, current to
     * LiveCallPriceConfigActivity.
     */
    private var maxOneToOnePrice = 80

    private var minOneToOnePrice = 20

    private var oneToOnePrice = 60

    override fun createViewModel(): ViewModelUser =
        ViewModelProvider(this).get(ViewModelUser::class.java)

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.apply {
        title(getString(R.string.page_title_setting))
        backgroundColor(R.color.color_242A37)
        titleColor(R.color.white)
        leftImageRes(R.drawable.bar_arrow_back_white)
        showLine(false)
    }

    private fun showAppVersion() {
        val appVersionName = AppUtils.getAppVersionName()
        // Non-release environments get a suffix, and the channel is always added after its own
        // dash. For example, version 1.2.3 on DEV with channel abc ends in v1.2.3-d-abc, and on
        // any other environment it ends in v1.2.3-abc.
        val suffix = when (ApiProvider.getInstance().environment) {
            ApiProvider.Environment.PRE_RELEASE -> "-p"
            ApiProvider.Environment.DEV -> "-d"
            else -> {
                ""
            }
        }
        val channel = ChannelUtils.getChannel()
        mBinding.tvAppVersion.text = FormatUtils.format("如火v%s%s%s", appVersionName, suffix, "-${channel}")
    }

    override fun initView() {
        mBinding.llAudio.setOnClick { ActivityNavigator.launch(this, AudioConfigActivity::class.java) }
        mBinding.llPrivacySwitch.setOnClick { SettingSwitchActivity.start(this, guardHidden, oneToOneRoomStatus, privateChatStatus) }
        mBinding.llCallPrice.setOnClick { LiveCallPriceConfigActivity.start(this, minOneToOnePrice, maxOneToOnePrice, oneToOnePrice) }
        mBinding.switchGuard.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            // Checked means shown, so the flag is inverted: checked stores "0" and unchecked
            // stores "1".
            if (isChecked) {
                guardHidden = "0"
                mBinding.tvGuard.text = "守护展示"
            } else {
                mBinding.tvGuard.text = "守护隐藏"
                guardHidden = "1"
            }
            model.hideUserGuard(guardHidden)
        }
        mBinding.switchOneToOne.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            // Here checked stores "1", the do-not-disturb state, which updateOneToOneUi maps back
            // to checked.
            if (isChecked) {
                oneToOneRoomStatus = "1"
                mBinding.tvOneToOne.text = "通话勿扰"
            } else {
                oneToOneRoomStatus = "0"
                mBinding.tvOneToOne.text = "允许通话"
            }
            model.switchLiveCallDisturb(oneToOneRoomStatus)
        }
        mBinding.switchPrivateChat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            // Checked stores "1", which matches updatePrivateChatUi, where "1" checks the switch.
            if (isChecked) {
                privateChatStatus = "1"
                mBinding.tvPrivateChat.text = "允许非好友私聊"
            } else {
                privateChatStatus = "0"
                mBinding.tvPrivateChat.text = "不允许非好友私聊"
            }
            model.switchPrivateChat(privateChatStatus)
        }
        mBinding.tvLogout.setOnClick { LogoutManager.getInstance().logout(toLoginPage = true) }
        mBinding.llAboutUs.setOnClick { ActivityNavigator.navigateTo(this, AboutUsActivity::class.java) }
        mBinding.llCheckUpdate.setOnClick { 
            // The callback saves the file before installing, so onActivityResult can retry the
            // install with the same file.
            if (updateFlag == 1) {
                UpdateManager.with(this).apply {
                    download { file, _ ->
                        apkFile = file
                        installApk()
                    }
                }
            } else {
                ToastUtils.show("当前已是最新!")
            }
        }

        mBinding.llPrivacy.setOnClick {
            WebViewActivity.startWithUrl(this, "https://h5.app.example/agreement/privacy.html", "用户隐私协议")
        }

        mBinding.llUserProtocol.setOnClick {
            WebViewActivity.startWithUrl(this, "https://h5.app.example/agreement/service.html", "用户服务协议")
        }

        mBinding.llBlack.setOnClick { ActivityNavigator.navigateTo(this, BlackListActivity::class.java) }
        mBinding.llAccountSafe.setOnClick { ActivityNavigator.navigateTo(this, AccountSafeActivity::class.java) }
        mBinding.llMoneySafe.setOnClick {
            WebViewActivity.startWithUrl(this, "https://h5.app.example/agreement/safetyGuide.html ", "防骗指南")
        }

    }

    /**
     * Any value other than "1" counts as shown. Hiding clears the guarded nickname locally, while
     * showing refetches short user info so the shortUserInfo observer refills the decoration
     * fields. This method does not write guardHidden; its callers set it first.
     */
    private fun updateGuardUi(bean: CommonSwitchBean) {
        if (bean.guardStrokeDecorateIsHidden == "1") {
            mBinding.tvGuard.text = "守护隐藏"
            mBinding.switchGuard.isChecked = false
            AppUserState.decorInfo.setBeGuardedNickName("")
        } else {
            mBinding.tvGuard.text = "守护展示"
            mBinding.switchGuard.isChecked = true
            model.loadShortUserInfo(AppUserState.getUserId())
        }
    }

    private fun updateOneToOneUi(bean: CommonSwitchBean) {
        // Stores the server value before drawing, so later taps and the switch page use it.
        oneToOneRoomStatus = bean.oneToOneRoomStatus
        if (bean.oneToOneRoomStatus == "1") {
            mBinding.tvOneToOne.text = "通话勿扰"
            mBinding.switchOneToOne.isChecked = true
        } else {
            mBinding.tvOneToOne.text = "允许通话"
            mBinding.switchOneToOne.isChecked = false
        }
    }

    private fun updatePrivateChatUi(bean: CommonSwitchBean) {
        privateChatStatus = bean.privateChatStatus
        if (privateChatStatus == "1") {
            mBinding.tvPrivateChat.text = "允许非好友私聊"
            mBinding.switchPrivateChat.isChecked = true
        } else {
            mBinding.tvPrivateChat.text = "不允许非好友私聊"
            mBinding.switchPrivateChat.isChecked = false
        }
    }

    override fun initData() {
        // Copies five decoration fields into the shared AppUserState. It is fed by the
        // loadShortUserInfo call in updateGuardUi.
        model.shortUserInfo.observe(this@SettingActivity) {
            AppUserState.decorInfo.beGuardedNickName = it.beGuardedNickName
            AppUserState.decorInfo.loverNickName = it.loverNickName
            AppUserState.decorInfo.avatarStrokeUrl = it.avatarStrokeUrl
            AppUserState.decorInfo.comingEffectsUrl = it.comingEffectsUrl
            AppUserState.decorInfo.userLabelUrl = it.userLabelUrl
        }

        model.hiddenUserGuard.observe(this) {
            guardHidden = it.guardStrokeDecorateIsHidden
            updateGuardUi(it)
        }

        // Full refresh from loadCommonSwitch: all fields are set first, then the three switches
        // are redrawn. For example, oneToOnePrice 60 makes the price label start with 60.
        model.commonSwitchResult.observe(this) {
            guardHidden = it.guardStrokeDecorateIsHidden
            oneToOneRoomStatus = it.oneToOneRoomStatus
            maxOneToOnePrice = it.maxOneToOnePrice
            minOneToOnePrice = it.minOneToOnePrice
            oneToOnePrice = it.oneToOnePrice
            privateChatStatus = it.privateChatStatus
            mBinding.tvCallPrice.text = oneToOnePrice.toString() + "玫瑰/分钟"
            updateGuardUi(it)
            updateOneToOneUi(it)
            updatePrivateChatUi(it)
        }

        // Replies to the toggle calls redraw only their own switch. The isChecked changes made
        // here are ignored by the pressed check in initView.
        model.liveCallDisturb.observe(this) {
            updateOneToOneUi(it)
        }

        model.privateChatSwitch.observe(this) {
            updatePrivateChatUi(it)
        }
    }

    override fun initObserver() {
        showAppVersion()
        // Defaults to 0 when the key is missing, which shows the up-to-date text and hides the
        // arrow.
        updateFlag = SpUtils.get<Int>("key_apk_is_need_update", 0)
        if (updateFlag == 1) {
            val serVersion = SpUtils.get<String>("key_apk_server_version")
            mBinding.tvUpdateStatus.text = "新版发布,立刻更新"
            ViewVisibilityUtils.show(mBinding.ivVersionArrow)
            mBinding.tvUpdateStatus.setTextColor(resources.getColor(R.color.color_FF9603))
        } else {
            mBinding.tvUpdateStatus.text = "当前已是最新版本"
            mBinding.tvUpdateStatus.setTextColor(resources.getColor(R.color.color_999999))
            ViewVisibilityUtils.hide(mBinding.ivVersionArrow)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the activity comes back to the front, so switch and price values changed
        // on the pages it launched are reloaded.
        model.loadCommonSwitch()
    }

    private fun installApk() {
        // Does nothing until a download has set apkFile.
        apkFile?.let {
            AppUtils.installApp(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with request code 999 retries the install of the file already downloaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                installApk()
            }
        }
    }

    override fun onDestroy() {
        // Safe-call on the field, so nothing happens when no subscription was stored.
        disposable?.apply {
            dispose()
        }
        super.onDestroy()
    }

}
