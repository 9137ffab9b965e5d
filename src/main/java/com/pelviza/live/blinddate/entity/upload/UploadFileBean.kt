package com.pelviza.live.blinddate.entity.upload

import androidx.annotation.Keep

@Keep
class UploadFileBean {
    /** One file to upload: its content as Base64 and its extension. */
    @Keep
    data class Image(var base64: String = "", var extension: String = "")
}
