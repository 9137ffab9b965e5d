// Stand-in for Umeng U-Link's callback (com.umeng.umlink), see MobclickLink.
package com.umeng.umlink

import android.net.Uri

interface UMLinkListener {
    fun onLink(uri: String?, paramMap: HashMap<String, String>?)
    fun onInstall(paramMap: HashMap<String, String>?, uri: Uri?)
    fun onError(message: String)
}
