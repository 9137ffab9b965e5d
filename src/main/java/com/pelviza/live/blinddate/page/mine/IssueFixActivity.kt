/*
 * Shows a health-check page that scores the app's setup out of 100 and offers a fix button for
 * each failing item. Six rows carry weights (15+18+18+17+16+16 = 100). Each check method paints
 * its row red or gray, sets the row button's selected state to mean "needs action", adds the
 * weight when the row passes, then redraws the score. initObserver resets the score and checks
 * version, camera, mic and overlay on the device, while the WeChat and real-name rows wait for
 * authCenterData, which initData observes.
 */
package com.pelviza.live.blinddate.page.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityIssueFixBinding
import com.pelviza.live.blinddate.page.mine.auth.VolcAuthActivity
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.njtonggong.ruhuo.live.R
import java.io.File
import unnamed.ActivityNavigator
import unnamed.AppUserState
import com.blankj.utilcode.util.AppUtils
import unnamed.UpdateManager as FilePicker
import unnamed.FloatWindowManager
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.PermissionX
import unnamed.SpUtils
import unnamed.DialogHelper as TipDialogHelper
import unnamed.ToastUtils
import unnamed.WxAuthListener as WxLoginListener
import unnamed.WxAuthManager as WxLoginManager
import unnamed.onClickWithLimit

class IssueFixActivity :
    CommonActivity<ActivityIssueFixBinding, ViewModelUser>(ActivityIssueFixBinding::inflate) {
    /**
     * Read from shared preferences in initObserver; 0 means up to date, and the version button
     * only starts a download when the value is exactly 1.
     */
    private var updateFlag: Int = 0
    /**
     * Null until the download callback fires; installApk does nothing while it is null, so the
     * retry for request 999 can only install after a download.
     */
    private var apkFile: File? = null
    /**
     * Running total of the weights of passing rows, 0 to 100 when each row is counted once; it is
     * only raised or lowered by these weights, apart from the reset to 0 in initObserver.
     */
    private var score: Int = 0 //打分

    //微信绑定状态，1绑定
    private var wxBindStatus: String = "-1"

    //实名认证状态，1认证
    private var certificationStatus: String = "-1"

    // 版本更新15分
    private val versionWeight = 15

    // 摄像头渲染18分
    private val cameraWeight = 18

    // 麦克风采集18分
    private val micWeight = 18

    // 实名认证17分
    private val idCardWeight = 17

    // 微信已绑定16分
    private val wxWeight = 16

    // 开启展示在其他应用的上层权限16分
    private val floatWeight = 16

    override fun createViewModel(): ViewModelUser =
        ViewModelProvider(this)[ViewModelUser::class.java]

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_exception_check))
        builder.backgroundRes(R.color.dark_background)
        builder.titleColor(R.color.white)
        builder.showLine(false)
        return builder
    }

    /**
     * Every handler first checks isSelected, which the check methods set only while a row fails,
     * so a passing row's button does nothing.
     */
    override fun initView() {
        mBinding.tvVersionCheck.onClickWithLimit {
            if (it.isSelected && updateFlag == 1) {
                // The callback stores the file in apkFile before calling installApk, which reads
                // it back from the field.
                FilePicker.with(this)
                    .download { pickedFile, _ ->
                        apkFile = pickedFile
                        installApk()
                    }
            }
        }

        mBinding.tvCamera.onClickWithLimit {
            if (it.isSelected) {
                // Request code 1 routes a full grant back to checkCameraPermission, which then
                // adds the camera weight.
                requestPermissions(mutableListOf(Manifest.permission.CAMERA), 1)
            }
        }

        mBinding.tvMic.onClickWithLimit {
            if (it.isSelected) {
                requestPermissions(mutableListOf(Manifest.permission.RECORD_AUDIO), 2)
            }
        }

        mBinding.tvFloat.onClickWithLimit {
            if (it.isSelected) {
                // The result is not handled here; the row is re-checked in onResume when the page
                // comes back to the foreground.
                FloatWindowManager.getInstance().requestPermission(this)
            }
        }

        mBinding.tvWx.onClickWithLimit {
            if (it.isSelected) {
                // The bind outcome arrives later through wxBindResult, observed in initData.
                launchWxLogin()
            }
        }

        mBinding.tvIdCard.onClickWithLimit {
            if (it.isSelected) {
                // The real-name row asks for camera permission first; code 4 opens
                // VolcAuthActivity once it is granted, and the row only changes when
                // authCenterData emits again.
                requestPermissions(mutableListOf(Manifest.permission.CAMERA), 4)
            }
        }
    }

    /**
     * Registers observers for the two server-backed rows, fed by loadAuthCenter in initObserver
     * and by authWeChat after a WeChat login.
     */
    override fun initData() {
        // Each emission re-evaluates both rows and adds their weights when they pass, replacing
        // any weights counted for them earlier.
        model.authCenterData.observe(this) { authCenterObj ->
            if ("1" == wxBindStatus) score -= wxWeight
            // Example: with both rows passing, the score holds 33 points for them (16+17); these
            // are removed before the new values decide what to add back, so a repeated emission
            // does not count them twice.
            if ("1" == certificationStatus) score -= idCardWeight
            wxBindStatus = authCenterObj.wechat
            certificationStatus = authCenterObj.certification
            checkWxBindStatus()
            checkIdCardStatus()
        }
        // On a pass only the WeChat row is re-checked, adding its 16 points; a failure leaves the
        // row and score as they were and just informs the user, in a dialog when the server sent a
        // message.
        model.wxBindResult.observe(this) { result ->
            if ("1" == result.pass) {
                wxBindStatus = result.pass
                checkWxBindStatus()
            } else {
                if (result.message.isNotEmpty()) {
                    //弹框
                    TipDialogHelper.showTipDialog(
                        this,
                        result.message,
                        "微信绑定失败",
                        "我已知晓",
                        cancelable = false,
                        onConfirm = {}
                    )
                } else {
                    ToastUtils.showToast("微信绑定失败!")
                }
            }
        }
    }

    /**
     * score is reset to 0 first because every check below adds to it. With no update pending the
     * version row contributes 15 before the camera, mic and overlay checks add their weights.
     */
    override fun initObserver() {
        score = 0
        model.loadAuthCenter(false)
        mBinding.tvVersion.text = AppUtils.getAppVersionName()
        // Any non-zero stored value shows the update warning and leaves the 15 version points out
        // of the score.
        updateFlag = SpUtils.get<Int>("key_apk_is_need_update", 0)
        if (updateFlag == 0) {
            mBinding.tvVersionCheck.isSelected = false
            mBinding.tvVersionDes.text = "当前版本已经是最新版本"
            setDescriptionGray(mBinding.tvVersionDes)
            mBinding.tvVersionCheck.text = "暂无更新"
            score += versionWeight
        } else {
            mBinding.tvVersionCheck.isSelected = true
            mBinding.tvVersionDes.text = "警告：有新的稳定版本发布，请立即更新"
            setDescriptionRed(mBinding.tvVersionDes)
            mBinding.tvVersionCheck.text = "立即更新"
        }
        val serviceWechat = AppUserState.instance.getServiceWechat()
        mBinding.tvServiceWechat.text = "如有问题请联系微信客服：${serviceWechat}"
        refreshScoreView()

        checkCameraPermission()
        checkMicPermission()
        checkFloatWindowPermission()
    }

    /**
     * Only RESULT_OK for request code 999 retries the install; every other result is handled by
     * super alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == 999) {
                    installApk()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, because the overlay permission can change while this page is
        // paused (granted on the system page); a row already passing keeps its weight counted once.
        if (mBinding.tvFloat.isSelected) checkFloatWindowPermission()
    }

    /**
     * Bands: below 48 is low, 48 to 82 is middle, 83 and above is high, and only above 90 counts
     * as healthy. Example: everything passing except WeChat gives 100 - 16 = 84, which shows the
     * high image with the warning text.
     */
    private fun refreshScoreView() {
        mBinding.tvScore.text = score.toString()
        if (score < 48) {
            mBinding.ivScore.setImageResource(R.drawable.check_low)
            mBinding.tvScoreStatus.text = "建议优化"
            mBinding.tvScoreDes.text = "系统存在很大问题,请立即修复优化"
            mBinding.tvScoreDes.setTextColor(ContextCompat.getColor(this, R.color.color_FF3131))
        } else if (score <= 82) {
            mBinding.ivScore.setImageResource(R.drawable.check_middle)
            mBinding.tvScoreStatus.text = "建议优化"
            mBinding.tvScoreDes.text = "系统存在问题,请立即修复优化"
            mBinding.tvScoreDes.setTextColor(ContextCompat.getColor(this, R.color.color_FF3131))
        } else {
            mBinding.ivScore.setImageResource(R.drawable.check_heigh)
            if (score > 90) {
                mBinding.tvScoreDes.text = "当前系统健康,请放心使用"
                mBinding.tvScoreStatus.text = "系统健康"
                mBinding.tvScoreDes.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            } else {
                mBinding.tvScoreDes.text = "系统存在一定问题,请立即修复优化"
                mBinding.tvScoreStatus.text = "建议优化"
                mBinding.tvScoreDes.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            }
        }
    }

    /**
     * A missing grant selects the button so a tap requests CAMERA with code 1, and a grant adds 18
     * points. It adds every time it passes, and it is only reached again through that tap, which
     * works only while the row is failing.
     */
    private fun checkCameraPermission() {
        val checkSelfPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            mBinding.tvCameraDes.text = "警告：摄像头未授权，上麦无法显示本人视频，必须立即授权!"
            setDescriptionRed(mBinding.tvCameraDes)
            mBinding.tvCamera.isSelected = true
            mBinding.tvCamera.text = "立即授权"
        } else {
            mBinding.tvCameraDes.text = "摄像头已授权，可正常上麦视频"
            setDescriptionGray(mBinding.tvCameraDes)
            mBinding.tvCamera.isSelected = false
            mBinding.tvCamera.text = "已授权"
            score += cameraWeight
        }
        refreshScoreView()
    }

    /**
     * Same pattern for the overlay permission via FloatWindowManager, worth 16 points; onResume
     * calls it only while the row is still selected.
     */
    private fun checkFloatWindowPermission() {
        if (!FloatWindowManager.getInstance().hasPermission(this)) {
            mBinding.tvFloatDes.text = "警告：悬浮窗关闭的情况，直播间可能发生意外中断!"
            setDescriptionRed(mBinding.tvFloatDes)
            mBinding.tvFloat.isSelected = true
            mBinding.tvFloat.text = "立即授权"
        } else {
            mBinding.tvFloatDes.text = "已授权，直播流畅性已提升"
            setDescriptionGray(mBinding.tvFloatDes)
            mBinding.tvFloat.isSelected = false
            mBinding.tvFloat.text = "已授权"
            score += floatWeight
        }
        refreshScoreView()
    }

    /**
     * Same as the camera check but for RECORD_AUDIO, with request code 2 and 18 points.
     */
    private fun checkMicPermission() {
        val checkSelfPermission =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            )
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            mBinding.tvMicDes.text = "警告：麦克风未授权，上麦无法播放本人声音，必须立即授权!"
            setDescriptionRed(mBinding.tvMicDes)
            mBinding.tvMic.isSelected = true
            mBinding.tvMic.text = "立即授权"
        } else {
            mBinding.tvMicDes.text = "麦克风已授权，可正常上麦说话"
            setDescriptionGray(mBinding.tvMicDes)
            mBinding.tvMic.isSelected = false
            mBinding.tvMic.text = "已授权"
            score += micWeight
        }
        refreshScoreView()
    }

    /**
     * Only the exact string "1" counts as verified, so the "-1" default before any server data
     * shows the row as failing.
     */
    private fun checkIdCardStatus() {
        if ("1" == certificationStatus) {
            mBinding.tvIdCardDes.text = "身份已认证，可正常开播、提现"
            setDescriptionGray(mBinding.tvIdCardDes)
            mBinding.tvIdCard.isSelected = false
            mBinding.tvIdCard.text = "已认证"
            score += idCardWeight
        } else {
            mBinding.tvIdCardDes.text = "警告：身份未认证，无法开播、提现,必须立即认证!"
            setDescriptionRed(mBinding.tvIdCardDes)
            mBinding.tvIdCard.isSelected = true
            mBinding.tvIdCard.text = "立即认证"
        }
        refreshScoreView()
    }

    /**
     * Only "1" counts as bound; the value comes from authCenterData or from a passing
     * wxBindResult.
     */
    private fun checkWxBindStatus() {
        if ("1" == wxBindStatus) {
            mBinding.tvWxDes.text = "微信已绑定，可正常开播、提现"
            setDescriptionGray(mBinding.tvWxDes)
            mBinding.tvWx.isSelected = false
            mBinding.tvWx.text = "已绑定"
            score += wxWeight
        } else {
            mBinding.tvWxDes.text = "警告：微信未绑定，可能导致无法开播、提现，必须立即绑定!"
            setDescriptionRed(mBinding.tvWxDes)
            mBinding.tvWx.isSelected = true
            mBinding.tvWx.text = "立即绑定"
        }
        refreshScoreView()
    }

    /**
     * A returned code goes to model.authWeChat, whose answer comes back through wxBindResult; a
     * success map without "code" is treated as a failed authorization.
     */
    private fun launchWxLogin() {
        WxLoginManager.instance.login(this,
            "YOUR_WECHAT_APP_ID",
            object : WxLoginListener {
                override fun onSuccess(map: Map<String, String>) {
                    val code = map["code"]
                    if (code != null) {
                        model.authWeChat(code)
                    } else {
                        ToastUtils.showToast("授权失败!")
                    }
                }

                override fun onError() {
                    ToastUtils.showToast("微信绑定失败")
                }

                override fun onCancel() {
                    ToastUtils.showToast("微信绑定取消")
                }
            })
    }

    private fun installApk() {
        apkFile?.let { AppUtils.installApp(it) }
    }


    /**
     * Permissions that need explaining get the reason dialog, and the final outcome is passed on
     * with the caller's request code.
     */
    private fun requestPermissions(permissions: List<String>, requestCode: Int) {
        val permissionRequest = PermissionX.init(this).permissions(permissions)
        permissionRequest.onExplainRequestReason(::showPermissionDeniedDialog)
        permissionRequest.request { allGranted, grantedList, deniedList ->
            onPermissionRequestResult(requestCode, allGranted, grantedList, deniedList)
        }
    }

    private fun showPermissionDeniedDialog(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(deniedList, "你需要去设置中开启权限", "确定", "取消")
    }

    // requestCode: 1 摄像头，2 麦克风，4 实名认证
    private fun onPermissionRequestResult(
        requestCode: Int,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // Only a full grant acts: codes 1 and 2 re-run their row checks and code 4 opens the
        // verification page, while any other code does nothing.
        if (allGranted) {
            if (requestCode == 1) {
                checkCameraPermission()
            } else if (requestCode == 2) {
                checkMicPermission()
            } else if (requestCode == 4) {
                ActivityNavigator.startActivity(
                    this,
                    VolcAuthActivity::class.java
                )
            }
        } else {
            ToastUtils.showWarning("缺少必要权限!")
        }
    }

    private fun setDescriptionGray(view: TextView) {
        view.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
    }

    private fun setDescriptionRed(view: TextView) {
        view.setTextColor(ContextCompat.getColor(this, R.color.color_FF3131))
    }
}
