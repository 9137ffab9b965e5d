/*
 * Lets the user pick a room type before creating a live room. The CheckPreCreateRoom from the
 * intent extra becomes one row per room type in containerRoom. Depending on needCard, each row
 * leads either to LiveTimeConfigActivity or to LivePreviewActivity. The rows are rebuilt whenever
 * the view model publishes a preCreateRoom with customType 1. A fresh check is requested when a
 * matching card purchase result arrives over the event bus.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.databinding.ActivityLiveConfigBinding
import com.pelviza.live.blinddate.databinding.ItemRoomTypeConfigOptionsBinding
import com.pelviza.live.blinddate.entity.live.CheckPreCreateRoom
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.ActivityNavigator
import unnamed.LiveEventBusHelper
import unnamed.FormatUtils as TextFormatter
import unnamed.TimeUtils
import unnamed.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import unnamed.gone
import unnamed.setOnClickListenerAntiShake
import unnamed.visible

class LiveConfigActivity :
    CommonActivity<ActivityLiveConfigBinding, ViewModelBlindList>(LiveConfigInflater) {

    /**
     * Set from the intent extra in initObserver; when it is null there, the screen shows a toast
     * and closes.
     */
    private var preCreateRoom: CheckPreCreateRoom? = null
    /**
     * Together with roomTypeEnum, records the room type last tapped; both row buttons write these
     * fields before navigating.
     */
    private var roomTypeId: Int = 0

    private var dialog: AlertDialog? = null
    /**
     * Stays empty until a row button is tapped.
     */
    private var roomTypeEnum = ""

    /**
     * Holds a copy of the room's gift list; it is cleared and refilled on each populateRoomTypes
     * call, so refreshes never pile up duplicates.
     */
    private val giftDataList = ArrayList<CheckPreCreateRoom.GiftDataItem>()

    companion object {
        // Stores the config under KEY_CONFIG_DATA, the same key initObserver reads back.
        fun start(activity: Activity, configBean: CheckPreCreateRoom) {
            val bundle = Bundle()
            bundle.putParcelable("KEY_CONFIG_DATA", configBean)
            ActivityNavigator.startActivity(activity, LiveConfigActivity::class.java, bundle)
        }
    }

    override fun createViewModel(): ViewModelBlindList {
        return ViewModelProvider(this).get(ViewModelBlindList::class.java)
    }

    /**
     * Maps the enum string to its creation blurb; an unknown enum gives empty text instead of
     * failing.
     */
    private fun getRoomDescription(type: CheckPreCreateRoom.RoomType): String {
        return when (type.roomTypeEnum) {
            "TRAIN" -> getString(R.string.text_room_seven_train_create_desc)
            "HALL" -> getString(R.string.text_room_three_hall_create_desc)
            "SEVENFRIEND" -> getString(R.string.text_room_seven_friend_create_desc)
            "SEVENANGEL" -> getString(R.string.text_room_seven_angle_create_desc)
            "EXCLUSIVE" -> getString(R.string.text_room_exclusive_create_desc)
            else -> ""
        }
    }

    /**
     * An unknown enum falls back to the hall icon, so every row still gets an image.
     */
    private fun getRoomTabIcon(type: CheckPreCreateRoom.RoomType): Int {
        return when (type.roomTypeEnum) {
            "TRAIN" -> R.drawable.ic_tab_train
            "HALL" -> R.drawable.ic_tab_hall
            "SEVENFRIEND" -> R.drawable.ic_tab_seven_friend
            "SEVENANGEL" -> R.drawable.ic_tab_seven_angel
            "EXCLUSIVE" -> R.drawable.ic_tab_exclusive
            else -> R.drawable.ic_tab_hall
        }
    }

    /**
     * Rebuilds the whole room list from scratch, once from the intent data and again for each
     * qualifying view model update.
     */
    private fun populateRoomTypes(room: CheckPreCreateRoom) {
        val freeLiving = room.freeLiving
        val isNormalClosed = room.isNormalClosed
        val liveRoomType = room.liveRoomType
        room.hasCoupon

        giftDataList.clear()
        giftDataList.addAll(room.giftDataList)

        // Removing the old rows first stops a refresh from stacking a second copy of each row.
        mBinding.containerRoom.removeAllViews()
        if (room.roomTypeList.isNotEmpty()) {
            for (roomType in room.roomTypeList) {
                // A train room that still needs a card is not offered
                if (roomType.roomTypeEnum == "TRAIN" && roomType.needCard == 1) {
                    continue
                }
                // Passing true attaches the row to containerRoom at once, so no addView call
                // follows.
                val itemBinding = ItemRoomTypeConfigOptionsBinding.inflate(LayoutInflater.from(this), mBinding.containerRoom, true)
                itemBinding.tvRoomType.text = roomType.roomType
                itemBinding.ivRoomIcon.setImageResource(getRoomTabIcon(roomType))
                // Each row shows exactly one of the two buttons: needCard 1 shows ivBeauty, and
                // any other value shows ivBuy.
                if (roomType.needCard == 1) {
                    itemBinding.ivBuy.gone()
                    itemBinding.ivBeauty.visible()
                    itemBinding.tvRoomDesc.text = getRoomDescription(roomType)
                } else {
                    itemBinding.ivBuy.visible()
                    itemBinding.ivBeauty.gone()
                    if (roomType.roomTypeEnum == "SEVENANGEL") {
                        // A SEVENANGEL row whose needCard is not 1 shows its leftTime, formatted
                        // by TimeUtils, in place of the blurb.
                        itemBinding.tvRoomDesc.text = TextFormatter.format("剩余 %s", TimeUtils.formatCreateAt(roomType.leftTime))
                    } else {
                        itemBinding.tvRoomDesc.text = getRoomDescription(roomType)
                    }
                }
                // This screen stays open after the time configuration is launched.
                itemBinding.ivBuy.setOnClickListenerAntiShake {
                    roomTypeEnum = roomType.roomTypeEnum
                    roomTypeId = roomType.roomTypeId
                    LiveTimeConfigActivity.launch(this@LiveConfigActivity, roomTypeEnum, room)
                }
                // Opens the preview for this room type and closes this screen, so going back does
                // not return here.
                itemBinding.ivBeauty.setOnClickListenerAntiShake {
                    roomTypeEnum = roomType.roomTypeEnum
                    roomTypeId = roomType.roomTypeId
                    LivePreviewActivity.start(this@LiveConfigActivity, room, roomType)
                    finish()
                }
            }
        } else {
            // An empty list leaves the container empty and only shows a warning.
            ToastUtils.show(getString(R.string.text_room_type_error))
        }
    }

    override fun initExtras() {
        val background = resources.getDrawable(R.drawable.bg_live_config)
        setRootBackground(background)
    }

    override fun configureImmersionBar(immersionBar: ImmersionBar): ImmersionBar {
        immersionBar.statusBarColor("#00000000")
        immersionBar.statusBarDarkFont(false, 0.2f)
        immersionBar.navigationBarColor(R.color.black)

        return immersionBar
    }

    override fun initView() {
        mBinding.ivClose.setOnClickListenerAntiShake {
            finish()
        }
    }

    override fun initData() {
        // Rows are rebuilt only when customType is 1; any other update is ignored.
        model.preCreateRoom.observe(this) { room ->
            if (room.customType == 1) {
                populateRoomTypes(room)
            }
        }
        // The payload must equal the key itself. A match asks the view model to check again, and
        // its answer arrives through the observer above.
        LiveEventBusHelper.get("key_buy_live_card_result").observe(this) { result ->
            if (result == "key_buy_live_card_result") {
                model.checkPreCreateRoom(1)
            }
        }
    }

    override fun initObserver() {
        // Reads the config passed by start. Without it the screen cannot be built, so it shows a
        // toast and finishes.
        preCreateRoom = intent.getParcelableExtra<CheckPreCreateRoom>("KEY_CONFIG_DATA")
        val room = preCreateRoom
        if (room == null) {
            ToastUtils.show(getString(R.string.text_data_error))
            finish()
            return
        }
        // Logs a page view analytics event that carries the value from TimeUtils.getFjStaticTime
        // under fjTime.
        val params: MutableMap<String, Any> = HashMap()
        val staticTime = TimeUtils.getFjStaticTime()
        params["fjTime"] = staticTime
        MobclickAgent.onEventObject(this, "event_pageLiveConfig", params)
        populateRoomTypes(room)
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }
}
