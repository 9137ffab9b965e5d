package com.pelviza.live.blinddate.page.invite

import androidx.lifecycle.MutableLiveData
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.invite.DayTaskItem
import com.pelviza.live.blinddate.entity.invite.InviteFriendBean
import com.pelviza.live.blinddate.entity.invite.ShareMiniInfo
import unnamed.ApiProvider
import unnamed.InviteApi

/**
 * Invites and shares: my inviter, the invite page, the mini-program card, share records and the
 * daily tasks with their rewards.
 */
class ViewModelInviteShare : BaseViewModel() {
    private val inviteApi = ApiProvider.getInstance().create(InviteApi::class.java)

    /** Posted when a my-inviter request ends, with or without an inviter. */
    val requestEndLiveData = MutableLiveData<Boolean>()
    val myInviterLiveData = MutableLiveData<UserInfoBean>()
    val inviteFriendLiveData = MutableLiveData<InviteFriendBean>()
    val shareMiniInfoLiveData = MutableLiveData<ShareMiniInfo>()
    val dayTaskList = MutableLiveData<List<DayTaskItem>>()

    /** The inviteId of the task whose reward was received. */
    val rewardReceived = MutableLiveData<Int?>()

    fun loadMyInviter() {
        request({ inviteApi.myInviter(mapOf()) }, {
            requestEndLiveData.value = true
            myInviterLiveData.value = it
        }, false, { requestEndLiveData.value = true })
    }

    fun loadInviteFriendInfo() {
        request({ inviteApi.inviteFriendInfo(mapOf()) }, { inviteFriendLiveData.value = it })
    }

    fun loadShareMiniInfo() {
        request({ inviteApi.shareMiniInfo(mapOf()) }, { shareMiniInfoLiveData.value = it }, false)
    }

    /** Records a share of the given type ("1" the invite mini program). */
    fun recordShare(type: String) {
        request({ inviteApi.recordShare(mapOf("type" to type)) }, {}, false)
    }

    /** Reports a share event of the H5 pages ("12" poster, "14" withdraw, "18" recommender). */
    fun reportShareEvent(type: String) {
        request({ inviteApi.reportShareEvent(mapOf("type" to type)) }, {}, false)
    }

    fun requestDayTaskList() {
        request({ inviteApi.dayTaskList(mapOf()) }, { dayTaskList.value = it }, false)
    }

    fun receiveReward(inviteId: Int) {
        request({ inviteApi.receiveReward(mapOf("inviteId" to inviteId)) }, { rewardReceived.value = inviteId })
    }
}
