/*
 * Publishes a post made of the typed text, the uploaded photo URLs and the city saved in SpUtils.
 * Picked photos are compressed, encoded as Base64 and uploaded one by one; each returned URL is
 * added to imageUrls and to the preview row, up to MAX_PHOTOS. The right bar button sends the
 * post, and on success a refresh key is posted through LiveEventBusHelper before the page closes.
 */
package com.pelviza.live.blinddate.page.near

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityDynamicPublishBinding
import com.pelviza.live.blinddate.entity.upload.UploadFileBean
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.njtonggong.ruhuo.live.R
import java.io.File
import unnamed.Base64Utils
import unnamed.DensityUtils
import unnamed.FileUtils
import unnamed.ImageCompressor
import unnamed.LiveEventBusHelper
import unnamed.Matisse
import unnamed.MimeType
import unnamed.SpUtils
import unnamed.ToastUtils
import unnamed.UploadManager
import unnamed.openActivity

/**
 * Publishes a post: its text and up to nine photos (picked, compressed and uploaded first), with the
 * user's city. Once it is published the post lists reload from page 1.
 */
class DynamicPublishActivity : CommonActivity<ActivityDynamicPublishBinding, ViewModelUser>(ActivityDynamicPublishBinding::inflate) {

    /**
     * URLs of photos that have already been uploaded, in the order they finished; these exact URLs
     * are what gets published.
     */
    private val imageUrls = arrayListOf<String>()

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title("发布动态")
        builder.rightText("发布")
        builder.rightClickListener { publish() }
        return builder
    }

    override fun initView() {
        binding.ivAddPhoto.setOnClickListener {
            Matisse.from(this)
                .choose(setOf(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(MAX_PHOTOS - imageUrls.size)
                .forResult(REQUEST_PHOTOS)
        }
    }

    override fun initData() {
        model.dynamicPublished.observe(this) {
            ToastUtils.show("发布成功")
            LiveEventBusHelper.get<String>(KEY_REFRESH).post(KEY_REFRESH)
            finish()
        }
    }

    override fun createViewModel() = ViewModelProvider(this).get(ViewModelUser::class.java)

    private fun publish() {
        // Reads the city saved under that key, or an empty string if none is stored.
        val city = SpUtils.get("KEY_USER_IP_LOCATION", "") as String
        model.publishDynamic(binding.etContent.text.toString().trim(), imageUrls, city)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other requests, cancelled picks and results with no data.
        if (requestCode != REQUEST_PHOTOS || resultCode != RESULT_OK || data == null) return
        val paths = Matisse.obtainPathResult(data)
        if (paths.isEmpty()) return
        ImageCompressor.compress(this, paths, object : ImageCompressor.Listener {
            override fun onError(e: Throwable) {
                ToastUtils.show("图片压缩出错 ${e.message}")
            }

            override fun onSuccess(file: File) {
                // Each compressed file is sent as its Base64 content plus its extension.
                val image = UploadFileBean.Image(Base64Utils.encodeFile(file.absolutePath), FileUtils.getFileExtension(file))
                UploadManager.getInstance().upload(arrayOf(image)) {
                    // The limit is checked again because uploads finish on their own, so several
                    // can arrive when only one slot is left; only the first URL of each upload is
                    // used.
                    if (it.fileUrl.isNotEmpty() && imageUrls.size < MAX_PHOTOS) addPhoto(it.fileUrl[0])
                }
            }
        })
    }

    private fun addPhoto(url: String) {
        imageUrls.add(url)
        val size = DensityUtils.dp2px(80f).toInt()
        val image = ImageView(this)
        image.layoutParams = LinearLayout.LayoutParams(size, size).apply { rightMargin = DensityUtils.dp2px(4f).toInt() }
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(this).load(url).into(image)
        // Inserted before the last child of llPhotos, so whatever sits last in that row stays at
        // the end.
        binding.llPhotos.addView(image, binding.llPhotos.childCount - 1)
        // At MAX_PHOTOS the add button is hidden, so no more photos can be picked.
        if (imageUrls.size >= MAX_PHOTOS) binding.ivAddPhoto.visibility = android.view.View.GONE
    }

    companion object {
        /**
         * Request code used to recognise the photo picker's result in onActivityResult.
         */
        private const val REQUEST_PHOTOS = 996
        private const val MAX_PHOTOS = 9
        private const val KEY_REFRESH = "key_refresh_list_after_publish_dynamic"

        fun start(activity: Activity) {
            openActivity(activity, DynamicPublishActivity::class.java)
        }
    }
}
