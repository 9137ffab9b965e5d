// Stand-in for the WeChat SDK's authorization (SendAuth) result as the app's WxAuthManager reports it.
package unnamed

interface WxAuthListener {
    fun onSuccess(resultMap: Map<String, String>)
    fun onCancel()
    fun onError()
}
