/*
 * Turns a LayoutInflater into the room-card purchase view binding used by RoomCardBuyActivity.
 */
package com.pelviza.live.blinddate.page.live

import android.view.LayoutInflater
import com.pelviza.live.blinddate.databinding.ActivityRoomCardBuyBinding

object RoomCardBuyInflater : (LayoutInflater) -> ActivityRoomCardBuyBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityRoomCardBuyBinding {
        return ActivityRoomCardBuyBinding.inflate(layoutInflater)
    }
}
