package com.pelviza.live.blinddate.helper.beauty

import android.app.Activity
import unnamed.BeautyManager

/**
 * Beauty for a page's camera (the 1v1 call): start turns the renderer on with the parameters the
 * user set on the beauty page; it goes off when the page is destroyed.
 */
class BeautyHelper(private val activity: Activity) {

    fun start() {
        if (activity.isFinishing || activity.isDestroyed) return
        BeautyManager.getInstance().setEnabled(true)
    }
}
