package com.pelviza.live.blinddate.entity.upload

import androidx.annotation.Keep

@Keep
data class UploadFileResult(
    var fileUrl: ArrayList<String> = arrayListOf(),
    /** The caller's request code, set on the app side (which photo slot the upload was for). */
    var requestCode: Int = 0
)
