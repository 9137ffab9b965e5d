/*
 * Inflates ActivityLiveConfigBinding; it is handed to CommonActivity as the binding factory for
 * LiveConfigActivity.
 */
package com.pelviza.live.blinddate.page.live

import android.view.LayoutInflater
import com.pelviza.live.blinddate.databinding.ActivityLiveConfigBinding

object LiveConfigInflater : (LayoutInflater) -> ActivityLiveConfigBinding {

    override fun invoke(inflater: LayoutInflater): ActivityLiveConfigBinding {
        return ActivityLiveConfigBinding.inflate(inflater)
    }
}
