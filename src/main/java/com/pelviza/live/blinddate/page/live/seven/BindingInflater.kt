/*
 * Function object handed to LiveGiftRankActivity's base class so it can inflate
 * ActivityLiveGiftRankBinding from a LayoutInflater.
 */
package com.pelviza.live.blinddate.page.live.seven

import android.view.LayoutInflater
import com.pelviza.live.blinddate.databinding.ActivityLiveGiftRankBinding

object BindingInflater :
    (LayoutInflater) -> ActivityLiveGiftRankBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityLiveGiftRankBinding {
        return ActivityLiveGiftRankBinding.inflate(layoutInflater)
    }
}
