/*
 * Dispatches each message to the given callback on the given looper, and watches the owner's
 * lifecycle.
 */
package com.pelviza.live.lib.common.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A Handler whose messages and callbacks are dropped when its owner is destroyed.
 */
class LifecycleHandler(
    looper: Looper,
    private val callback: (Message) -> Unit,
    owner: LifecycleOwner
) : Handler(looper) {

    init {
        // ON_DESTROY removes every pending message and runnable of this handler; anything posted
        // afterwards is still queued.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) removeCallbacksAndMessages(null)
        })
    }

    override fun handleMessage(msg: Message) {
        callback(msg)
    }
}
