/*
 * Each call goes through BaseViewModel.request with a suspending API call and a success callback
 * that posts to a private MutableLiveData. Only read-only LiveData is exposed, and loadFinished
 * comes from the base class. The song gift for a room and the send result reach the page
 * separately, through selectedGiftLiveData and sendResultLiveData.
 */
package com.pelviza.live.blinddate.helper.gift

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.ktv.ChooseSongItemGift
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import unnamed.ApiProvider
import unnamed.RedPackApi
import unnamed.SeatApi

/**
 * The song-request gift (点歌): the gift a request costs in the room, and sending it to a singer on a
 * seat (paid in roses; too few roses asks for a recharge).
 */
class ViewModelGift : BaseViewModel() {
    /**
     * Each API service is created once per view model and reused for every call.
     */
    private val redPackApi = ApiProvider.instance.create(RedPackApi::class.java)
    private val seatApi = ApiProvider.instance.create(SeatApi::class.java)

    private val selectedGift = MutableLiveData<ChooseSongItemGift>()
    private val sendResult = MutableLiveData<SendGiftPacket>()

    fun selectedGiftLiveData(): LiveData<ChooseSongItemGift> = selectedGift
    fun sendResultLiveData(): LiveData<SendGiftPacket> = sendResult
    fun loadFinishLiveData(): LiveData<Boolean> = loadFinished

    fun loadSongGifts(roomName: String) {
        // The song gift for the room arrives through selectedGiftLiveData once the request
        // succeeds.
        request({ redPackApi.songGift(mapOf("roomName" to roomName)) }, { selectedGift.postValue(it) }, false)
    }

    fun sendGift(giftBean: GiftItemBean, receiver: ShortUserInfo, roomName: String) {
        // The body names one receiver, wrapped in an array, and marks the gift as paid, no friend
        // add, and scene SONG.
        val data = mapOf(
            "giftId" to giftBean.giftId,
            "giftNum" to giftBean.giftNum,
            "roomName" to roomName,
            "giftType" to "NOTFREE",
            "toUserId" to arrayOf(receiver.userId),
            "addFriend" to "0",
            "sendGiftScene" to "SONG"
        )
        // On success the packet is built from the call's own arguments, not from the server's
        // reply, with an empty third field.
        request({ seatApi.sendGift(data) }, {
            sendResult.postValue(SendGiftPacket(giftBean, receiver, "", "SONG", "NOTFREE"))
        })
    }
}
