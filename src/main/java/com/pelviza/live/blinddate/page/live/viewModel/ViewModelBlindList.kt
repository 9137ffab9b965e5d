/*
 * Exposes the live-room list screen's server requests as LiveData that the UI observes. Each
 * public method builds a parameter map, passes an API call and a success lambda to launchRequest
 * from BaseViewModel, and the lambda posts the response, sometimes first tagged with caller
 * context, to one MutableLiveData field. postValue is used, so results may be delivered from any
 * thread; LiveData keeps only the latest value per field. Methods are independent and need no call
 * order, except that loadBlindList also triggers the banner and friend-count loads on its first
 * BLINDDATE page.
 */
package com.pelviza.live.blinddate.page.live.viewModel

import androidx.lifecycle.MutableLiveData
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.AppBannerItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.RoomCardCouponItem
import com.pelviza.live.blinddate.entity.RoomDetailPacket
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.SearchRedPackBean
import com.pelviza.live.blinddate.entity.live.ApplyLivingStatusBean
import com.pelviza.live.blinddate.entity.live.CheckPreCreateRoom
import com.pelviza.live.blinddate.entity.live.FriendLiveRoomCountBean
import com.pelviza.live.blinddate.entity.live.FriendRoomBean
import com.pelviza.live.blinddate.entity.near.NearbyPersonBean
import com.pelviza.live.blinddate.entity.verify.RPVerifyTokenBean
import com.pelviza.live.blinddate.entity.verify.VerifyRPResultBean
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.LogUtils
import unnamed.NearbyApi
import unnamed.RedPackApi
import unnamed.RoomApi
import unnamed.SeatApi
import unnamed.ToastUtils
import unnamed.UserApi

class ViewModelBlindList : BaseViewModel() {
    private val tag = "ViewModelBlindList"
    /**
     * Each API proxy is created once when the view model is constructed and reused by every
     * request of that kind.
     */
    private val liveRoomApi = ApiProvider.instance.create(RoomApi::class.java)
    private val userApi = ApiProvider.instance.create(UserApi::class.java)
    private val seatApi = ApiProvider.instance.create(SeatApi::class.java)
    private val nearbyApi = ApiProvider.instance.create(NearbyApi::class.java)
    private val redPackApi = ApiProvider.instance.create(RedPackApi::class.java)
    val roomList = MutableLiveData<List<RoomListDataBean>>()
    val liveRoomInfo = MutableLiveData<LiveRoomInfoBean>()
    val preCreateRoom = MutableLiveData<CheckPreCreateRoom>()
    val roomDetail = MutableLiveData<RoomDetailPacket>()
    val roseBalance = MutableLiveData<RoseBalance>()

    //实名认证
    val rpVerifyToken = MutableLiveData<RPVerifyTokenBean>()
    val rpVerifyResult = MutableLiveData<VerifyRPResultBean>()

    //搜索用户
    val searchedUser = MutableLiveData<RoomListDataBean>()

    //附近的人
    val nearbyPersons = MutableLiveData<List<NearbyPersonBean>>()

    //获取轮播图
    val banners = MutableLiveData<List<AppBannerItem>>()

    //列表获取房间状态数量
    val friendRoom = MutableLiveData<FriendRoomBean>()
    val friendRoomCount = MutableLiveData<FriendLiveRoomCountBean>()

    //获取房卡券
    val roomCardCoupons = MutableLiveData<List<RoomCardCouponItem>>()

    //获取搜索主页红包信息
    val searchRedPack = MutableLiveData<SearchRedPackBean>()

    //领取红包
    val openRedAction = MutableLiveData<String>()

    // 申请房间
    val applyLivingSuccess = MutableLiveData<Boolean>()
    val applyLivingStatus = MutableLiveData<ApplyLivingStatusBean>()

    fun loadNearbyPersonList(page: Int, age: String, city: String) {
        val obj = mapOf("page" to page, "age" to age, "city" to city)
        launchRequest({ nearbyApi.getNearbyPersonList(obj) }, { nearbyPersons.postValue(it) }, false)
    }

    /**
     * The balance request sends no parameters, so the room id is known only on the client side.
     */
    fun loadRoseBalance(liveRoomId: String) {
        launchRequest({ userApi.getRoseBalance(emptyMap()) },
                {
                    // Stamps the caller's room id onto the response before posting, so an observer
                    // can tell which room the balance was fetched for.
                    it.customLiveRoomId = liveRoomId
                    roseBalance.postValue(it)
                })
    }

    /**
     * Posts to no LiveData; the only visible results are a debug log and a toast.
     */
    fun guestApplyJoinRoom(senderUid: String, seatPosition: String, roomName: String) {
        val pre = mapOf("userId" to senderUid, "position" to seatPosition, "roomName" to roomName)
        launchRequest({ seatApi.guestApplyJoinRoom(pre) },
                {
                    LogUtils.debug(tag, "嘉宾发起上麦请求 - $it")
                    ToastUtils.showToast("上麦申请已发送")
                }
        )
    }

    /**
     * The parameter openRedAction shadows the field of the same name, which is why the success
     * lambda writes through this.
     */
    fun openRedPackage(redPackId: String, openRedAction: String) {
        val obj = mapOf("id" to redPackId)
        // Posts the caller's action string, not the server response, so observers learn which
        // action the successful opening belongs to.
        launchRequest({ redPackApi.openRedPack(obj) }, { this.openRedAction.postValue(openRedAction) })
    }

    fun loadRoomCardCoupons() {
        val obj = mapOf("type" to "ROOMCARDDISCOUNT")
        launchRequest({ liveRoomApi.myCouponList(obj) }, { roomCardCoupons.postValue(it) }, false)
    }

    fun loadRoomDetail(roomId: String, currentLiveRoomType: String) {
        val obj = mapOf("roomId" to roomId)
        // Wraps the response together with the caller's room type in a RoomDetailPacket, since the
        // response alone does not carry it.
        launchRequest({ liveRoomApi.roomDetail(obj) }, { roomDetail.postValue(RoomDetailPacket(it, currentLiveRoomType)) })
    }

    fun searchUser(uid: String) {
        val obj = mapOf("userId" to uid)
        launchRequest({ userApi.searchUser(obj) }, { searchedUser.postValue(it) })
    }

    fun verifyRPResult(bizType: String) {
        val obj = mapOf("bizType" to bizType)
        // Updates the global user's sex before posting, so anything reacting to rpVerifyResult
        // already sees the updated AppUserState.
        launchRequest({ userApi.verifyRpResult(obj) }, { AppUserState.instance.updateSex(it.sex); rpVerifyResult.postValue(it) })
    }

    fun requestVolcRpVerifyToken(name: String, idCard: String, bizType: String) {
        // Sends the name and ID-card number the caller supplies, along with bizType, to obtain a
        // verification token.
        val obj = mapOf("idCardName" to name, "idCardNo" to idCard, "bizType" to bizType)
        launchRequest({ userApi.getRpVerifyToken(obj) }, { rpVerifyToken.postValue(it) })
    }

    fun withdrawRedPack() {
        // The withdrawal response is posted to searchRedPack, so observers of that field receive
        // it.
        launchRequest({ redPackApi.withdrawRedPack() }, { searchRedPack.postValue(it) }, false)
    }

    fun applyForLiving() {
        // The failure callback is passed as trailing lambda so the flag keeps its default value
        launchRequest({ liveRoomApi.applyForLiving() }, { applyLivingSuccess.postValue(true) }) { applyLivingSuccess.postValue(false) }
    }

    fun loadApplyLivingStatus() {
        // Fetches the application status page, which is separate from the outcome applyForLiving
        // posts.
        launchRequest({ liveRoomApi.applyForLivingPage() }, { applyLivingStatus.postValue(it) })
    }

    //相亲交友
    fun loadBlindList(page: Int, roomListType: String) {
        //轮播图
        if (page == 1 && roomListType == "BLINDDATE") {
            // Banners and the friend room count are fetched only for page 1 of the BLINDDATE list.
            // For example, loadBlindList(1, "BLINDDATE") starts three requests, while
            // loadBlindList(2, "BLINDDATE") or a page-1 call with another type starts only the
            // room list request.
            launchRequest({ liveRoomApi.getAppBanner(emptyMap()) }, { banners.postValue(it) }, false)
            loadFriendLiveRoomCount()
        }
        val obj = mapOf("page" to page, "roomListType" to roomListType)
        // Each page's result replaces the whole value of roomList, so any merging of pages has to
        // be done by the observer.
        launchRequest({ liveRoomApi.roomList(obj) }, { roomList.postValue(it) }, false)
    }

    fun checkPreCreateRoom(type: Int) {
        launchRequest({ liveRoomApi.preCreateRoomCheck() },
                {
                    // Records which type the caller asked to check, because the check request
                    // itself takes no parameters.
                    it.customType = type
                    preCreateRoom.postValue(it)
                })
    }

    //发起房间直播
    fun createLiveRoom(roomTypeId: Int, roomName: String, roomWelcome: String, isContinue: String) {
        // The map keys are the server's field names, so roomName is sent as roomNameCn.
        val obj = mapOf("roomTypeId" to roomTypeId, "roomNameCn" to roomName, "roomWelcome" to roomWelcome, "isContinue" to isContinue)
        launchRequest({ liveRoomApi.createRoom(obj) }, { liveRoomInfo.postValue(it) })
    }

    fun loadFriendLiveRoomCount() {
        // Also called from loadBlindList, so friendRoomCount can update without a direct call.
        launchRequest({ liveRoomApi.friendRoomListCount(emptyMap()) }, { friendRoomCount.postValue(it) }, false)
    }

    fun loadFriendRoomList(page: Int) {
        // Only the page number is sent; friendRoom holds just the latest page.
        val obj = mapOf("page" to page)
        launchRequest({ liveRoomApi.friendRoomList(obj) }, { friendRoom.postValue(it) }, false)
    }
}
