package com.pelviza.live.blinddate.page.live

import android.content.Intent

/** A KTV room page with the camera on; the user card's @ opens the user's home page. */
abstract class BaseLiveOpenCameraSingActivity : BaseLiveSingActivity() {
    fun gotoFriendHomPage(userId: String, fromLive: Boolean) {
        val intent = Intent().setClassName(this, "com.pelviza.live.blinddate.page.mine.UserHomeActivity")
        startActivity(intent.putExtra("key_user_id", userId).putExtra("key_from_live", fromLive))
    }
}
