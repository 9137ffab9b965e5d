// Stand-in for Umeng U-Link (com.umeng.umlink), whose link service can't be reached here. It reads
// the launch Intent's URI itself: the path and the query parameters go to the listener's onLink.
package com.umeng.umlink

import android.content.Context
import android.net.Uri

object MobclickLink {
    @JvmStatic
    fun handleUMLinkURI(context: Context, uri: Uri?, listener: UMLinkListener) {
        if (uri == null || uri.isOpaque) {
            listener.onError("not a link: $uri")
            return
        }
        val params = HashMap<String, String>()
        uri.queryParameterNames.forEach { params[it] = uri.getQueryParameter(it) ?: "" }
        listener.onLink(uri.path, params)
    }
}
