package com.pelviza.live.blinddate.entity

import androidx.annotation.Keep as DataModel
import com.google.gson.annotations.SerializedName as FieldName

/**
 * 首页广告
 */
@DataModel
data class HomeADBean(
    @FieldName("alertImg")
    var alertImg: String = "",
    @FieldName("hrefUrl")
    var hrefUrl: String = "",
    @FieldName("id")
    var id: String = "",
    @FieldName("imgUrl")
    var imgUrl: String = "",
    @FieldName("shareContent")
    var shareContent: String = "",
    @FieldName("shareImage")
    var shareImage: String = "",
    @FieldName("shareTitle")
    var shareTitle: String = "",
    @FieldName("shareUrl")
    var shareUrl: String = "",
    @FieldName("type")
    var type: String = "0",
    @FieldName("title")
    var title: String = ""
)
