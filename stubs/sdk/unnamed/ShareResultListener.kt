// Stand-in for the WeChat share SDK's result callback as the app's ShareManager reports it.
package unnamed

interface ShareResultListener {
    fun onSuccess(map: Map<String, String>)
    fun onError()
    fun onCancel()
}
