/*
 * Shows the user's profile and partner preferences, lets the user edit them and lets them replace
 * the avatar. Profile data loaded by ViewModelUser only fills the views. Each picker or dialog
 * writes its choice into a view and into a matching String field, and the save action sends only
 * the fields that are non-empty, through User.instance and a subscription to its modifyBasicData
 * stream. Nickname and signature come back from their own edit screens over LiveEventBus. The
 * avatar goes through a chain: permission request, Matisse picker, UCrop square crop, compression,
 * Base64 upload through the view model, then a second modifyBasicData call carrying the new URL.
 */
package com.pelviza.live.blinddate.page.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityEditUserDataBinding
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.mine.UserBasicData
import com.pelviza.live.blinddate.entity.upload.UploadFileBean
import com.pelviza.live.blinddate.entity.upload.UploadFileResult
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.pelviza.live.lib.ext.popup.CityPickerPopup
import com.pelviza.live.lib.ext.popup.TimePickerPopup
import com.njtonggong.ruhuo.live.R
import unnamed.AppUserState as AccountManager
import unnamed.ActivityNavigator
import unnamed.AppUserState
import unnamed.Base64Utils
import unnamed.BottomWidget
import unnamed.CityPickListener
import unnamed.DensityUtils
import unnamed.FormatUtils as EditTextHelper
import unnamed.EditTextUtils
import unnamed.FileUtils
import unnamed.ImageCompressor
import unnamed.LogUtils
import unnamed.MetaCons
import unnamed.PopupDialog
import com.blankj.utilcode.util.PathUtils
import unnamed.TimePickListener
import unnamed.ToastUtils
import unnamed.UserInfoRequest as User
import unnamed.CaptureStrategy
import com.permissionx.guolindev.PermissionX
import unnamed.fGone
import unnamed.fVisible
import unnamed.formatUrl
import unnamed.navigateActivity
import unnamed.Matisse
import unnamed.onClick
import unnamed.MimeType
import unnamed.UCrop
import io.reactivex.disposables.Disposable
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.DefaultImageEngine
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import java.util.Date

/**
 * CommonActivity's type arguments fix the view binding and view model types. createViewModel
 * supplies the ViewModelUser instance whose LiveData the observers in initData read.
 */
class EditUserDataActivity :
        CommonActivity<ActivityEditUserDataBinding, ViewModelUser>(ActivityEditUserDataBinding::inflate) {

    /**
     * Only a nickname edit, a confirmed birthday or a successful avatar update sets this to true.
     * finish reads it to decide whether to post the mine-page refresh event. Choices made in the
     * bottom lists, the job dialog or the city pickers do not set it.
     */
    private var modified = false
    /**
     * Holds only the latest subscription, from either saveUserData or onAvatarUploaded, and each
     * one overwrites the other. onDestroy disposes whichever one is held at that moment.
     */
    private var disposable: Disposable? = null
    /**
     * The last UserBasicData that viewModel.basicData delivered, stored by onUserDataLoaded.
     */
    private var userData: UserBasicData? = null

    // 基本信息
    private var nickName = ""
    /**
     * Like nickName above, each of these fields stays empty until the user picks or types a value
     * on this screen. The loaded profile only fills the views, so an empty field means "not
     * changed here" and saveUserData leaves that key out.
     */
    private var age = ""
    private var friendAge = ""
    /**
     * Kept as year-month-day with a zero-padded month and day, built in the birthday picker
     * confirm callback.
     */
    private var birthday = ""
    private var height = ""
    private var education = ""
    private var wedding = ""
    private var monthIncome = ""
    private var friendEducation = ""
    private var friendHeight = ""
    private var friendMonthIncome = ""
    private var house = ""
    private var job = ""
    private var signature = ""

    /** 图片选择/拍照选择 */
    private val requestCode: Int = 999
    /** 家乡选择结果 */
    private var hometown = ""
    /** 期望城市选择结果 */
    private var friendCity = ""

    /**
     * Only registers observers; the data request itself is made in initObserver. The LiveData and
     * LiveEventBus observers are bound to this activity's lifecycle.
     */
    @SuppressLint("CheckResult")
    override fun initData() {
        // Both bus values are cast to String, so a non-String post on either key throws
        // ClassCastException inside the observer.
        LiveEventBus.get<Any>("key_bus_modify_blind_signature").observe(this) { v ->
            onSignatureEdited(v as String)
        }
        LiveEventBus.get<Any>("key_bus_modify_nickname").observe(this) { v ->
            onNicknameEdited(v as String)
        }

        viewModel.basicData.observe(this) {
            onUserDataLoaded(it)
        }

        viewModel.avatarUploadResult.observe(this) {
            onAvatarUploaded(it)
        }
    }

    /**
     * A new signature does not set modified, so on its own it triggers no refresh from finish. It
     * reaches the server only when the user saves.
     */
    private fun onSignatureEdited(str: String) {
        signature = str
        mBinding.tvBlindSignature.text = signature
    }

    /**
     * Unlike the signature, a nickname change sets modified, so leaving the screen afterwards
     * posts the mine-page refresh even if the user never saves.
     */
    private fun onNicknameEdited(str: String) {
        nickName = str
        mBinding.etNickname.text = nickName
        modified = true
    }

    /**
     * Disposing first stops a pending save or avatar update from calling back into this activity
     * after it is gone.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Each row opens a picker, a dialog or an edit screen. Every confirmed choice goes both to its
     * view and to the field that saveUserData reads.
     */
    override fun initListener() {
        mBinding.civHeadIcon.setOnClickListener { onAvatarClick() }

        // The trimmed current nickname is passed under key_user_edit_nick_name. The edited value
        // returns through the key_bus_modify_nickname event handled in initData.
        mBinding.containerNickname.onClick {
            val bundle = Bundle()
            bundle.putString("key_user_edit_nick_name", mBinding.etNickname.text.toString().trim())
            navigateActivity(EditNicknameActivity::class.java, bundle)
        }

        mBinding.containerBirthday.onClick {
            val startDate = Calendar.getInstance()
            startDate.set(1995, 0, 1) //1995年1月1日

            val defaultDate = Calendar.getInstance()//系统当前时间

            // The picker opens on the start date above and allows only years 1900 to 2004.
            val pickerView = TimePickerPopup(this)
                .setDefaultDate(startDate)
                .setYearRange(1900, 2004)
                .setTimePickerListener(object : TimePickListener {
                    override fun onTimeConfirm(date: Date?, view: View?) {
                        date?.let {
                            val calendar = Calendar.getInstance()
                            calendar.time = date

                            // Calendar.MONTH is zero-based, hence the +1. Example: 7 March 2000
                            // gives y=2000, m=3 and d=7, which are padded to "2000-03-07".
                            val y = calendar[Calendar.YEAR]
                            val m = calendar[Calendar.MONTH] + 1
                            val d = calendar[Calendar.DAY_OF_MONTH]

                            var mStr: String = m.toString()
                            var dStr: String = d.toString()
                            if (m < 10) {
                                mStr = "0$m"
                            }
                            if (d < 10) {
                                dStr = "0$d"
                            }

                            LogUtils.d(simpleName2, "选择的时间：year${y} month=${mStr} day=${dStr}")
                            birthday = "$y-$mStr-$dStr"
                            mBinding.etAge.text = birthday
                            modified = true
                        }
                    }

                    override fun onTimeChanged(date: Date?) {
                    }
                })

            PopupDialog.Builder(this).show(pickerView)
            pickerView.show()
        }

        mBinding.containerHeight.onClick {
            // The picked text is stored as it is. saveUserData later turns it into an Int with
            // Integer.parseInt, so entries in basicHeightList must be plain integer text or the
            // save throws NumberFormatException.
            BottomWidget.showSingleBottom(this, MetaCons.instance.basicHeightList) { _, content ->
                mBinding.etHeight.text = content
                height = content
            }
        }

        mBinding.containerEdu.onClick {
            BottomWidget.showSingleBottom(this, MetaCons.instance.basicEducationList) { _, content ->
                education = content
                mBinding.etEducation.text = content
            }
        }

        mBinding.containerJob.onClick {
            val builder = AlertDialog.Builder(this)
            builder.withLayout(R.layout.dialog_job_input)
            builder.setCancelableByOutSide(false)
            // Confirm acts only while the button is selected. The watcher below selects it only
            // when the input is non-empty, so an empty job cannot be confirmed.
            builder.onSubViewClick(R.id.tvDialogConfirm) { v, dialog ->
                if (v.isSelected) {
                    val jobEdit = dialog.getView<EditText>(R.id.etJob)
                    job = EditTextUtils.getText(jobEdit)
                    mBinding.etJob.text = job
                    ActivityNavigator.hideSoftInput(this)
                    dialog.dismiss()
                }
            }
            builder.onSubViewClick(R.id.ivDialogClose) { _, dialog ->
                ActivityNavigator.hideSoftInput(this)
                dialog.dismiss()
            }
            // The text watcher is attached after create because it needs both views from the built
            // dialog.
            val dialogView = builder.create()

            val confirmView = dialogView.getView<View>(R.id.tvDialogConfirm)
            val jobEdit = dialogView.getView<EditText>(R.id.etJob)
            jobEdit.addTextChangedListener(object : EditTextHelper.SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        confirmView.isSelected = s.toString().isNotEmpty()
                    } else {
                        confirmView.isSelected = false
                    }
                }
            })
            dialogView.show()
        }

        mBinding.containerHometown.onClick {
            val cityPickerPopup = CityPickerPopup(this, false)
            cityPickerPopup.setCityPickerListener(object : CityPickListener {
                override fun onCityConfirm(province: String?, city: String?, area: String?, view: View?) {
                    LogUtils.d(simpleName2, "confirm --> province=$province,city=$city,area=$area")
                    // Province and city are joined by one space, so province P and city C give "P
                    // C". The area argument is not used.
                    hometown = "$province $city"
                    mBinding.etHometown.text = hometown
                }

                override fun onCityChange(province: String?, city: String?, area: String?) {
                    LogUtils.d(simpleName2, "change --> province=$province,city=$city,area=$area")
                }
            })

            val popupBuilder = PopupDialog.Builder(this)
            popupBuilder.setCancelableByOutSide(true)
            popupBuilder.setCancelable(false)
            popupBuilder.show(cityPickerPopup)

            cityPickerPopup.show()
        }

        mBinding.containerEarn.onClick {
            BottomWidget.showSingleBottom(this, MetaCons.instance.basicIncomeList) { _, content ->
                mBinding.etIncome.text = content
                monthIncome = content
            }
        }

        mBinding.containerMarriage.onClick {
            BottomWidget.showSingleBottom(this, MetaCons.instance.basicWeddingList) { _, content ->
                mBinding.etWedding.text = content
                wedding = content
            }
        }

        mBinding.containerHouse.onClick {
            BottomWidget.showSingleBottom(this, MetaCons.instance.basicHouseList) { _, content ->
                mBinding.etHouse.text = content
                house = content
            }
        }

        mBinding.containerBlindCity.onClick {
            // This picker takes an extra false argument. Only the province is kept as the expected
            // city, and a null province becomes an empty string, which saveUserData then skips.
            val cityPickerPopup = CityPickerPopup(this, false, false)
            cityPickerPopup.setCityPickerListener(object : CityPickListener {
                override fun onCityConfirm(province: String?, city: String?, area: String?, view: View?) {
                    LogUtils.d(simpleName2, "confirm --> province=$province,city=$city,area=$area")
                    friendCity = province ?: ""
                    mBinding.etFCity.text = friendCity
                }

                override fun onCityChange(province: String?, city: String?, area: String?) {
                    LogUtils.d(simpleName2, "change --> province=$province,city=$city,area=$area")
                }
            })

            val popupBuilder = PopupDialog.Builder(this)
            popupBuilder.setCancelableByOutSide(true)
            popupBuilder.setCancelable(false)
            popupBuilder.show(cityPickerPopup)

            cityPickerPopup.show()
        }

        mBinding.containerBlindAge.onClick {
            // Both columns offer the same age list, and the two picks are joined with a hyphen, so
            // 25 and 30 give "25-30". The partner height range below is built the same way from
            // the height list.
            BottomWidget.showDoubleBottom(this, MetaCons.instance.basicAgeList, MetaCons.instance.basicAgeList) { _, str1, _, str2 ->
                friendAge = "$str1-$str2"
                mBinding.etFAge.text = friendAge
            }
        }

        mBinding.containerBlindHeight.onClick {
            BottomWidget.showDoubleBottom(this, MetaCons.instance.basicHeightList, MetaCons.instance.basicHeightList) { _, str1, _, str2 ->
                friendHeight = "$str1-$str2"
                mBinding.etFHeight.text = friendHeight
            }
        }

        mBinding.containerBlindEdu.onClick {
            BottomWidget.showSingleBottom(this, MetaCons.instance.basicEducationList) { _, content ->
                friendEducation = content
                mBinding.etFEducation.text = content
            }
        }

        mBinding.containerBlindMonthIncome.onClick {
            BottomWidget.showSingleBottom(this, MetaCons.instance.basicIncomeList) { _, content ->
                mBinding.etFIncome.text = content
                friendMonthIncome = content
            }
        }

        // The trimmed current signature is passed under key_user_blind_signature. The edited text
        // comes back through key_bus_modify_blind_signature.
        mBinding.tvBlindSignature.onClick {
            val bundle = Bundle()
            bundle.putString("key_user_blind_signature", mBinding.tvBlindSignature.text.toString().trim())
            navigateActivity(EditBlindSignatureActivity::class.java, bundle)
        }

        // The two toggles mirror each other. Expanding shows the extra section and hides the
        // "more" row. Collapsing reverses that and scrolls the page back to the top.
        mBinding.llContainerMore.onClick {
            mBinding.clBasicMoreContainer.fVisible()
            mBinding.llContainerMore.fGone()
        }

        mBinding.llContainerLess.onClick {
            mBinding.clBasicMoreContainer.fGone()
            mBinding.llContainerMore.fVisible()
            mBinding.nsvUserBasicData.scrollTo(0, 0)
        }
    }

    /**
     * Runs for every exit that goes through finish, including the one in onInfoSaved. The refresh
     * event is posted only when modified is true.
     */
    override fun finish() {
        if (modified) {
            LiveEventBus.get<String>("key_bus_update_mine_page").post("key_bus_update_mine_page")
        }
        super.finish()
    }

    /**
     * The right-hand bar text is the save action wired to onSaveClick; the other calls only style
     * the bar.
     */
    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_edit_user_info))
        builder.rightText("保存")
        builder.backgroundColor(R.color.color_1A1F1B3F)
        builder.titleSize(18)
        builder.showLine(false)
        builder.titleColor(R.color.text_primary)
        builder.rightTextColor(R.color.color_C74DFA)
        builder.rightClickListener { onSaveClick() }
        return builder
    }

    private fun onSaveClick() {
        // The soft keyboard is closed before the save starts.
        ActivityNavigator.hideSoftInput(this)
        saveUserData()
    }

    /**
     * Each non-empty field is put into baseData and also pushed into User.instance through its
     * modify call. baseData itself is read only to check whether it is empty. The request result
     * goes to onInfoSaved or onSaveError.
     */
    @SuppressLint("CheckResult")
    fun saveUserData() {
        var baseData = mutableMapOf<String, Any>()
        val user = User.instance

        if (signature.isNotEmpty()) {
            baseData["signature"] = signature
            user.modifySignature(signature)
        }
        if (nickName.isNotEmpty()) {
            baseData["nickName"] = nickName
            user.modifyNickname(nickName)
        }
        if (age.isNotEmpty()){
            baseData["age"] = age
            user.modifyAge(age)
        }
        if (birthday.isNotEmpty()) {
            baseData["birthday"] = birthday
            user.modifyBirthday(birthday)
        }
        if (height.isNotEmpty()) {
            // Only height goes into baseData as an Int, so "170" becomes 170, while User receives
            // the original string.
            baseData["height"] = Integer.parseInt(height)
            user.modifyHeight(height)
        }
        if (education.isNotEmpty()) {
            baseData["education"] = education
            user.modifyEducation(education)
        }
        if (job.isNotEmpty()) {
            baseData["job"] = job
            user.modifyJob(job)
        }
        if (hometown.isNotEmpty()) {
            baseData["hometown"] = hometown
            user.modifyHometown(hometown)
        }
        if (monthIncome.isNotEmpty()) {
            baseData["monthIncome"] = monthIncome
            user.modifyMonthIncome(monthIncome)
        }
        if (wedding.isNotEmpty()) {
            baseData["wedding"] = wedding
            user.modifyWedding(wedding)
        }
        if (house.isNotEmpty()) {
            baseData["house"] = house
            user.modifyHouse(house)
        }

        if (friendCity.isNotEmpty()) {
            baseData["friendCity"] = friendCity
            user.modifyFriendCity(friendCity)
        }
        if (friendAge.isNotEmpty()) {
            baseData["friendAge"] = friendAge
            user.modifyFriendAge(friendAge)
        }
        if (friendHeight.isNotEmpty()) {
            baseData["friendHeight"] = friendHeight
            user.modifyFriendHeight(friendHeight)
        }
        if (friendEducation.isNotEmpty()) {
            baseData["friendEducation"] = friendEducation
            user.modifyFriendEducation(friendEducation)
        }
        if (friendMonthIncome.isNotEmpty()) {
            baseData["friendMonthIncome"] = friendMonthIncome
            user.modifyFriendMonthIncome(friendMonthIncome)
        }

        // The fields are filled only by edits made on this screen. Opening a fully loaded profile
        // and saving without changes therefore ends here, with no request sent.
        if (baseData.isEmpty()) {
            ToastUtils.showToast("请先编辑资料再保存")
            return
        }

        // showLoading is matched by hideLoadingDialog in both onInfoSaved and onSaveError.
        showLoading()
        user.modifyBasicData()
                .doOnSubscribe { disposable = it }
                .subscribe(
                        { onInfoSaved(it) },
                        { onSaveError(it) })
    }

    private fun onSaveError(it: Throwable) {
        hideLoadingDialog()
        // The fixed text is used only when the throwable has no message to show.
        if (it.message.isNullOrEmpty()) {
            ToastUtils.showToast("资料修改失败!")
        } else {
            ToastUtils.showToast(it.message)
        }
    }

    /**
     * Posts the mine-page refresh directly, so it is sent even when modified is false, then closes
     * the screen. finish posts the event again when modified is true.
     */
    private fun onInfoSaved(it: UserInfoBean) {
        LiveEventBus.get<String>("key_bus_update_mine_page").post("key_bus_update_mine_page")
        ToastUtils.showToast("资料已修改!")
        hideLoadingDialog()
        finish()
    }

    /** 2 选择头像带图片 */
    private fun onAvatarClick() {
        requestPhotoPermissions()
    }

    /**
     * Only fills views and leaves the editable fields empty, so these loaded values are not resent
     * on save. An empty avatarUrl falls back to the URL from
     * AccountManager.getHeadFake().formatUrl().
     */
    private fun onUserDataLoaded(it: UserBasicData) {
        userData = it

        if (it.avatarUrl.isNotEmpty()) {
            mBinding.civHeadIcon.setHeadUrl(it.avatarUrl)
        } else {
            mBinding.civHeadIcon.setHeadUrl(AccountManager.getHeadFake().formatUrl())
        }

        mBinding.tvSex.text = DensityUtils.getSexText(it.sex)
        mBinding.tvCity.text = it.city
        mBinding.etAge.text = it.birthday
        mBinding.etHometown.text = it.hometown
        mBinding.etNickname.text = it.nickName
        mBinding.etEducation.text = it.education

        // A wedding or house value of "0", or a height of 0, leaves the view as it was. Those
        // values are treated as unset and never shown.
        if (it.wedding != "0") {
            mBinding.etWedding.text = it.wedding
        }
        if (it.height != 0) {
            mBinding.etHeight.text = it.height.toString()
        }
        mBinding.etIncome.text = it.monthIncome
        mBinding.etJob.text = it.job
        if (it.house != "0") {
            mBinding.etHouse.text = it.house
        }
        mBinding.tvBlindSignature.text = it.signature

        mBinding.etFCity.text = it.friendCity
        mBinding.etFAge.text = it.friendAge
        mBinding.etFHeight.text = it.friendHeight
        mBinding.etFEducation.text = it.friendEducation
        mBinding.etFIncome.text = it.friendMonthIncome
    }

    /** 3 图片上传成功 更新用户头像 */
    private fun onAvatarUploaded(it: UploadFileResult) {
        // Only the first URL is used. An empty list does nothing: no loading dialog and no
        // message.
        val fileUrls = it.fileUrl

        if (fileUrls.isNotEmpty()) {
            showLoading()

            val user = User.instance
            // The new URL is pushed into User.instance and the basic-data update is sent again.
            // This shares disposable with saveUserData.
            user.updateAvatarUrl(fileUrls[0])
            user.modifyBasicData()
                    .doOnSubscribe { disposable = it }
                    .subscribe(
                            { onAvatarUpdated(it) },
                            { onAvatarUploadError(it) })
        }
    }

    /** 4 用户头像更新成功*/
    private fun onAvatarUpdated(it: UserInfoBean) {
        // Sets modified so the mine page refreshes when the user leaves. The head view changes
        // only when the returned avatarUrl is non-empty.
        modified = true
        ToastUtils.showToast("资料已修改")
        hideLoadingDialog()

        if (it.avatarUrl.isNotEmpty()) {
            mBinding.civHeadIcon.setHeadUrl(it.avatarUrl)
        }
    }

    /**
     * Uses the same fallback as onSaveError, then leaves the screen open with the previous avatar.
     */
    private fun onAvatarUploadError(it: Throwable) {
        hideLoadingDialog()
        if (it.message.isNullOrEmpty()) {
            ToastUtils.showToast("资料修改失败!")
        } else {
            ToastUtils.showToast(it.message)
        }
    }

    //////////////////////////////////////////////////////
    /////////////////请求图片选择权限//////////////////////
    //////////////////////////////////////////////////////

    /** 申请权限 */
    private fun requestPhotoPermissions(){
        // Storage read/write and camera are requested together because the picker below also
        // allows taking a photo with capture(true).
        val permissionBuilder = PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
        // Permissions that need a rationale get an explanation dialog before the request is
        // repeated. Permissions the user has blocked get a dialog that points to system settings.
        permissionBuilder.onExplainRequestReason { scope, deniedList, beforeRequest ->
            scope.showRequestReasonDialog(deniedList, "请在设置中开启以下权限", "确定", "取消")
        }
        permissionBuilder.onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(deniedList, "你需要去设置中开启权限", "确定", "取消")
        }
        permissionBuilder.request { allGranted, grantedList, deniedList ->
            onPermissionsResult(allGranted, grantedList, deniedList)
        }
    }

    /** 权限申请回调 */
    private fun onPermissionsResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        // The picker opens only when all three permissions are granted. Any denial shows the
        // missing-permission toast and nothing else.
        if (allGranted) {
            AppUserState.setSelectingMedia()
            val selectionSpec = Matisse.from(this).choose(setOf(MimeType.JPEG, MimeType.PNG))
            selectionSpec.countable(true)
            // At most one JPEG or PNG can be picked, which is why onActivityResult reads only the
            // first URI. The result returns under requestCode 999.
            selectionSpec.maxSelectable(1)
            selectionSpec.thumbnailScale(0.85f)
            selectionSpec.showSingleMediaType(true)
            // The string passed to CaptureStrategy is built from packageName, so it follows the application id
            // of each build.
            selectionSpec.captureStrategy(CaptureStrategy(true, "$packageName.FileProvider"))
            selectionSpec.capture(true)
            selectionSpec.imageEngine(DefaultImageEngine())
            selectionSpec.theme(R.style.Matisse_Dracula)
            selectionSpec.forResult(requestCode)
        } else {
            ToastUtils.showLongToast("缺少必要权限!")
        }
    }

    override fun initObserver() {
        // Loads the profile, whose result reaches onUserDataLoaded through the basicData observer
        // registered in initData.
        mBinding.civHeadIcon.setTipRightBottomUrl(R.drawable.mine_head_camera)

        viewModel.loadBasicData()
    }

    override fun createViewModel(): ViewModelUser {
        // Scoped to this activity through ViewModelProvider, so the same ViewModelUser instance
        // survives configuration changes.
        return ViewModelProvider(this)[ViewModelUser::class.java]
    }

    /**
     * Both steps of the avatar flow return here. requestCode 999 carries the picker result and
     * sends its first URI to startCrop. Request code 69 carries the crop output to
     * handleCropResult. A result other than RESULT_OK, or a null intent, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                val imageUriList = Matisse.obtainResult(data)
                if (imageUriList != null && imageUriList.isNotEmpty()) {
                    val uri = imageUriList[0]
                    startCrop(uri)
                }
            } else if (requestCode == 69) {
                handleCropResult(data)
            }
        }
    }

    /**
     * 开始裁剪
     */
    private fun startCrop(uri: Uri) {
        // Every crop writes to this same file in the app cache, so each new crop replaces the
        // previous one.
        val path = PathUtils.getInternalAppCachePath()
        val destinationUri = Uri.fromFile(File(path, "SampleCropImage.jpg"))

        val options = UCrop.Options()
        with(options) {
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setCompressionQuality(100)
            setToolbarColor(Color.parseColor("#212121"))
            setStatusBarColor(Color.parseColor("#212121"))
            setRootViewBackgroundColor(Color.parseColor("#000000"))
            setToolbarWidgetColor(Color.WHITE)
            setToolbarTitle("裁剪图片")
            setToolbarCancelDrawable(R.drawable.bar_arrow_back_black)
            setActiveControlsWidgetColor(Color.WHITE)
            setCropGridColor(Color.parseColor("#757575"))
            setCropGridColumnCount(2)
            setHideBottomControls(true)
            setShowCropGrid(true)
            setDimmedLayerColor(Color.parseColor("#AA000000"))
            setCircleDimmedLayer(false)
            setShowCropFrame(true)
        }

        // The crop result comes back to onActivityResult, which routes it by request code to
        // handleCropResult.
        val uCrop = UCrop.of(uri, destinationUri)
        uCrop.withAspectRatio(1f, 1f) //图片显示的比例
        uCrop.withMaxResultSize(720, 720) //裁剪后的输出大小
        uCrop.withOptions(options)
        uCrop.start(this) //启动修剪图片
    }

    private fun handleCropResult(result: Intent) {
        // A null output URI skips the whole block, with no message.
        val resultUri: Uri? = UCrop.getOutput(result)

        if (resultUri != null) {
            var options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeStream and decodeFile only fill options with the
            // image size and return no bitmap. Content URIs are read through the content resolver;
            // other URIs are read by their file path.
            options.inJustDecodeBounds = true
            if (ContentResolver.SCHEME_CONTENT == resultUri.getScheme()) {
                var inputStream: InputStream? = null
                try {
                    inputStream = contentResolver.openInputStream(resultUri)
                    BitmapFactory.decodeStream(inputStream, null, options)
                } catch (err : FileNotFoundException) {
                    LogUtils.e(simpleName2, err.message, err)
                } finally {
                    // The stream is closed in finally whether or not decoding succeeded. A failure
                    // while closing is only logged.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (err : IOException) {
                            LogUtils.e(simpleName2, err.message, err)
                        }

                    }
                }
            } else {
                BitmapFactory.decodeFile(File(resultUri.path).absolutePath, options)
            }

            // Compression works on the URI's path string directly, and the !! throws if that path
            // is null.
            val file = resultUri.path!!
            ImageCompressor.compress(this, file, object : ImageCompressor.OnCompressListener {
                override fun onSuccess(file: File) {
                    // The compressed file is Base64 encoded and uploaded with its file extension.
                    // The view model's avatarUploadResult then drives onAvatarUploaded.
                    val basedPhoto = Base64Utils.encodeFile(file.absolutePath)
                    viewModel.uploadAvatar(UploadFileBean.Image(basedPhoto, FileUtils.getFileExtension(file)))
                }

                override fun onError(e: Throwable) {
                    // A compression failure only shows a toast with the error message; nothing is
                    // uploaded.
                    ToastUtils.showToast("图片压缩出错 ${e.message}")
                }
            })
        }
    }
}
