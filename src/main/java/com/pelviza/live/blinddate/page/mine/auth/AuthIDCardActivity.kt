/*
 * Runs a screen where the user binds an ID card: a name, an ID number and, when the loaded data
 * asks for them, front and back photos. The view model loads the saved card into original and
 * working copies of each value. Each photo goes through permission check, picker, square crop,
 * compression and Base64 upload, and the returned URL replaces the working copy. Submitting sends
 * the working values only when they differ from the originals. Going back with unsaved changes
 * asks for confirmation first.
 */
package com.pelviza.live.blinddate.page.mine.auth

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityAuthIdCardBinding
import com.pelviza.live.blinddate.entity.upload.UploadFileBean
import com.pelviza.live.blinddate.entity.upload.UploadFileResult
import com.pelviza.live.blinddate.entity.wallet.UserIDCardData
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.njtonggong.ruhuo.live.R
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import unnamed.Base64Utils
import unnamed.CaptureStrategy
import unnamed.DialogHelper
import unnamed.EditTextUtils
import com.permissionx.guolindev.request.ExplainScope
import unnamed.FileUtils
import unnamed.FormatUtils
import com.permissionx.guolindev.request.ForwardScope
import unnamed.ImageCompressor
import unnamed.ImagePreviewer
import unnamed.LogUtils
import unnamed.Matisse
import unnamed.MimeType
import unnamed.PathUtils
import com.permissionx.guolindev.PermissionX
import unnamed.StorageHelper
import unnamed.ToastUtils
import unnamed.UCrop
import unnamed.gone
import unnamed.invisible
import com.bumptech.glide.Glide
import unnamed.singleClick
import unnamed.visible
import unnamed.DefaultImageEngine

class AuthIDCardActivity : CommonActivity<ActivityAuthIdCardBinding, ViewModelWallet>(
    ActivityAuthIdCardBinding::inflate
) {
    override fun createViewModel(): ViewModelWallet {
        return ViewModelProvider(this).get(ViewModelWallet::class.java)
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_idcard_bind))
        builder.leftClickListener { onNavBackClick(it) }
        return builder
    }

    private fun onNavBackClick(view: View) {
        onBackPressed()
    }

    private fun onSubmitResult(result: Boolean) {
        if (result) {
            ToastUtils.show("身份证信息提交成功!")
            finish()
        }
    }

    /**
     * True only when the loaded ID number was empty; it decides whether typing into d shows the
     * clear control h.
     */
    private var idCardEditable = false
    /**
     * Stores both the original and working copies of the loaded values, so later submit and back
     * checks can detect edits, and disables the name or ID field whenever the server already holds
     * a value.
     */
    private fun onUserIdCardLoaded(it: UserIDCardData) {
        needImage = it.needImage
        // Only the exact string "1" counts as photos being required; any other value, including
        // empty, hides k and l.
        if (it.needImage == "1") {
            binding.k.visible()
            binding.l.visible()
        } else {
            binding.k.gone()
            binding.l.gone()
        }
        originFrontUrl = it.frontUrl
        originBackUrl = it.backUrl
        originName = it.name
        originIdCard = it.idCard
        frontImageUrl = it.frontUrl
        backImageUrl = it.backUrl
        // An empty URL means no saved photo, so the preview stays blank and o is hidden.
        if (frontImageUrl.isNotEmpty()) {
            Glide.with(this).load(frontImageUrl).into(binding.i)
            binding.j.visible()
            binding.o.visible()
        } else {
            binding.o.gone()
        }
        if (backImageUrl.isNotEmpty()) {
            Glide.with(this).load(backImageUrl).into(binding.f)
            binding.g.visible()
            binding.m.visible()
        } else {
            binding.m.gone()
        }

        if (it.name.isNotEmpty()) {
            binding.e.setText(it.name)
            // A saved name cannot be edited afterwards; the same rule applies to the ID number
            // below.
            binding.e.isEnabled = false
        } else {
            binding.e.isEnabled = true
        }
        if (it.idCard.isNotEmpty()) {
            binding.d.setText(it.idCard)
            binding.d.isEnabled = false
            binding.h.gone()
            idCardEditable = false
        } else {
            binding.d.isEnabled = true
            idCardEditable = true
        }
        updateSubmitButton()
    }

    /**
     * Handles the upload reply, whose request code is the crop code passed through
     * compressAndUpload; an empty URL list is ignored.
     */
    private fun onUploadResult(it: UploadFileResult) {
        val fileUrl = it.fileUrl
        if (fileUrl.isNotEmpty()) {
            when (it.requestCode) {
                // 115 marks the front side: pick 114 is cropped as 115, then uploaded as 115, and
                // only the first returned URL is kept.
                115 -> {
                    frontImageUrl = fileUrl[0]
                    Glide.with(this).load(frontImageUrl).into(binding.i)
                    binding.j.visible()
                    binding.o.visible()
                    updateSubmitButton()
                }
                412 -> {
                    backImageUrl = fileUrl[0]
                    Glide.with(this).load(backImageUrl).into(binding.f)
                    binding.g.visible()
                    binding.m.visible()
                    updateSubmitButton()
                }
            }
        }
    }

    /**
     * The denied list is shown with a reason dialog so PermissionX can ask again; the boolean
     * argument is not read.
     */
    private fun showDeniedPermissionSettings(
        scope: ExplainScope, deniedList: MutableList<String>, something: Boolean
    ) {
        scope.showRequestReasonDialog(deniedList, "请在设置中开启以下权限", "确定", "取消")
    }

    private fun showPermissionSettingsDialog(scope: ForwardScope, denied: MutableList<String>) {
        scope.showForwardToSettingsDialog(denied, "你需要去设置中开启权限", "确定", "取消")
    }

    /**
     * Forwards the picker request code (114 or 411) only when every requested permission was
     * granted; otherwise it just shows a long toast.
     */
    private fun onPermissionResult(
        request: Int, allGranted: Boolean, granted: MutableList<String>, denied: MutableList<String>
    ) {
        if (allGranted) {
            StorageHelper.prepare()
            showPhotoPicker(request)
        } else {
            ToastUtils.showLong("缺少必要权限!")
        }
    }

    /**
     * Reads the crop output from the result Intent, compresses it, Base64-encodes the compressed
     * file and uploads it, tagged with the crop request code.
     */
    private fun compressAndUpload(data: Intent, request: Int) {
        // With no crop output in the Intent, nothing is uploaded.
        val resultUri = UCrop.getOutput(data) ?: return
        val boundOptions = BitmapFactory.Options()
        boundOptions.inJustDecodeBounds = true
        // Content URIs must be opened through the ContentResolver; other URIs are read from their
        // path on disk.
        if (ContentResolver.SCHEME_CONTENT == resultUri.scheme) {
            var inputStream: InputStream? = null
            try {
                inputStream = contentResolver.openInputStream(resultUri)
                // inJustDecodeBounds fills in only the dimensions in boundOptions and returns no
                // bitmap.
                BitmapFactory.decodeStream(inputStream, null, boundOptions)
            } catch (e: FileNotFoundException) {
                LogUtils.error(simpleName2, e.message, e)
            } finally {
                // The stream is closed even after a failed decode, and a close error is only
                // logged.
                inputStream?.run {
                    try {
                        close()
                    } catch (e: IOException) {
                        LogUtils.error(simpleName2, e.message, e)
                    }
                }
            }
        } else {
            BitmapFactory.decodeFile(File(resultUri.path).absolutePath, boundOptions)
        }
        // The compressor works on the file path, so the output URI must have a path.
        ImageCompressor.compress(this, listOf(resultUri.path!!), object : ImageCompressor.Listener {
            override fun onSuccess(file: File) {
                val basedPhoto = Base64Utils.encodeFile(file.absolutePath)
                model.uploadImage(
                    UploadFileBean.Image(basedPhoto, FileUtils.getFileExtension(file)), request
                )
            }

            // A compression failure only shows a toast, so the side's URL and the submit state
            // stay unchanged.
            override fun onError(e: Throwable) {
                ToastUtils.show("图片压缩出错 ${e.message}")
            }
        })
    }

    /**
     * Opens the picker for one JPEG or PNG image, with camera capture through this package's
     * FileProvider; the pick returns to onActivityResult under the given request code.
     */
    private fun showPhotoPicker(request: Int) {
        Matisse.from(this)
            .choose(setOf(MimeType.JPEG, MimeType.PNG))
            .apply {
                countable(true)
                maxSelectable(1)
                thumbnailScale(0.85f)
                showSingleMediaType(true)
                captureStrategy(CaptureStrategy(true, "${packageName}.FileProvider"))
                capture(true)
                imageEngine(DefaultImageEngine())
                theme(R.style.Matisse_Dracula)
                restrictOrientation(1)
                forResult(request)
            }
    }

    /**
     * Asks for storage and camera permissions together; explain and forward-to-settings callbacks
     * run when some are denied.
     */
    private fun requestPermissions(request: Int) {
        PermissionX.init(this).permissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).onExplainRequestReason(::showDeniedPermissionSettings)
            .onForwardToSettings(::showPermissionSettingsDialog)
            .request { allGranted, granted, denied ->
                onPermissionResult(request, allGranted, granted, denied)
            }
    }

    /**
     * Wires the input watchers and the click handlers for clear, submit, photo pick or preview,
     * and photo removal.
     */
    override fun initView() {
        binding.d.addTextChangedListener(object : FormatUtils.TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                // An empty or blank ID field does not refresh the submit state here.
                if (!editable.isNullOrEmpty() && editable.trim().isNotEmpty()) {
                    // h appears only when the ID number was empty on load; otherwise it stays
                    // invisible.
                    if (idCardEditable) binding.h.visible() else binding.h.invisible()
                    updateSubmitButton()
                }
            }
        })
        binding.e.addTextChangedListener(object : FormatUtils.TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                if (!editable.isNullOrEmpty() && editable.trim().isNotEmpty()) {
                    updateSubmitButton()
                }
            }
        })
        binding.h.singleClick {
            EditTextUtils.clear(binding.d)
            binding.d.requestFocus()
            binding.h.invisible()
        }
        // Hides the keyboard, checks the required photos and both text fields, then submits only
        // if something differs from the loaded values.
        binding.n.singleClick {
            KeyboardUtils.hideSoftInput(this)
            if (needImage == "1") {
                if (frontImageUrl.isEmpty()) {
                    ToastUtils.show("必须上传人像面身份证照片")
                    return@singleClick
                }
                if (backImageUrl.isEmpty()) {
                    ToastUtils.show("必须上传国徽面身份证照片")
                    return@singleClick
                }
            }

            val name = EditTextUtils.getText(binding.e)
            if (name.isNullOrEmpty()) {
                ToastUtils.show("身份证上的真实名字必须填写!")
                return@singleClick
            }
            val idCard = EditTextUtils.getText(binding.d)
            if (idCard.isNullOrEmpty()) {
                ToastUtils.show("身份证号码必须填写!")
                return@singleClick
            }

            if (needImage == "1") {
                // With photos required, a change in any of the four values allows a submit; for
                // example a new front URL alone is enough.
                if (originFrontUrl != frontImageUrl || originBackUrl != backImageUrl || originName != name || originIdCard != idCard) {
                    model.submitIdCard(frontImageUrl, backImageUrl, idCard, name)
                } else {
                    ToastUtils.show("信息并未修改,无需提交")
                }
            } else {
                // Without photo requirements, only the name and ID number are compared, though the
                // current photo URLs are still sent.
                if (originName != name || originIdCard != idCard) {
                    model.submitIdCard(frontImageUrl, backImageUrl, idCard, name)
                } else {
                    ToastUtils.show("信息并未修改,无需提交")
                }
            }
        }
        // With a front photo present, clicking c opens a preview; otherwise it starts the
        // permission and pick flow with code 114.
        binding.c.singleClick {
            if (frontImageUrl.isNotEmpty()) {
                imagePreviewerLazy.show(listOf(frontImageUrl), 0)
            } else {
                requestPermissions(114)
            }
        }
        binding.b.singleClick {
            if (backImageUrl.isNotEmpty()) {
                imagePreviewerLazy.show(listOf(backImageUrl), 0)
            } else {
                requestPermissions(411)
            }
        }
        // Clears the front URL and image so a new photo can be picked; the back handler below does
        // the same for that side.
        binding.j.singleClick {
            frontImageUrl = ""
            binding.i.setImageResource(0)
            binding.j.invisible()
            binding.o.gone()
            updateSubmitButton()
        }
        binding.g.singleClick {
            backImageUrl = ""
            binding.f.setImageResource(0)
            binding.g.invisible()
            binding.m.gone()
            updateSubmitButton()
        }
    }

    /**
     * Crops to a square of at most 720 by 720 JPEG pixels into a cache file named by request code,
     * for example CardCropImage_115.jpg, so a new crop of the same side overwrites the last one.
     */
    private fun startCrop(data: Uri, requestCode: Int) {
        val dstFile =
            Uri.fromFile(File(PathUtils.getImageCacheDir(), "CardCropImage_${requestCode}.jpg"))
        val options = UCrop.Options().apply {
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
        UCrop.of(data, dstFile).run {
            withAspectRatio(1f, 1f)
            withMaxResultSize(720, 720)
            withOptions(options)
            // UCrop returns to onActivityResult under requestCode, 115 or 412, which then triggers
            // the upload.
            start(this@AuthIDCardActivity, requestCode)
        }
    }

    /**
     * Routes the three view model streams to the submit, load and upload handlers.
     */
    override fun initData() {
        model.getSubmitIdCardResult().observe(this) { onSubmitResult(it) }
        model.getUserIdCardData().observe(this) { onUserIdCardLoaded(it) }
        model.getUploadFileResult().observe(this) { onUploadResult(it) }
    }

    /**
     * Marks the submit button selected only when name, ID number and both photo URLs are all
     * non-empty; the submit click handler does its own checks either way.
     */
    private fun updateSubmitButton() {
        val name = EditTextUtils.getText(binding.e)
        val idCard = EditTextUtils.getText(binding.d)
        binding.n.isSelected = name.isNotEmpty() && idCard.isNotEmpty()
                && frontImageUrl.isNotEmpty() && backImageUrl.isNotEmpty()
    }

    /**
     * Starts the load whose result reaches onUserIdCardLoaded through the observer set in
     * initData.
     */
    override fun initObserver() {
        model.loadUserIdCardData()
    }

    /**
     * Ignores cancelled results or ones without data; a pick with an empty selection also stops
     * here without cropping.
     */
    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        if (result == Activity.RESULT_OK && data != null) {
            // 114/411: front/back photo picked, 115/412: front/back crop finished
            when (request) {
                114 -> {
                    val selectedUris = Matisse.obtainResult(data)
                    if (selectedUris.isNullOrEmpty()) return
                    startCrop(selectedUris[0], 115)
                }

                411 -> {
                    val selectedUris = Matisse.obtainResult(data)
                    if (selectedUris.isNullOrEmpty()) return
                    startCrop(selectedUris[0], 412)
                }

                115 -> {
                    compressAndUpload(data, request)
                }

                412 -> {
                    compressAndUpload(data, request)
                }
            }
        }
    }

    /**
     * The origin fields keep the loaded values for change detection; the image URL fields hold the
     * current working values that are submitted.
     */
    private var originFrontUrl = ""
    private var originBackUrl = ""
    private var originName = ""
    private var originIdCard = ""
    private var frontImageUrl = ""
    private var backImageUrl = ""
    private var needImage = ""
    /**
     * The previewer is created on the first preview click and then reused.
     */
    private val imagePreviewerLazy by lazy { ImagePreviewer(this) }
    /**
     * Kept so onDestroy can dismiss it if the activity goes away while it is showing.
     */
    private var exitDialog: DialogHelper? = null

    /**
     * Counts a field as edited only if it is non-empty and differs from the loaded value, so a
     * cleared field alone does not trigger the dialog.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(this)
        val name = EditTextUtils.getText(binding.e)
        val idCard = EditTextUtils.getText(binding.d)
        if (frontImageUrl.isNotEmpty() && originFrontUrl != frontImageUrl ||
            backImageUrl.isNotEmpty() && originBackUrl != backImageUrl ||
            name.isNotEmpty() && name != originName ||
            idCard.isNotEmpty() && idCard != originIdCard
        ) {
            // Choosing to discard the edits finishes the activity; continuing leaves it open.
            exitDialog = DialogHelper.apply {
                showConfirmDialog(
                    this@AuthIDCardActivity,
                    "编辑的信息还未提交,是否取消提交?",
                    positiveButtonText = "继续编辑",
                    negativeButtonText = "放弃提交",
                    onNegativeClick = { finish() }
                )
            }
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        exitDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * The back key goes through onBackPressed so the unsaved-changes check also runs for hardware
     * back presses.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
