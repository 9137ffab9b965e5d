/*
 * Turns each share outcome reported to ShareCallback into a short toast for success, failure or
 * cancellation.
 */
package com.pelviza.live.blinddate.page.task

import unnamed.ShareCallback
import unnamed.ToastUtils

class ShareListener : ShareCallback {
    override fun onSuccess(map: Map<String, String>) {
        ToastUtils.show("分享成功!")
    }

    override fun onError() {
        ToastUtils.show("分享失败!")
    }

    override fun onCancel() {
        ToastUtils.show("取消分享!")
    }
}
