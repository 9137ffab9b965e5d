package com.pelviza.live.blinddate.entity.upload

import androidx.annotation.Keep

@Keep
data class UploadFileResult(
    var fileUrl: List<String> = listOf()
)
