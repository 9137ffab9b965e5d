package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import unnamed.ActivityNavigator

/**
 * 金牌天使直播间, the owner's side: the gold-angel room as its owner runs it (BaseLiveAngelActivity
 * shows the owner's apply list, PK and upgrade controls when the owner holds seat "0").
 */
class LiveAngelForOwnerActivity : BaseLiveAngelActivity() {

    companion object {
        /** Opens the room just created from the live preview, as the seven-seat owner page does. */
        fun start(activity: Activity?, liveInfo: Parcelable?) {
            if (activity == null) return
            ActivityNavigator.start(activity, LiveAngelForOwnerActivity::class.java,
                liveInfo?.let { Bundle().apply { putParcelable("key_create_live_room_info", it) } })
        }
    }
}
