// Stand-in for the one-key phone login SDK's custom-layout registration (com.mobile.auth.gatewayauth):
// holds the layout and the delegate that would be handed the inflated view.
package com.mobile.auth.gatewayauth

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

class AuthRegisterXmlConfig private constructor(val layoutId: Int, val delegate: AbstractPnsViewDelegate?) {

    class Builder {
        private var layoutId = 0
        private var delegate: AbstractPnsViewDelegate? = null

        fun setLayout(layoutId: Int, delegate: AbstractPnsViewDelegate): Builder {
            this.layoutId = layoutId
            this.delegate = delegate
            return this
        }

        fun build() = AuthRegisterXmlConfig(layoutId, delegate)
    }
}
