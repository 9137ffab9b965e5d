/*
 * Sends an array of images through UploadApi and hands the server's UploadFileResult to a
 * callback. A failure ends as a toast of the error's message.
 */
package unnamed

import com.pelviza.live.blinddate.entity.upload.UploadFileBean
import com.pelviza.live.blinddate.entity.upload.UploadFileResult

/**
 * Uploads images (Base64 with extension) through api/upload/uploadImages; the server answers the
 * files' urls.
 */
class UploadManager private constructor() {

    /**
     * The whole array travels under the single key "image". An error without a message shows no
     * toast at all.
     */
    fun upload(images: Array<UploadFileBean.Image>, onSuccess: (UploadFileResult) -> Unit) {
        ApiProvider.instance.create(UploadApi::class.java)
            .uploadImages(mapOf("image" to images))
            .compose(applyScheduler())
            .subscribe({ onSuccess(it) }, { e -> e.message?.let { ToastUtils.showToast(it) } })
    }

    companion object {
        /**
         * The one instance is built when the companion is first loaded, and getInstance always
         * returns it.
         */
        private val instance = UploadManager()

        @JvmStatic
        fun getInstance(): UploadManager = instance
    }
}
