/*
 * Collects a report and sends it to ViewModelUser.reportUser. Categories arrive from
 * loadReportCateList and become radio buttons tagged with their ids. Photos are picked through
 * Matisse, then compressed, Base64-encoded and uploaded one at a time, and each returned URL joins
 * the grid ahead of the add tile. Submitting from the bar's right text reads the checked category,
 * the trimmed reason, the uploaded photo URLs and the ids passed to start. When reportSuccess
 * fires, a toast is shown and the page closes.
 */
package com.pelviza.live.blinddate.page.other

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityReportBinding
import com.pelviza.live.blinddate.entity.upload.UploadFileBean
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import java.io.File
import unnamed.ActivityNavigator
import unnamed.Base64Utils
import unnamed.FileUtils
import unnamed.ImageCompressor
import unnamed.Matisse
import unnamed.MimeType
import unnamed.ReportPhoto
import unnamed.ToastUtils
import unnamed.UploadManager

/**
 * 举报 a user (or one of their posts), or feedback with no user: a category from the server, the
 * reason and photos (picked, compressed and uploaded first) go to ViewModelUser.reportUser.
 */
class ReportActivity : CommonActivity<ActivityReportBinding, ViewModelUser>(ActivityReportBinding::inflate) {

    /**
     * Grid items; the list starts with a single entry whose url is "holder", the add-photo tile,
     * and uploaded photos are inserted before it.
     */
    private val photos = arrayListOf(ReportPhoto("holder"))
    private val photoAdapter by lazy { ReportPhotoAdapter(this, photos) }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title("举报")
        builder.rightText("提交")
        builder.rightClickListener { commit() }
        return builder
    }

    override fun createViewModel() = ViewModelProvider(this).get(ViewModelUser::class.java)

    override fun initView() {
        binding.rvPhotos.layoutManager = GridLayoutManager(this, 4)
        binding.rvPhotos.adapter = photoAdapter
        // A tap on ivDel removes that entry, and any other child tap on the holder opens the
        // picker; taps on other photos do nothing.
        photoAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivDel) {
                photos.removeAt(position)
                photoAdapter.notifyDataSetChanged()
            } else if (photos[position].url == "holder") {
                // Accepts JPEG and PNG only, with numbered selection and up to 9 per pick; the
                // result comes back under REQUEST_PHOTOS.
                Matisse.from(this).choose(setOf(MimeType.JPEG, MimeType.PNG)).countable(true)
                    .maxSelectable(9).forResult(REQUEST_PHOTOS)
            }
        }
    }

    override fun initData() {
        // Each emission appends radio buttons, and each button's tag carries its cateId for commit
        // to read back.
        model.reportCateList.observe(this) { cates ->
            for (cate in cates.orEmpty()) {
                binding.rgCate.addView(RadioButton(this).apply {
                    text = cate.cateName
                    tag = cate.cateId
                    setTextColor(getColor(R.color.white))
                    buttonTintList = getColorStateList(R.color.text_secondary)
                })
            }
        }
        model.reportSuccess.observe(this) {
            ToastUtils.show("举报成功")
            finish()
        }
        model.loadReportCateList()
    }

    private fun commit() {
        // With nothing checked the id is -1 and the lookup gives null, which stops the submit with
        // a prompt.
        val checked = binding.rgCate.findViewById<RadioButton>(binding.rgCate.checkedRadioButtonId)
        if (checked == null) return ToastUtils.show("请选择举报类型")
        // Only entries flagged deletable are sent, which are the ones added after upload with
        // true. A missing user id is sent as an empty string, and a timeline id that is missing or
        // not a number is sent as 0.
        model.reportUser(
            intent.getStringExtra(KEY_USER_ID) ?: "",
            checked.tag as String,
            binding.etReason.text.toString().trim(),
            photos.filter { it.deletable }.map { it.url },
            intent.getStringExtra(KEY_TIMELINE_ID)?.toIntOrNull() ?: 0
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes, cancelled picks and results with no data.
        if (requestCode != REQUEST_PHOTOS || resultCode != RESULT_OK || data == null) return
        ImageCompressor.compress(this, Matisse.obtainPathResult(data), object : ImageCompressor.Listener {
            override fun onError(e: Throwable) {
                ToastUtils.show("图片压缩出错 ${e.message}")
            }

            override fun onSuccess(file: File) {
                // The compressed file is uploaded as Base64 together with its file extension.
                val image = UploadFileBean.Image(Base64Utils.encodeFile(file.absolutePath), FileUtils.getFileExtension(file))
                UploadManager.getInstance().upload(arrayOf(image)) {
                    if (it.fileUrl.isNotEmpty()) {
                        // Inserting at photos.size - 1 places the photo just before the last
                        // entry, so while the holder is last it stays the final tile; an upload
                        // that returns no URL adds nothing.
                        photos.add(photos.size - 1, ReportPhoto(it.fileUrl[0], true))
                        photoAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    companion object {
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_TIMELINE_ID = "key_timeline_id"
        /**
         * The request code that onActivityResult matches picker results against.
         */
        private const val REQUEST_PHOTOS = 997

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, userId: String, timelineId: String = "") {
            val bundle = Bundle()
            bundle.putString(KEY_USER_ID, userId)
            bundle.putString(KEY_TIMELINE_ID, timelineId)
            ActivityNavigator.start(activity, ReportActivity::class.java, bundle)
        }
    }
}
