/*
 * Runs the profile, relationship, timeline, decoration and withdraw requests of the "mine" pages
 * and exposes each result as a LiveData field that screens observe. Every public method builds a
 * parameter map and passes two lambdas to launchRequest from BaseViewModel: the first makes the
 * call on one of three service fields, and the second receives the response and posts it to
 * exactly one field. Several action methods post their own inputs, a true flag or a bean built
 * locally instead of the response, so observers learn which target changed. The fields are the
 * only shared state, and the methods can be called in any order.
 */
package com.pelviza.live.blinddate.page.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.CommonSwitchBean
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.blinddate.entity.dynamic.CheckDynamicContent
import com.pelviza.live.blinddate.entity.dynamic.DynamicCommentItem
import com.pelviza.live.blinddate.entity.dynamic.DynamicInteractiveItem
import com.pelviza.live.blinddate.entity.dynamic.DynamicItem
import com.pelviza.live.blinddate.entity.dynamic.InteractionMessageCountItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.UserAuctionRelationBean
import com.pelviza.live.blinddate.entity.lover.GuardItem
import com.pelviza.live.blinddate.entity.lover.LoverStatus
import com.pelviza.live.blinddate.entity.mine.DecorateItem
import com.pelviza.live.blinddate.entity.mine.DecorateListBean
import com.pelviza.live.blinddate.entity.mine.GiftWallItem
import com.pelviza.live.blinddate.entity.mine.MineData
import com.pelviza.live.blinddate.entity.mine.UserBasicData
import com.pelviza.live.blinddate.entity.mine.UserHomePageData
import com.pelviza.live.blinddate.entity.other.BlackListItem
import com.pelviza.live.blinddate.entity.other.ReportCateItem
import com.pelviza.live.blinddate.entity.upload.UploadFileBean
import com.pelviza.live.blinddate.entity.upload.UploadFileResult
import com.pelviza.live.blinddate.entity.verify.AuthCenterBean
import com.pelviza.live.blinddate.entity.verify.WxBindResultBean
import com.pelviza.live.blinddate.entity.wallet.WithdrawAccountBean

import unnamed.ApiProvider
import unnamed.CommonApi
import unnamed.DeleteCommentRequest
import unnamed.SeatApi
import unnamed.UserApi
import unnamed.WalletApi

class ViewModelUser : BaseViewModel() {
    /**
     * Serves every request in this class except setOneToOnePrice and loadShortUserInfo, which use
     * userApi, and the two withdraw methods, which use walletApi.
     */
    private val mineApi = ApiProvider.Companion.getInstance().create(UserApi::class.java)

    init {
        // Service is created but never kept
        ApiProvider.Companion.getInstance().create(CommonApi::class.java)
    }

    /**
     * Used only by setOneToOnePrice and loadShortUserInfo.
     */
    private val userApi = ApiProvider.Companion.getInstance().create(SeatApi::class.java)
    /**
     * Used only by loadWithdrawAccount and commitWithdrawAccount.
     */
    private val walletApi = ApiProvider.Companion.getInstance().create(WalletApi::class.java)
    /**
     * Each result field is written by the method of the same topic through postValue, which may be
     * called from any thread. If several posts happen before the main thread runs, only the last
     * value is delivered.
     */
    val basicData = MutableLiveData<UserBasicData>()
    /**
     * avatarUploadResult and albumUploadResult are both filled from the same uploadImage endpoint.
     * Only the calling method decides which of the two receives a given result.
     */
    val avatarUploadResult = MutableLiveData<UploadFileResult>()
    val albumUploadResult = MutableLiveData<UploadFileResult>()
    val mineData = MutableLiveData<MineData>()
    val homePageData = MutableLiveData<UserHomePageData>()
    val authCenterData = MutableLiveData<AuthCenterBean>()

    init {
        // Live data instances that are created but never kept
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    val wxBindResult = MutableLiveData<WxBindResultBean>()
    val giftWallList = MutableLiveData<List<GiftWallItem>>()
    /**
     * Boolean flags like this one are only ever set to true here and never reset. Because LiveData
     * replays its latest value, an observer that subscribes again receives the old true again.
     */
    val userCancelled = MutableLiveData<Boolean>()
    val reportCateList = MutableLiveData<List<ReportCateItem>>()
    val reportSuccess = MutableLiveData<Boolean>()
    val blackList = MutableLiveData<List<BlackListItem>>()
    /**
     * blackAddedUid and relievedUid hold the uid the caller passed in, not response data, so
     * observers know which user's state changed.
     */
    val blackAddedUid = MutableLiveData<String>()
    val relievedUid = MutableLiveData<String>()
    val loverStatus = MutableLiveData<LoverStatus>()
    val relieveLoveSuccess = MutableLiveData<Boolean>()
    /**
     * Kept as a MutableList so observers can edit the delivered list in place. loadUserGuardList
     * builds a fresh copy for each post.
     */
    val guardList = MutableLiveData<MutableList<GuardItem>>()

    /** A request has finished (the guard list's refresh indicator comes down). */
    val refreshResult: LiveData<Boolean> get() = loadFinished
    val withdrawAccount = MutableLiveData<WithdrawAccountBean>()
    val withdrawCommitted = MutableLiveData<Boolean>()
    val dynamicList = MutableLiveData<List<DynamicItem>>()
    val myDynamicList = MutableLiveData<List<DynamicItem>>()
    val dynamicDetail = MutableLiveData<DynamicItem>()
    val commentResult = MutableLiveData<DynamicCommentItem>()
    val commentReplyList = MutableLiveData<List<DynamicInteractiveItem>>()
    val deletedComment = MutableLiveData<DeleteCommentRequest>()
    val deletedDynamic = MutableLiveData<Any>()
    val checkDynamicResult = MutableLiveData<CheckDynamicContent>()
    val interactionMessageCount = MutableLiveData<InteractionMessageCountItem>()
    val decorateList = MutableLiveData<DecorateListBean>()
    val decorateSwitched = MutableLiveData<Boolean>()
    val commonSwitchResult = MutableLiveData<CommonSwitchBean>()
    val hiddenUserGuard = MutableLiveData<CommonSwitchBean>()
    val liveCallDisturb = MutableLiveData<CommonSwitchBean>()
    val privateChatSwitch = MutableLiveData<CommonSwitchBean>()
    val shortUserInfo = MutableLiveData<ShortUserInfo>()
    val giftSent = MutableLiveData<Boolean>()
    /**
     * Holds the price that was requested in setOneToOnePrice, not a value read back from the
     * server.
     */
    val oneToOnePrice = MutableLiveData<Int>()
    val delFriendSuccess = MutableLiveData<Boolean>()
    val auctionRoomList = MutableLiveData<RoomListDataBean>()
    val userAuctionRelation = MutableLiveData<UserAuctionRelationBean>()
    val dynamicPublished = MutableLiveData<Boolean>()

    fun loadBasicData() {
        // Sends an empty map. The response is posted as it arrives, so a null body reaches
        // observers as null.
        launchRequest({ mineApi.basicData(HashMap()) }, { data: UserBasicData? ->
            basicData.postValue(data)
        })
    }

    /**
     * Posts the price argument instead of the response. For example, setOneToOnePrice(30) posts 30
     * whatever the server returns.
     */
    fun setOneToOnePrice(price: Int) {
        val params = HashMap<String, Any?>()
        params["price"] = price
        launchRequest({ userApi.setOneToOnePrice(params) }, { data: Any? ->
            oneToOnePrice.postValue(price)
        })
    }

    /**
     * Passes false as the third launchRequest argument, like most loaders here. In loadAuthCenter
     * the same position is filled from a parameter named showLoading.
     */
    fun loadShortUserInfo(uid: String) {
        val params = HashMap<String, Any>()
        params["userId"] = uid
        launchRequest({ userApi.shortUserInfo(params) }, { data: ShortUserInfo? ->
            shortUserInfo.postValue(data)
        }, false)
    }

    fun loadCommonSwitch() {
        launchRequest({ mineApi.commonSwitch() }, { data: CommonSwitchBean? ->
            commonSwitchResult.postValue(data)
        }, false)
    }

    fun cancelUserAccount() {
        launchRequest({ mineApi.cancelUser(HashMap()) }, { data: Any? ->
            userCancelled.postValue(true)
        })
    }

    fun authWeChat(authorizationCode: String) {
        val params = HashMap<String, Any?>()
        params["wechatCode"] = authorizationCode
        launchRequest({ mineApi.authWeChat(params) }, { bean: WxBindResultBean? ->
            wxBindResult.postValue(bean)
        })
    }

    /**
     * showLoading defaults to true and is forwarded unchanged as launchRequest's third argument,
     * so a caller can pass false for a quiet refresh.
     */
    fun loadAuthCenter(showLoading: Boolean = true) {
        launchRequest({ mineApi.authCenter(HashMap()) }, { bean: AuthCenterBean? ->
            authCenterData.postValue(bean)
        }, showLoading)
    }

    fun loadMyPageData() {
        launchRequest({ mineApi.myPageData() }, { data: MineData? ->
            mineData.postValue(data)
        }, false)
    }

    /**
     * Wraps the single image in a one-element array under the same "image" key that uploadAlbum
     * uses. The two methods differ only in which LiveData receives the result.
     */
    fun uploadAvatar(bean: UploadFileBean.Image) {
        val params = HashMap<String, Any?>()
        val images = arrayOf(bean)
        params["image"] = images
        launchRequest({ mineApi.uploadImage(params) }, { data: UploadFileResult? ->
            avatarUploadResult.postValue(data)
        })
    }

    fun uploadAlbum(images: Array<UploadFileBean.Image>) {
        val params = HashMap<String, Any?>()
        params["image"] = images
        launchRequest({ mineApi.uploadImage(params) }, { data: UploadFileResult? ->
            albumUploadResult.postValue(data)
        })
    }

    fun loadUserHomePage(uid: String) {
        val params = HashMap<String, Any>(2)
        params["userId"] = uid
        launchRequest({ mineApi.userHomePage(params) }, { data: UserHomePageData? ->
            homePageData.postValue(data)
        })
    }

    fun loadDecorateList(decorateType: String) {
        val params: MutableMap<String, Any?> = HashMap()
        params["decorateType"] = decorateType
        // Assigns value directly instead of posting it, which LiveData allows only on the main
        // thread. This callback must therefore run there, and observers see the bean
        // synchronously.
        launchRequest({ mineApi.decorateList(params) }, { bean: DecorateListBean? ->
            decorateList.value = bean
        }, false)
    }

    /**
     * Toggles the item's default state on the server, then mirrors the new state onto the same
     * DecorateItem object the caller holds.
     */
    fun setDefaultDecorate(pageType: String, decorateItem: DecorateItem) {
        // Inverts the current flag. An item with isDefault "1" sends use "0", and any other value,
        // including empty or null, sends use "1".
        val use = if (decorateItem.isDefault == "1") "0" else "1"
        val params = HashMap<String, Any?>(2)
        params["type"] = pageType
        params["decorateId"] = decorateItem.id
        params["use"] = use
        launchRequest({ mineApi.setDecorateDefault(params) }, { data: Any? ->
            decorateItem.isDefault = use
            decorateSwitched.postValue(true)
        })
    }

    fun searchUser(uid: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["userId"] = uid
        // Search results arrive as a RoomListDataBean and are posted to auctionRoomList, the same
        // field a room list would use.
        launchRequest({ mineApi.searchUser(params) }, { bean: RoomListDataBean? ->
            auctionRoomList.postValue(bean)
        })
    }

    fun loadUserAuctionRelation(userId: String) {
        val map: MutableMap<String, Any?> = HashMap()
        map["userId"] = userId
        launchRequest({ mineApi.userAuctionRelation(map) }, { bean: UserAuctionRelationBean? ->
            userAuctionRelation.postValue(bean)
        }, false)
    }

    fun loadGiftWallList(giftType: String, uid: String) {
        val params = HashMap<String, Any>()
        params["giftType"] = giftType
        params["userId"] = uid
        launchRequest({ mineApi.sendAndReceiveGiftList(params) }, { data: List<GiftWallItem>? ->
            giftWallList.postValue(data)
        }, false)
    }

    /**
     * On success signals giftSent rather than a decorate-specific field. days is sent as an Int,
     * while renew is passed through as a String.
     */
    fun buyDecorate(id: String, days: Int, toUid: String, renew: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["id"] = id
        params["days"] = days
        params["toUserId"] = toUid
        params["renew"] = renew
        launchRequest({ mineApi.buyDecorate(params) }, { data: Any? ->
            giftSent.postValue(true)
        })
    }

    fun loadReportCateList() {
        launchRequest({ mineApi.reportCateList(HashMap()) }, { data: List<ReportCateItem>? ->
            reportCateList.postValue(data)
        })
    }

    /**
     * Files a report against targetUid and, when one is given, against a specific timeline post.
     */
    fun reportUser(
        targetUid: String,
        cateId: String,
        reason: String,
        picUrl: List<String>,
        timelineId: Int
    ) {
        val params = HashMap<String, Any>()
        params["reportedUserId"] = targetUid
        params["cateId"] = cateId
        params["reason"] = reason
        params["picUrl"] = picUrl
        // A timelineId of 0 means the report is not tied to a post, and the key is left out. For
        // example, reportUser("42", "3", "spam", emptyList(), 0) sends four keys only.
        if (timelineId != 0) params["timelineId"] = timelineId
        launchRequest({ mineApi.doReport(params) }, { data: Any? ->
            reportSuccess.postValue(true)
        })
    }

    fun loadBlackUserList(page: Int) {
        val params = HashMap<String, Any?>()
        params["page"] = page
        // Each call posts one page as returned. Merging pages, if needed, is left to the observer.
        launchRequest({ mineApi.blackUserList(params) }, { data: List<BlackListItem>? ->
            blackList.postValue(data)
        }, false)
    }

    fun addBlack(targetUid: String) {
        val params = HashMap<String, Any?>()
        params["friendUserId"] = targetUid
        launchRequest({ mineApi.addBlack(params) }, { data: Any? ->
            blackAddedUid.postValue(targetUid)
        })
    }

    fun relieveBlackFriend(targetUid: String) {
        val params: MutableMap<String, Any?> = HashMap()
        params["friendUserId"] = targetUid
        launchRequest({ mineApi.relieveBlackFriend(params) }, { data: Any? ->
            relievedUid.postValue(targetUid)
        })
    }

    fun loadLoverStatus(uid: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["userId"] = uid
        launchRequest({ mineApi.searchLoverStatus(params) }, { data: LoverStatus? ->
            loverStatus.postValue(data)
        })
    }

    fun relieveLove(loveId: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["loveId"] = loveId
        launchRequest({ mineApi.relieveLove(params) }, { data: Any? ->
            relieveLoveSuccess.postValue(true)
        });
    }

    fun loadUserGuardList(uid: String, page: Int) {
        val params: MutableMap<String, Any?> = HashMap()
        params["userId"] = uid
        params["page"] = page
        launchRequest({ mineApi.userGuardList(params) }, { data: List<GuardItem>? ->
            guardList.postValue(data?.toMutableList())
        }, false)
    }

    fun hideUserGuard(hidden: String) {
        // An empty value returns early, with no request and nothing posted.
        if (hidden.isEmpty()) return
        val params: MutableMap<String, Any?> = HashMap()
        params["hidden"] = hidden
        launchRequest({ mineApi.hiddenUserGuard(params) }, { data: Any? ->
            hiddenUserGuard.postValue(CommonSwitchBean(guardStrokeDecorateIsHidden = hidden))
        });
    }

    fun loadWithdrawAccount() {
        val params = HashMap<String, Any?>()
        // The payment type is fixed, so only an account of this type is read or written by these
        // two methods.
        params["payType"] = "ALIPAY"
        launchRequest({ walletApi.withdrawAccount(params) }, { bean: WithdrawAccountBean? ->
            withdrawAccount.postValue(bean)
        });
    }

    fun commitWithdrawAccount(accountName: String, accountNumber: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["payType"] = "ALIPAY"
        params["trueName"] = accountName
        params["account"] = accountNumber
        launchRequest({ walletApi.commitWithdraw(params) }, { data: Any? ->
            withdrawCommitted.postValue(true)
        })
    }

    /**
     * Each argument is sent only when it is non-empty. If all three are empty, the request goes
     * out with an empty map.
     */
    fun publishDynamic(content: String, imageUrls: List<String>, city: String) {
        val params: MutableMap<String, Any> = HashMap()
        if (content.isNotEmpty()) {
            params["content"] = content
        }
        if (imageUrls.isNotEmpty()) {
            params["imageUrls"] = imageUrls
        }
        if (city.isNotEmpty()) {
            params["city"] = city
        }
        launchRequest({ mineApi.dynamicPublish(params) }, { data: Any? ->
            dynamicPublished.postValue(true)
        })
    }

    fun loadDynamicList(page: Int) {
        val params: MutableMap<String, Any?> = HashMap()
        params["page"] = page
        launchRequest({ mineApi.dynamicList(params) }, { data: List<DynamicItem>? ->
            dynamicList.postValue(data)
        }, false)
    }

    fun loadMyDynamicList(page: Int, userId: String) {
        val params: MutableMap<String, Any?> = HashMap()
        params["page"] = page
        params["userId"] = userId
        launchRequest({ mineApi.myDynamicList(params) }, { data: List<DynamicItem>? ->
            myDynamicList.postValue(data)
        }, false)
    }

    fun loadDynamicDetail(timelineId: Int) {
        val params: MutableMap<String, Any?> = HashMap()
        params["timelineId"] = timelineId
        launchRequest({ mineApi.dynamicDetail(params) }, { data: DynamicItem? ->
            dynamicDetail.postValue(data)
        }, false)
    }

    /**
     * Adds either a top-level comment or a reply, depending on which optional keys end up in the
     * map.
     */
    fun addComment(content: String, timelineId: Int, commentId: Int, replyUserId: String) {
        val params: MutableMap<String, Any?> = HashMap()
        params["content"] = content
        params["timelineId"] = timelineId
        // commentId -1 marks a top-level comment. For example, addComment("hi", 7, -1, "") sends
        // only content and timelineId, while addComment("hi", 7, 15, "u9") also sends commentId 15
        // and replyUserId u9.
        if (commentId != -1) {
            params["commentId"] = commentId
        }
        if (replyUserId.isNotEmpty()) {
            params["replyUserId"] = replyUserId
        }
        launchRequest({ mineApi.addComment(params) }, { data: DynamicCommentItem? ->
            commentResult.postValue(data)
        })
    }

    fun loadDynamicCommentReplies(page: Int) {
        val params = HashMap<String, Any?>()
        params["page"] = page
        // The callback's parameter type is inferred from commentReplyList's element type, so no
        // explicit type is written here.
        launchRequest({ mineApi.commentReplyList(params) }, {
            commentReplyList.postValue(it)
        }, false)
    }

    fun loadInteractionMessageCount() {
        launchRequest({ mineApi.interactionMessageCount(HashMap()) }, { data: InteractionMessageCountItem? ->
            interactionMessageCount.postValue(data)
        }, false)
    }

    fun deleteComment(delPocket: DeleteCommentRequest) {
        // A commentId of 0 returns early without a request.
        if (delPocket.commentId == 0) return
        val params: MutableMap<String, Any?> = HashMap()
        params["commentId"] = delPocket.commentId
        launchRequest({ mineApi.delComment(params) }, {
            // Posts the request object that was passed in, not the response, so observers get back
            // the exact comment they asked to delete.
            deletedComment.postValue(delPocket)
        })
    }

    fun deleteDynamic(timelineId: Int) {
        val params: MutableMap<String, Any?> = HashMap()
        params["timelineId"] = timelineId
        launchRequest({ mineApi.deleteDynamic(params) }, {
            // Posts whatever the response body is. Observers should treat any post here as success
            // rather than reading its content.
            deletedDynamic.postValue(it)
        })
    }

    /**
     * Only timelineId and status are sent. contentType never reaches the server and is only echoed
     * back in the posted CheckDynamicContent, in the order contentType, timelineId, status.
     */
    fun checkTimeline(timelineId: Int, status: Int, contentType: Int) {
        val params: MutableMap<String, Any?> = HashMap()
        params["timelineId"] = timelineId
        params["status"] = status
        launchRequest({ mineApi.checkTimeline(params) }, {
            checkDynamicResult.postValue(
                CheckDynamicContent(contentType, timelineId, status)
            )
        })
    }

    fun switchLiveCallDisturb(status: String) {
        // An empty status returns early, with no request.
        if (status.isEmpty()) return
        val params: MutableMap<String, Any?> = HashMap()
        params["status"] = status
        launchRequest({ mineApi.switchLiveCallDisturb(params) }, {
            // Only oneToOneRoomStatus is filled in on the posted bean.
            liveCallDisturb.postValue(CommonSwitchBean(oneToOneRoomStatus = status))
        })
    }

    fun switchPrivateChat(allowChat: String) {
        // An empty value returns early. The value is sent under the key "allow", not under the
        // parameter's name.
        if (allowChat.isEmpty()) return
        val params: MutableMap<String, Any?> = HashMap()
        params["allow"] = allowChat
        launchRequest({ mineApi.switchPrivateChat(params) }, {
            // Only privateChatStatus is filled in on the posted bean.
            privateChatSwitch.postValue(CommonSwitchBean(privateChatStatus = allowChat))
        })
    }

    fun deleteFriend(targetUserId: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["friendUserId"] = targetUserId
        // The action string is fixed, so this method can only ever send this one friend action.
        params["action"] = "RELIEVEFRIEND"
        launchRequest({ mineApi.deleteFriend(params) }, {
            delFriendSuccess.postValue(true)
        })
    }

}
