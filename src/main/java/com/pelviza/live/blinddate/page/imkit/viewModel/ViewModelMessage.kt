/*
 * Each public call sends one request through BaseViewModel.request and posts its result to a
 * private MutableLiveData. Each of those is exposed read-only through the matching getter. Results
 * use postValue, so they may come from a background thread, and only the last value posted before
 * the main thread runs is delivered. loadFriendList and fetchGroupDetail also pass false and a
 * callback that posts false to requestComplete or refreshing.
 */
package com.pelviza.live.blinddate.page.imkit.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.RoomDetailPacket
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.message.EditGroupBean
import com.pelviza.live.blinddate.entity.message.FriendListItem
import com.pelviza.live.blinddate.entity.message.GroupDetailBean
import unnamed.ApiProvider
import unnamed.GroupApi
import unnamed.RoomApi
import unnamed.SeatApi
import unnamed.UserApi

/**
 * 消息页: the friend list (and the room, rose balance and private call of a living friend), and
 * a group's detail, join and edit.
 */
class ViewModelMessage : BaseViewModel() {

    /**
     * The four API proxies are created once per view model and reused by every call.
     */
    private val userApi = ApiProvider.instance.create(UserApi::class.java)
    private val roomApi = ApiProvider.instance.create(RoomApi::class.java)
    private val seatApi = ApiProvider.instance.create(SeatApi::class.java)
    private val groupApi = ApiProvider.instance.create(GroupApi::class.java)

    private val requestComplete = MutableLiveData<Boolean>()
    private val friendList = MutableLiveData<List<FriendListItem>>()
    private val roomDetail = MutableLiveData<RoomDetailPacket>()
    private val roseBalance = MutableLiveData<RoseBalance>()
    private val refreshing = MutableLiveData<Boolean>()
    private val groupDetail = MutableLiveData<GroupDetailBean>()
    private val editResult = MutableLiveData<EditGroupBean>()
    private val loadResult = MutableLiveData<ArrayList<*>>()
    private val detailUpdated = MutableLiveData<Boolean>()

    fun getRequestComplete(): LiveData<Boolean> = requestComplete
    fun getFriendList(): LiveData<List<FriendListItem>> = friendList
    fun getRoomDetail(): LiveData<RoomDetailPacket> = roomDetail
    fun getRoseBalance(): LiveData<RoseBalance> = roseBalance
    fun refreshing(): LiveData<Boolean> = refreshing
    fun groupDetailResult(): LiveData<GroupDetailBean> = groupDetail
    fun editResult(): LiveData<EditGroupBean> = editResult
    fun loadResult(): LiveData<ArrayList<*>> = loadResult
    fun detailUpdated(): LiveData<Boolean> = detailUpdated

    fun loadFriendList(pageNum: Int) {
        // The page number is sent as given. Each result replaces the posted list rather than
        // adding to it, so any merging of pages is up to the observer.
        request({ userApi.friendList(mapOf("page" to pageNum)) }, { friendList.postValue(it) }, false,
            { requestComplete.postValue(false) })
    }

    /** The room of a living friend, with the type the friend list knows it as. */
    fun requestRoomDetail(roomId: String, roomType: String) {
        request({ roomApi.roomDetail(mapOf("roomId" to roomId)) }, {
            // The response is paired with the caller's roomType before posting.
            roomDetail.postValue(RoomDetailPacket(it, roomType))
        })
    }

    fun requestRoseBalance(roomId: String) {
        request({ userApi.getRoseBalance(mapOf("roomId" to roomId)) }, { roseBalance.postValue(it) })
    }

    /** Applies for the exclusive room's guest seat (position 1), which costs roses per minute. */
    fun requestPrivateCall(userId: String, appMode: String, roomName: String) {
        // Every value is sent as a string, the fixed position "1" included.
        val data = mapOf("userId" to userId, "appMode" to appMode, "roomName" to roomName, "position" to "1")
        request({ seatApi.guestApplyJoinRoomRequest(data) }, { showToast("已发起申请") })
    }

    fun fetchGroupDetail(groupId: String) {
        request({ groupApi.groupDetail(mapOf("groupId" to groupId)) }, { groupDetail.postValue(it) }, false,
            { refreshing.postValue(false) })
    }

    fun joinGroup(groupId: String) {
        request({ groupApi.joinGroup(mapOf("groupId" to groupId)) }, {
            showToast("加入成功")
            // Posts true after a successful join, together with the toast.
            detailUpdated.postValue(true)
        })
    }

    fun editGroup(bean: EditGroupBean) {
        // Only these four fields of the bean are sent.
        val data = mapOf("groupId" to bean.groupId, "groupName" to bean.groupName,
            "groupCoverUrl" to bean.groupCoverUrl, "groupDescription" to bean.groupDescription)
        // The posted value is the bean that was submitted, not a server reply, so observers see
        // the edited values.
        request({ groupApi.editGroup(data) }, { editResult.postValue(bean) })
    }
}
