// Stand-in for the Alipay SDK's payment (PayTask.payV2 behind the app's AliPayManager), which needs the
// Alipay app or its pay page: neither can be reached here, so every order stays unpaid and ends in onFail.
package unnamed

import android.app.Activity

class AliPayManager(private val activity: Activity) {

    interface Listener {
        fun onSuccess()
        fun onFail()
    }

    private var listener: Listener? = null

    /** The order strings handed to pay, oldest first. */
    val orders = ArrayList<String>()

    fun setOnAliPaySuccessListener(listener: Listener) {
        this.listener = listener
    }

    /** Pays on a worker thread as PayTask does; the unpaid result comes back on the main thread. */
    fun pay(orderInfo: String) {
        orders.add(orderInfo)
        Thread { activity.runOnUiThread { listener?.onFail() } }.start()
    }
}
