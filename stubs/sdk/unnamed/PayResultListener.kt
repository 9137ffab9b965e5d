// Stand-in for the WeChat Pay SDK's result callback (the app's PayResultListener over BaseResp.errCode).
package unnamed

interface PayResultListener {
    fun onSuccess(data: Map<String, String>)
    fun onCancel()
    fun onError()
}
