/*
 * Shows the package-purchase screen for a room type: launch passes a type string and a
 * CheckPreCreateRoom, and initObserver reads both back, finishing at once if either is missing.
 * The type picks which card list of the bean fills roomCards, and each card gets an inflated row
 * with name, price and a buy button that opens RoomCardBuyActivity. Any buy-result event on the
 * bus closes the screen.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityLiveTimeConfigBinding
import com.pelviza.live.blinddate.entity.live.CheckPreCreateRoom
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.njtonggong.ruhuo.live.R

import unnamed.ActivityNavigator
import unnamed.DensityUtils
import unnamed.LiveEventBusHelper
import unnamed.ViewVisibilityUtils
import com.gyf.immersionbar.ImmersionBar

class LiveTimeConfigActivity : CommonActivity<ActivityLiveTimeConfigBinding, ViewModelBlindList>(ActivityLiveTimeConfigBinding::inflate) {

    companion object {
        /**
         * Both extras are always set here; the type is later matched against fixed strings, so an
         * unknown value leaves the card list empty.
         */
        fun launch(activity: Activity, roomTypeEnum: String, roomBean: CheckPreCreateRoom) {
            ActivityNavigator.startActivity(activity, LiveTimeConfigActivity::class.java, Bundle().apply {
                putString("key_room_type", roomTypeEnum)
                putParcelable("key_room_bean", roomBean)
            })
        }
    }


    private var roomType : String = ""
    /**
     * Cleared and refilled from the room bean each time initObserver runs.
     */
    private val roomCards = ArrayList<CheckPreCreateRoom.RoomCard>()

    override fun createViewModel(): ViewModelBlindList {
        return ViewModelProvider(this)[ViewModelBlindList::class.java]
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        return builder
            .titleColor(R.color.white)
            .leftImageRes(R.drawable.bar_arrow_back_white)
            .backgroundColor(R.color.color_19181D)
            .title("购买套餐")
            .showLine(false)
    }

    override fun configureImmersionBar(immersionBar: ImmersionBar): ImmersionBar {
        return immersionBar.apply {
            statusBarColor("#19181D")
            statusBarDarkFont(false, 0.2f)
            navigationBarColor(R.color.transparent)
        }
    }

    override fun initData() {
        // Any value posted on "key_buy_live_card_result" finishes the screen; the payload is
        // turned into a string but onBuyResult ignores it.
        LiveEventBusHelper.get("key_buy_live_card_result").observe(this){
            onBuyResult(this, it.toString())
        }
    }

    private fun onBuyResult(activity: LiveTimeConfigActivity, it: String) {
        activity.finish()
    }

    override fun initView() {

    }

    override fun initObserver() {
        setRootBackgroundColor(resources.getColor(R.color.color_19181D))
        roomType = intent.getStringExtra("key_room_type") ?: ""
        // A missing room bean finishes the activity and stops setup; return finish() compiles
        // because finish returns Unit.
        val room: CheckPreCreateRoom = intent.getParcelableExtra<CheckPreCreateRoom>("key_room_bean") ?: return finish()

        // An empty type also finishes, so both extras are needed before anything is laid out.
        if(roomType.isEmpty()){
            finish()
            return
        }
        // Width is the screen width less 30dp; the height below keeps a 345:155 ratio, e.g. a
        // 690px-wide image is 310px tall.
        val imageWidth = (DensityUtils.screenWidth() - DensityUtils.dpToPx(30f)).toFloat()

        binding.ivSevenAngelDesc.layoutParams.apply {
            width = imageWidth.toInt()
            height = (155 * imageWidth / 345f).toInt()

            // Reassigning layoutParams makes the view lay out again with the new size.
            binding.ivSevenAngelDesc.layoutParams = this
        }

        if(roomType == "SEVENANGEL"){
            ViewVisibilityUtils.show(binding.ivSevenAngelDesc)
        }else{
            ViewVisibilityUtils.hide(binding.ivSevenAngelDesc)
        }

        roomCards.clear()

        // "HALL" and "EXCLUSIVE" share room3CardList, and "SEVENANGEL" and "SEVENFRIEND" share
        // room7CardList; any other type leaves roomCards empty and the options area blank.
        if(roomType == "HALL" || roomType == "EXCLUSIVE"){
            roomCards.addAll(room.room3CardList)
        }else if(roomType == "SEVENANGEL"){
            roomCards.addAll(room.room7CardList)
        } else if (roomType == "TRAIN") {
            roomCards.addAll(room.trainRoomCardList)
        } else if (roomType == "SING") {
            roomCards.addAll(room.singRoomCardList)
        }else if(roomType == "GLODSEVENANGEL"){
            roomCards.addAll(room.goldAngleRoomCardList)
        }else if (roomType == "SEVENFRIEND") {
            roomCards.addAll(room.room7CardList)
        }

        // Old rows are removed first so running setup again does not duplicate the options.
        binding.priceOptionsLayout.removeAllViews()
        roomCards.forEachIndexed { index, roomCard ->
            layoutInflater.inflate(R.layout.item_room_price_options, binding.priceOptionsLayout, false).also{
                binding.priceOptionsLayout.addView(it)
                it.findViewById<TextView>(R.id.tvName).text = roomCard.cardName
                // The price is shown as-is after a "¥" sign, e.g. a cardPrice of 30 shows "¥30".
                it.findViewById<TextView>(R.id.tvPrice).text = "¥" + roomCard.cardPrice
                ViewVisibilityUtils.onClick(it.findViewById<TextView>(R.id.tvBuy)) {
                    // Each click handler captures its own card, so the buy screen receives that
                    // card's id, name and price plus the current room type.
                    RoomCardBuyActivity.start(this, roomCard.cardId, roomType, roomCard.cardName, roomCard.cardPrice)
                }
            }
        }
    }
}
