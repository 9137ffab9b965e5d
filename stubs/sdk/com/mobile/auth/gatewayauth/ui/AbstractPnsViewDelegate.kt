// Stand-in for the one-key phone login SDK's view delegate (com.mobile.auth.gatewayauth.ui).
package com.mobile.auth.gatewayauth.ui

import android.view.View

abstract class AbstractPnsViewDelegate {
    var rootView: View? = null
        private set

    fun attach(view: View) {
        rootView = view
        onViewCreated(view)
    }

    abstract fun onViewCreated(view: View)
}
