/*
 * Singleton function object that inflates the friend-room screen binding from a LayoutInflater and
 * is passed to the base activity's constructor.
 */
package com.pelviza.live.blinddate.page.rec

import android.view.LayoutInflater
import com.pelviza.live.blinddate.databinding.ActivityLiveroomsForFriendBinding

internal object BindingInflater:(LayoutInflater) -> ActivityLiveroomsForFriendBinding{
    override fun invoke(p1: LayoutInflater): ActivityLiveroomsForFriendBinding {
        return ActivityLiveroomsForFriendBinding.inflate(p1)
    }
}
