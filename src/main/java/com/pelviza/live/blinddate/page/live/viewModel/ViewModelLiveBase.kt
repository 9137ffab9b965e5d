/*
 * Holds the server calls and observable results shared by the live-room pages, the KTV room, the
 * chat screen and the 1v1 call. Each action method builds a string-keyed parameter map and passes
 * two lambdas to BaseViewModel's request: one that calls an API service, and one that handles
 * success. Some calls also pass a flag and a failure handler. The success handler posts either the
 * server's answer or an echo of the caller's inputs into one of the MutableLiveData fields. Chat
 * messages skip request and go through RoomDialogManager as RxJava streams instead. The lower part
 * exposes the same methods and LiveData under each page's own names, so many names lead to one
 * request and one field, and every observer of any alias sees every value posted there.
 */
package com.pelviza.live.blinddate.page.live.viewModel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.pelviza.live.blinddate.base.result.ResultCode
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.ActionRoseBalancePacket
import com.pelviza.live.blinddate.entity.CrownSearchResultPacket
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.entity.LivePositionBean
import com.pelviza.live.blinddate.entity.OwnerScoreDataBean
import com.pelviza.live.blinddate.entity.PKLivePositionBean
import com.pelviza.live.blinddate.entity.SearchRedPackBean
import com.pelviza.live.blinddate.entity.SeatMoreActionWrapper
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.StartPkRequestBean
import com.pelviza.live.blinddate.entity.UserRelationBean
import com.pelviza.live.blinddate.entity.gift.GiftDisplayBean
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import com.pelviza.live.blinddate.entity.ktv.SongCountBean
import com.pelviza.live.blinddate.entity.live.AcceptOrRejectEntity
import com.pelviza.live.blinddate.entity.live.AdmireBean
import com.pelviza.live.blinddate.entity.live.AngelRankItem
import com.pelviza.live.blinddate.entity.live.BlindBoxItem
import com.pelviza.live.blinddate.entity.live.CheckCloseLiveBean
import com.pelviza.live.blinddate.entity.live.CreateRoomResult
import com.pelviza.live.blinddate.entity.live.ExclusiveRoomRoseCheck
import com.pelviza.live.blinddate.entity.live.LiveCallDetailBean
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.LiveRedPackResult
import com.pelviza.live.blinddate.entity.live.LiveRoomMemberData
import com.pelviza.live.blinddate.entity.live.LiveRoomMemberManager
import com.pelviza.live.blinddate.entity.live.LiveRoomTypeChangePacket
import com.pelviza.live.blinddate.entity.live.PKSetDataBean
import com.pelviza.live.blinddate.entity.live.SevenLiveIncomeBean
import com.pelviza.live.blinddate.entity.live.ShareRoomDataBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.ShortUserInfoDispatcher
import com.pelviza.live.blinddate.entity.live.TopThreeAdoreBean
import com.pelviza.live.blinddate.entity.live.wish.WishItem
import com.pelviza.live.blinddate.entity.message.AnswerContentItem
import com.pelviza.live.blinddate.entity.message.GroupDetailBean
import com.pelviza.live.blinddate.entity.message.ServiceAnswerTypeItem
import com.pelviza.live.blinddate.entity.mine.AppConfigBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean

import unnamed.ApiException
import unnamed.ApiProvider
import unnamed.AppUserState
import unnamed.ChatMessageFactory
import unnamed.ErrorResult
import unnamed.GiftEffectManager
import unnamed.GroupApi
import unnamed.LiveEventBusHelper
import unnamed.LogUtils
import unnamed.RedPackApi
import unnamed.RoomDialogManager
import unnamed.SeatApi
import unnamed.SingOperate
import unnamed.UserApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

/**
 * Has no constructor arguments. Its own state is the LiveData fields and memberCountJob; loading,
 * toast and recharge signals come from BaseViewModel.
 */
class ViewModelLiveBase : BaseViewModel() {
    /**
     * Used as the log tag in every LogUtils call here.
     */
    private val tag = ViewModelLiveBase::class.java.simpleName

    /**
     * The four service objects are created once for each ViewModel instance from
     * ApiProvider.instance. seatApi serves most room, seat, gift and call requests, redPackApi the
     * wish and song requests, groupApi the group and service-answer requests, and userApi the
     * account requests.
     */
    private val seatApi = ApiProvider.instance.create(SeatApi::class.java)
    private val groupApi = ApiProvider.instance.create(GroupApi::class.java)
    private val userApi = ApiProvider.instance.create(UserApi::class.java)
    private val redPackApi = ApiProvider.instance.create(RedPackApi::class.java)

    /**
     * Most result fields below are written with postValue, which may be called from any thread.
     * shortUserInfoDispatcher and livePosition are the exceptions: they are set with value.
     * LiveData keeps its last value, so a page that starts observing later gets the most recent
     * result at once, including an old true on the Boolean flags.
     */
    val shortUserInfoDispatcher = MutableLiveData<ShortUserInfoDispatcher>()
    /**
     * Carries the text argument of sendGoodUserMessage once the send succeeds, not the message
     * bean.
     */
    val messageText = MutableLiveData<String>()
    val chatMessage = MutableLiveData<LiveMessageBean>()
    val sentChatMessage = MutableLiveData<LiveMessageBean>()
    val sendGiftPacket = MutableLiveData<SendGiftPacket>()
    /**
     * Only ever set to true, when joinGroup succeeds. It is read through joinGroupResult,
     * enterGroupResult() and the enterGroupResult property.
     */
    val joinGroupSucceed = MutableLiveData<Boolean>()
    val liveRoomMemberManager = MutableLiveData<LiveRoomMemberManager>()
    /**
     * Echoes the userIds array given to ownerSendJoinRoomInvite once the server accepts the
     * invite.
     */
    val inviteUserIds = MutableLiveData<Array<String>>()
    val liveRoomMemberData = MutableLiveData<LiveRoomMemberData>()
    val liveRoomTypeChange = MutableLiveData<LiveRoomTypeChangePacket>()
    /**
     * Posted by userJoinRoom with the caller's bean. It is read as inviteEvent,
     * roomApplyAgreeResult and inviteLive.
     */
    val roomApply = MutableLiveData<PayloadRoomApplyBlind>()
    /**
     * Set to true only when userJoinRoom fails. It is read as applyConfirmEvent, liveResetResult
     * and leaveResultLive.
     */
    val joinRoomFailed = MutableLiveData<Boolean>()
    val shareRoomData = MutableLiveData<ShareRoomDataBean>()
    val actionRoseBalance = MutableLiveData<ActionRoseBalancePacket>()
    val blacklistAdded = MutableLiveData<Boolean>()
    val liveGiftSeries = MutableLiveData<LiveGiftSeriesBean>()
    /**
     * Set to true when guestApplyJoinRoomRequest succeeds and to false when it fails. It is one of
     * the few flags that carry both outcomes.
     */
    val guestApplySucceed = MutableLiveData<Boolean>()
    val userRelation = MutableLiveData<UserRelationBean>()
    val friendAdded = MutableLiveData<Boolean>()
    val groupDetail = MutableLiveData<GroupDetailBean>()
    /**
     * Fed by both userAcceptJoinExclusiveRoom and guestJoinRoomSucceed, each posting the apply
     * bean it was given. Only the first sets customRecordThree2Exclusive on that bean before the
     * request.
     */
    val roomJoinApply = MutableLiveData<PayloadRoomApplyBlind>()
    /**
     * Fed by liveSevenRoomTopThreeAdore, which every top-three and room-info alias calls;
     * liveThreeRoomTopThreeAdore feeds topThreeAdoreLive on the next line.
     */
    val topThreeAdore = MutableLiveData<TopThreeAdoreBean>()
    val topThreeAdoreLive = MutableLiveData<TopThreeAdoreBean>()
    val admire = MutableLiveData<AdmireBean>()
    val crownSearchResult = MutableLiveData<CrownSearchResultPacket>()
    val crownSucceed = MutableLiveData<Boolean>()
    val angelRank = MutableLiveData<List<AngelRankItem>>()
    /**
     * Fed by exclusiveRoomMaleRoseCheck. exclusiveRoseCheck2 holds the same type but is fed by
     * checkRose1v1Room.
     */
    val exclusiveRoseCheck = MutableLiveData<ExclusiveRoomRoseCheck>()
    val sevenLiveIncome = MutableLiveData<SevenLiveIncomeBean>()
    val blindBox = MutableLiveData<List<BlindBoxItem>>()
    val ownerScore = MutableLiveData<OwnerScoreDataBean>()
    /**
     * Set to true only when userAcceptJoinExclusiveRoom fails, and read through disconnectResult.
     */
    val exclusiveJoinFailed = MutableLiveData<Boolean>()
    val searchRedPack = MutableLiveData<SearchRedPackBean>()
    val songCount = MutableLiveData<SongCountBean>()
    val checkCloseLive = MutableLiveData<CheckCloseLiveBean>()
    val liveRedPack = MutableLiveData<LiveRedPackResult>()
    val appConfig = MutableLiveData<AppConfigBean>()
    val seatMoreAction = MutableLiveData<SeatMoreActionWrapper>()
    val wishList = MutableLiveData<List<WishItem>>()
    val giftDisplay = MutableLiveData<GiftDisplayBean>()
    val wishGiftCommitted = MutableLiveData<Boolean>()
    val pkSetData = MutableLiveData<PKSetDataBean>()
    val pkLivePosition = MutableLiveData<PKLivePositionBean>()
    val livePosition = MutableLiveData<LivePositionBean>()
    val startPkSucceed = MutableLiveData<Boolean>()
    val goldPkData = MutableLiveData<GoldPKData>()
    val endPkSucceed = MutableLiveData<Boolean>()
    val endAuctionSucceed = MutableLiveData<Boolean>()
    val serviceAnswerType = MutableLiveData<List<ServiceAnswerTypeItem>>()
    val answerContent = MutableLiveData<List<AnswerContentItem>>()
    /**
     * Holds the status the caller asked toggleLiveRoomHiddenStatus for, posted after success. It
     * is not a value the server returned.
     */
    val hiddenStatus = MutableLiveData<String>()
    val createRoomResult = MutableLiveData<CreateRoomResult>()
    /**
     * Receives only the failures of createOneToOneRoom, always as an ErrorResult. acceptError does
     * the same for acceptOrRejectCall.
     */
    val errorInfo = MutableLiveData<ErrorResult>()
    val acceptOrReject = MutableLiveData<AcceptOrRejectEntity>()
    val acceptError = MutableLiveData<ErrorResult>()
    /**
     * Set to true or false by joinV1RoomSuccess, and read through roseEnoughData.
     */
    val roomJoinSuccess = MutableLiveData<Boolean>()
    val exclusiveRoseCheck2 = MutableLiveData<ExclusiveRoomRoseCheck>()
    /**
     * Set to true only when checkRose1v1Room fails, and read through peerOfflineData.
     */
    val roseCheckFailed = MutableLiveData<Boolean>()
    val callDetail = MutableLiveData<LiveCallDetailBean>()
    /**
     * Reads BaseViewModel's loadFinished, as getRequestFinish and dismissLoading do, so all three
     * report the same signal.
     */
    val refreshResult: LiveData<Boolean> get() = loadFinished

    /**
     * On success, the packet pairs the server's checkMinutes with the action this caller sent, so
     * the observer knows which change the minutes belong to.
     */
    fun changeRoomType(roomName: String, uid: String, action: String) {
        val data = mutableMapOf(Pair("roomName", roomName), Pair("userId", uid), Pair("action", action))
        request({ seatApi.changeRoomType(data) }, {
            liveRoomTypeChange.postValue(LiveRoomTypeChangePacket(it.checkMinutes, action))
        })
    }

    fun checkCloseLiveRoom(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        // Several calls pass false as request's third argument; those that leave it out use
        // request's default for that parameter.
        request({ seatApi.checkCloseLiveRoom(data) }, {
            checkCloseLive.postValue(it)
        }, false)
    }

    /**
     * The failure handler raises only a flag; the error itself is not passed on.
     */
    fun checkRose1v1Room(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.checkRose1v1Room(data) }, {
            exclusiveRoseCheck2.postValue(it)
        }, false, failed = {
            roseCheckFailed.postValue(true)
        })
    }

    /**
     * Sends the whole wish list under one key. Success posts only true; nothing from the response
     * is kept.
     */
    fun commitWishGiftList(list: List<WishItem>, roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName), Pair("wishGiftList", list))
        request({ redPackApi.commitWishGiftList(data) }, { wishGiftCommitted.postValue(true) })
    }

    /**
     * The room result goes to createRoomResult, which is read through createRoomData; createRoom
     * is the call page's name for this method.
     */
    fun createOneToOneRoom(toUserId: String) {
        val data = mutableMapOf(Pair("toUserId", toUserId))
        // Any failure that is not already an ErrorResult is wrapped in one with the server's code ("-444" when it has none) and
        // the message, or an empty string when the message is null, so errorInfo always carries
        // one type.
        request({ seatApi.createOneToOneRoom(data) }, { createRoomResult.postValue(it) }, false, failed = { e ->
            if (e is ErrorResult) errorInfo.postValue(e) else errorInfo.postValue(ErrorResult(if (e is ApiException) e.code.toString() else "-444", e.message ?: ""))
        })
    }

    /**
     * The success handler is empty, so neither outcome reaches any LiveData here.
     */
    fun createOneToOneRoomSuccess(roomName: String, toUserId: String) {
        val data = mutableMapOf(Pair("roomName", roomName), Pair("toUserId", toUserId))
        request({ seatApi.createOneToOneRoomSuccess(data) }, { }, false)
    }

    /**
     * page is not sent to the server. It only rides along in the packet so the observer can tell
     * which page the list answers.
     */
    fun crownSearch(page: Int, roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.crownSearch(data) }, {
            crownSearchResult.postValue(CrownSearchResultPacket(page, it))
        })
    }

    /**
     * toUserId goes as a one-element array. giftType is fixed to NOTFREE and addFriend to "0",
     * where sendFreeGift sends "1". Success posts the same bean that came in, not the server's
     * response.
     */
    fun sendSeriesGift(giftBean: LiveGiftSeriesBean, liveRoomName: String, sendGiftScene: String) {
        val data = mutableMapOf(
            Pair("giftId", giftBean.giftId),
            Pair("giftNum", giftBean.giftNum),
            Pair("roomName", liveRoomName),
            Pair("giftType", "NOTFREE"),
            Pair("toUserId", arrayOf(giftBean.toUserId)),
            Pair("addFriend", "0"),
            Pair("sendGiftScene", sendGiftScene)
        )
        request({ seatApi.sendGift(data) }, { liveGiftSeries.postValue(giftBean) })
    }

    /**
     * On success, the toast is shown before crownSucceed is posted. Pages read the flag as
     * operationSuccess.
     */
    fun doCrown(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.doCrown(data) }, {
            showToast("加冕完成!")
            crownSucceed.postValue(true)
        })
    }

    fun endAuctionPk(roomName: String, endType: String) {
        // The caller's endType is sent under the key cancelType.
        val data = mutableMapOf(Pair("roomName", roomName), Pair("cancelType", endType))
        request({ seatApi.endAuctionPk(data) }, {
            endAuctionSucceed.postValue(true)
        })
    }

    /**
     * Passes the caller's showToast value through as request's third argument, where most methods
     * pass a fixed false.
     */
    fun endPk(roomName: String, showToast: Boolean) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.endPk(data) }, {
            endPkSucceed.postValue(true)
        }, showToast)
    }

    /**
     * The answer type's id is sent under the key id, and the list lands on answerContent.
     */
    fun getServiceAnswerList(answerTypeId: String) {
        request({ groupApi.getServiceAnswerList(mutableMapOf(Pair("id", answerTypeId))) }, { answerContent.postValue(it) }, false)
    }

    fun exclusiveRoomMaleRoseCheck(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.exclusiveRoomMaleRoseCheck(data) }, { exclusiveRoseCheck.postValue(it) }, false)
    }

    fun getServiceAnswerType() {
        request({ groupApi.getServiceAnswerType() }, { serviceAnswerType.postValue(it) })
    }

    /**
     * Posts the list to angelRank as it comes.
     */
    fun sevenAngelRank(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.sevenAngelRank(data) }, { angelRank.postValue(it) }, false)
    }

    fun sevenLiveIncome(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.sevenLiveIncome(data) }, { sevenLiveIncome.postValue(it) })
    }

    /**
     * The share data lands on shareRoomData; requestShareRoom and loadRoomDetail reach this method
     * too.
     */
    fun shareRoomInfo(roomName: String, autoShare: String = "0") {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.shareRoomInfo(data) }, { shareRoomData.postValue(it) })
    }

    /**
     * Sends a song action with its value from singOperate.value. For example, chooseId "" and
     * singerUserId "" give {songCode, singOperate, roomName, chooseId="0"}, with no singerUserId
     * key.
     */
    fun singOperate(
        roomName: String, songCode: String,
        singOperate: SingOperate, chooseId: String, singerUserId: String
    ) {
        val map = mutableMapOf<String, Any>(
            Pair("songCode", songCode),
            Pair("singOperate", singOperate.value),
            Pair("roomName", roomName),
        )

        // An empty chooseId is replaced by "0", so the key is always present.
        if (chooseId.isNotEmpty()) {
            map["chooseId"] = chooseId
        }else {
            map["chooseId"] = "0"
        }

        // singerUserId is left out entirely when it is empty.
        if (singerUserId.isNotEmpty()) {
            map["singerUserId"] = singerUserId
        }

        // The result is ignored; the queue is not refreshed after a sing action.
        request({ redPackApi.singOperate(map) }, { })
    }

    /**
     * The request bean itself is the body; no map is built.
     */
    fun startPk(requestBean: StartPkRequestBean) {
        request({ seatApi.startPk(requestBean) }, {
            startPkSucceed.postValue(true)
        })
    }

    fun getAppConfigData() {
        request({ userApi.getAppConfigData() }, { appConfig.postValue(it) }, false)
    }

    /**
     * Two lists of the same type: songLibraryData holds the room's song library, and
     * songPlayListData holds the queue of chosen songs.
     */
    val songLibraryData = MutableLiveData<List<LiveMemberMusicEntity>>()
    val songPlayListData = MutableLiveData<List<LiveMemberMusicEntity>>()

    fun songLibrary(roomName: String) {
        request({ redPackApi.songLibrary(mapOf("roomName" to roomName)) }, { songLibraryData.postValue(it) })
    }

    /** A song for a singer on a seat: it joins the room's queue. */
    fun chooseSong(roomName: String, songCode: String, singerUserId: String) {
        val data = mapOf("roomName" to roomName, "songCode" to songCode, "singerUserId" to singerUserId)
        // After success, the queue is fetched again through songPlayList, which posts to
        // songPlayListData. deleteSong and changeSong do the same, so the queue shown follows each
        // change.
        request({ redPackApi.chooseSong(data) }, { songPlayList(roomName) })
    }

    fun songPlayList(roomName: String) {
        // Fetches the queue. Choosing, deleting and changing a song all call this again after they
        // succeed.
        request({ redPackApi.songPlayList(mapOf("roomName" to roomName)) }, { songPlayListData.postValue(it) }, false)
    }

    fun deleteSong(roomName: String, chooseId: String) {
        request({ redPackApi.deleteSong(mapOf("roomName" to roomName, "chooseId" to chooseId)) }, { songPlayList(roomName) })
    }

    fun changeSong(roomName: String, chooseId: String, songCode: String) {
        val data = mapOf("roomName" to roomName, "chooseId" to chooseId, "songCode" to songCode)
        request({ redPackApi.changeSong(data) }, { songPlayList(roomName) })
    }

    /**
     * Posts the chosen-song count data to songCount.
     */
    fun getSongChosenData(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ redPackApi.getSongChosenData(data) }, { songCount.postValue(it) }, false)
    }

    /**
     * On failure the error is only logged; hiddenStatus keeps its previous value.
     * liveStatusLiveData reads it, and updateLiveStatus calls this method.
     */
    fun toggleLiveRoomHiddenStatus(roomName: String, hiddenStatus: String) {
        val data = mutableMapOf(Pair("roomName", roomName), Pair("hiddenStatus", hiddenStatus))
        request({ seatApi.toggleLiveRoomHiddenStatus(data) }, {
            this.hiddenStatus.postValue(hiddenStatus)
        }, false, failed = {
            LogUtils.error(tag, it)
        })
    }

    fun userAcceptJoinExclusiveRoom(applyBean: PayloadRoomApplyBlind, exclusive:Boolean=false) {
        val data = mutableMapOf(Pair("roomName", applyBean.roomName))
        // The flag is written onto the caller's bean before the request runs, so it stays set even
        // when the request fails. The same object is then posted to roomJoinApply.
        applyBean.customRecordThree2Exclusive = exclusive
        request({ seatApi.userAcceptJoinExclusiveRoom(data) }, {
            roomJoinApply.postValue(applyBean)
        }, false, failed = {
            exclusiveJoinFailed.postValue(true)
        })
    }

    /**
     * On success it posts the caller's bean to roomApply, and on failure it posts true to
     * joinRoomFailed. agreeSeat, acceptInvite and agreeMic all call this method.
     */
    fun userJoinRoom(roomName: String, seatPosition: String, inviteAgreeBean: PayloadRoomApplyBlind, liveRoomType:String) {
        val data = mutableMapOf(Pair("roomName", roomName), Pair("position", seatPosition))
        request({ seatApi.userJoinRoom(data) }, { roomApply.postValue(inviteAgreeBean) }, failed = {
            joinRoomFailed.postValue(true)
        })
    }

    /**
     * The wish detail list lands on wishList.
     */
    fun getUserWishDetail(roomName: String) {
        request({ redPackApi.getUserWishDetail(mapOf(Pair("roomName", roomName))) }, { wishList.postValue(it) }, false)
    }

    /**
     * The wish-gift catalogue lands on giftDisplay.
     */
    fun getWishGiftList() {
        request({ redPackApi.getWishGiftList() }, { giftDisplay.postValue(it) }, false)
    }

    fun groupDetail(groupId: String) {
        request({ groupApi.groupDetail(mapOf(Pair("groupId", groupId))) }, { groupDetail.postValue(it) }, false)
    }

    /**
     * roomType is sent only when it is non-empty. applyJoinLive relies on the default, so it never
     * sends the key.
     */
    fun guestApplyJoinRoomRequest(senderUid: String, seatPosition: String, roomName: String, roomType:String="") {
        val data = mutableMapOf<String, Any>(Pair("userId", senderUid), Pair("position", seatPosition), Pair("roomName", roomName))
        if(roomType.isNotEmpty()){
            data["roomType"] = roomType
        }
        request({ seatApi.guestApplyJoinRoomRequest(data) }, {
            guestApplySucceed.postValue(true)
            LogUtils.debug(tag, "嘉宾发起上麦请求 - $it")
        }, failed = {
            guestApplySucceed.postValue(false)
        })
    }

    /**
     * Posts the gold PK data to goldPkData.
     */
    fun getGoldUserPkData(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.getGoldUserPkData(data) }, { goldPkData.postValue(it) })
    }

    /**
     * roomName and position come from the bean. On success, that same bean is posted to
     * roomJoinApply, as userAcceptJoinExclusiveRoom also does. enterRoom and joinHallRoom call
     * this method.
     */
    fun guestJoinRoomSucceed(applyBean: PayloadRoomApplyBlind) {
        val data = mutableMapOf(Pair("roomName", applyBean.roomName), Pair("position", applyBean.position))
        request({ seatApi.guestJoinRoomSucceed(data) }, {
            roomJoinApply.postValue(applyBean)
        })
    }

    /**
     * Only a true is posted; the response body is not kept.
     */
    fun joinGroup(groupId: String, roomName: String) {
        val data = mutableMapOf(Pair("groupId", groupId), Pair("roomName", roomName))
        request({ groupApi.joinGroup(data) }, { joinGroupSucceed.postValue(true) })
    }

    /**
     * The type sent is echoed in the LiveRoomMemberManager, so one observer can tell which list
     * arrived. requestApplyList sends type "1" and an empty sex.
     */
    fun joinRoomMemberList(page: Int, roomName: String, type: String, sex: String) {
        val data = mutableMapOf(Pair("page", page), Pair("roomName", roomName), Pair("type", type), Pair("sex", sex))
        request({ seatApi.joinRoomMemberList(data) }, { liveRoomMemberManager.postValue(LiveRoomMemberManager(it, type)) }, false)
    }

    /**
     * Reports both outcomes on roomJoinSuccess, and confirmAccept is the call page's name for it.
     */
    fun joinV1RoomSuccess(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.joinV1RoomSuccess(data) }, { roomJoinSuccess.postValue(true) }, false, failed = {
            roomJoinSuccess.postValue(false)
        })
    }

    /**
     * Nothing is posted. leaveMic passes position "0", and changeSeatPosition passes the caller's
     * position.
     */
    fun leaveRoomPosition(roomName: String, position: String) {
        val data = mutableMapOf(Pair("roomName", roomName), Pair("position", position))
        request({ seatApi.leaveRoomPosition(data) }, { }, false)
    }

    /**
     * Posts the call detail to callDetail.
     */
    fun liveOverCallDetail(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.liveOverCallDetail(data) }, {
            callDetail.postValue(it)
        }, false)
    }

    /**
     * Feeds pkLivePosition. The no-argument livePositionData() below returns livePosition, which
     * liveRoomPositionDatakt fills, so the two overloads belong to different fields.
     */
    fun livePositionData(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.livePositionData(data) }, { pkLivePosition.postValue(it) })
    }

    fun liveRoomPositionDatakt(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        // Uses value rather than postValue. LiveData only allows value on the main thread, so this
        // depends on request running its success handler there.
        request({ seatApi.liveRoomPositionData(data) }, { livePosition.value = it }, false)
    }

    /**
     * The index is carried with the user info so the observer knows which seat slot to fill. Many
     * aliases below reach this method.
     */
    fun liveRoomShortUserInfo(index: Int, uid: String, roomName: String) {
        val data = mutableMapOf(Pair("userId", uid), Pair("roomName", roomName))
        request({ seatApi.liveRoomShortUserInfo(data) }, {
            shortUserInfoDispatcher.value = ShortUserInfoDispatcher(index, it)
        }, false)
    }

    /**
     * action is not sent; it only comes back in AcceptOrRejectEntity along with accept. Failures
     * are wrapped as in createOneToOneRoom but go to acceptError.
     */
    fun acceptOrRejectCall(roomName: String, accept: String, action: String) {
        val data = mutableMapOf(Pair("roomName", roomName), Pair("accept", accept))
        request({ seatApi.acceptOrRejectCall(data) }, {
            acceptOrReject.postValue(AcceptOrRejectEntity(accept, action))
        }, false, failed = { e ->
            if (e is ErrorResult) acceptError.postValue(e) else acceptError.postValue(ErrorResult(if (e is ApiException) e.code.toString() else "-444", e.message ?: ""))
        })
    }

    fun liveSevenRoomTopThreeAdore(roomName: String) {
        request({ seatApi.liveSevenRoomTopThreeAdore(mutableMapOf(Pair("roomName", roomName))) }, { topThreeAdore.postValue(it) }, false)
    }

    fun liveThreeRoomTopThreeAdore(roomName: String) {
        request({ seatApi.liveThreeRoomTopThreeAdore(mutableMapOf(Pair("roomName", roomName))) }, { topThreeAdoreLive.postValue(it) }, false)
    }

    /**
     * Sends an empty map. index and seatPosition are only echoed in the packet, so the page knows
     * which seat action asked for the balance.
     */
    fun myRoseBalance(index: Int, seatPosition: String) {
        request({ userApi.myRoseBalance(mapOf()) }, { actionRoseBalance.postValue(ActionRoseBalancePacket(it, index, seatPosition)) })
    }

    /**
     * silent is passed as request's third argument and defaults to true. agreed runs only after
     * success, so a failed approval never calls it. agreeApplyBlind supplies agreed, and
     * approveGuest supplies silent.
     */
    fun ownerAcceptJoinRoomRequest(uid: String, seatPosition: String, roomName: String, silent:Boolean = true, agreed: () -> Unit = {}) {
        LogUtils.debug(tag, "--->> uid=$uid,seatPosition=$seatPosition,roomName=$roomName")
        val data = mutableMapOf(Pair("userId", uid), Pair("position", seatPosition), Pair("roomName", roomName))
        request({ seatApi.ownerAcceptJoinRoomRequest(data) }, { LogUtils.debug(tag, "主播同意用户的上麦请求 - $it"); agreed() }, silent)
    }

    /**
     * Used only by ownerFunLiveRoomMemberCount. Because requestRoomMemberData, loadOnlineMembers
     * and getOnlineUsers all go through it, a call under one name cancels a pending call made
     * under another.
     */
    private var memberCountJob: Job? = null

    fun ownerFunLiveRoomMemberCount(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        // The latest count wins: a request still out when a newer one starts is dropped, so its older count can't follow.
        memberCountJob?.cancel()
        memberCountJob = request({ seatApi.ownerFunLiveRoomMemberCount(data) }, { liveRoomMemberData.postValue(it) }, false)
    }

    /**
     * Posts the owner's score data to ownerScore.
     */
    fun ownerPersonalScoreData() {
        request({ seatApi.ownerPersonalScoreData() }, { ownerScore.postValue(it) }, false)
    }

    fun ownerSendJoinRoomInvite(
        roomName: String, seatPosition: String, userIds: Array<String>, invitePageType: String
    ) {
        // userIds goes as an array. The same array is posted to inviteUserIds on success.
        val data = mutableMapOf<String, Any>(
            Pair("roomName", roomName),
            Pair("position", seatPosition),
            Pair("userIds", userIds),
            Pair("inviteUserType", invitePageType)
        )
        request({ seatApi.ownerSendJoinRoomInvite(data) }, { inviteUserIds.postValue(userIds) })
    }

    /**
     * A true on blacklistAdded means the block went through; operateResult and getOperateResult
     * both read it.
     */
    fun addBlack(targetUid: String) {
        val data = mutableMapOf(Pair("friendUserId", targetUid))
        request({ userApi.addBlack(data) }, { blacklistAdded.postValue(true) })
    }

    /**
     * Posts the relation data to userRelation.
     */
    fun queryUserRelation(uid: String) {
        val data = mutableMapOf(Pair("userId", uid))
        request({ userApi.queryUserRelation(data) }, { userRelation.postValue(it) })
    }

    /**
     * Only a true is posted to friendAdded; read via getAddFriendResult.
     */
    fun addFriend(friendUid: String) {
        val data = mutableMapOf(Pair("friendUserId", friendUid))
        request({ userApi.addFriend(data) }, { friendAdded.postValue(true) })
    }

    /**
     * The result goes to searchRedPack, not liveRedPack.
     */
    fun roomRedPack(roomName: String, redPackType: String) {
        val data = mutableMapOf(Pair("roomName", roomName), Pair("redPackType", redPackType))
        request({ seatApi.roomRedPack(data) }, { searchRedPack.postValue(it) }, false)
    }

    /**
     * Results land on admire, which getAdmireData returns; loadGiftRank is another name for this
     * method.
     */
    fun adoreRankList(uid: String, roomName: String, page: Int) {
        val data = mutableMapOf(Pair("userId", uid), Pair("roomName", roomName), Pair("page", page))
        request({ seatApi.adoreRankList(data) }, { admire.postValue(it) }, false)
    }

    /**
     * All five values are sent. Success shows a toast and posts only the action and position the
     * caller gave. operateSeatUser, kickSeatUser and updateSeatStatus all call this method.
     */
    fun seatMoreAction(roomId: String, roomName: String, uid: String, action: String, seatPosition: String) {
        val data = mutableMapOf(
            Pair("roomId", roomId),
            Pair("roomName", roomName),
            Pair("userId", uid),
            Pair("action", action),
            Pair("position", seatPosition)
        )
        request({ seatApi.seatMoreAction(data) }, {
            showToast("操作成功")
            seatMoreAction.postValue(SeatMoreActionWrapper(action, seatPosition))
        })
    }

    /**
     * Success shows only a toast; no LiveData is posted.
     */
    fun bindLove(fromUid: String, roomName: String) {
        val data = mutableMapOf(Pair("userId", fromUid), Pair("roomName", roomName))
        request({ userApi.bindLove(data) }, {
            showToast("绑定成功")
        })
    }

    @SuppressLint("CheckResult")
    fun sendGoodUserMessage(chatRoomId: String, message: String, messageBean: LiveMessageBean) {
        // Sets only the chat bubble and not goodUserId. sendTextMessage does the reverse, while
        // sendChatMessage and sendEitMessage set both.
        messageBean.chatroomId = chatRoomId
        messageBean.chatBubbleUrl = AppUserState.chatBubbleUrl
        // All four send methods build the message with the same factory arguments. They differ
        // only in the bean fields set beforehand and the LiveData posted afterwards.
        val chatMsg = ChatMessageFactory.create(201, 1, "CHATROOM", messageBean)
        // The send runs on the io scheduler and the result is handled on the main thread. The
        // Disposable that subscribe returns is not kept, which is why the method carries the
        // CheckResult suppression.
        RoomDialogManager.getInstance().sendMessage(chatRoomId, chatMsg)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                messageText.postValue(message)
            }, { e ->
                // 23408 表示当前用户被禁言
                if (e is ApiException) if (e.code == 23408) showToast("您当前被禁言了") else showToast("消息发送失败" + e.code)
                // Every error is logged. Only an ApiException also shows a toast, so other errors
                // reach the user as nothing.
                LogUtils.error(tag, e)
            })
    }

    @SuppressLint("CheckResult")
    fun sendTextMessage(chatRoomId: String, message: String, messageBean: LiveMessageBean) {
        messageBean.chatroomId = chatRoomId
        // Sets goodUserId but not the chat bubble.
        messageBean.goodUserId = AppUserState.goodUserId
        val chatMsg = ChatMessageFactory.create(201, 1, "CHATROOM", messageBean)
        RoomDialogManager.getInstance().sendMessage(chatRoomId, chatMsg)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Posts the whole bean to sentChatMessage. sendTextSuccess maps this down to the
                // bean's text.
                sentChatMessage.postValue(messageBean)
            }, { e ->
                if (e is ApiException) if (e.code == 23408) showToast("您当前被禁言了") else showToast("消息发送失败" + e.code)
                LogUtils.error(tag, e)
            })
    }

    /**
     * Posts the blind box list to blindBox.
     */
    fun blindBoxList(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.blindBoxList(data) }, { blindBox.postValue(it) }, false)
    }

    /**
     * Posts the PK settings to pkSetData.
     */
    fun getPKSetData(roomName: String) {
        val data = mutableMapOf(Pair("roomName", roomName))
        request({ seatApi.getPKSetData(data) }, { pkSetData.postValue(it) })
    }

    @SuppressLint("CheckResult")
    fun sendChatMessage(chatRoomId: String, messageBean: LiveMessageBean) {
        // Sets both the bubble and goodUserId. Success posts to chatMessage, which
        // sendGiftMessageSuccess, giftMessage and giftMessageData all read. sendGiftChatMessage,
        // sendLiveMessage and sendGiftMessage all call this method.
        messageBean.chatroomId = chatRoomId
        messageBean.chatBubbleUrl = AppUserState.chatBubbleUrl
        messageBean.goodUserId = AppUserState.goodUserId
        val chatMsg = ChatMessageFactory.create(201, 1, "CHATROOM", messageBean)
        RoomDialogManager.getInstance().sendMessage(chatRoomId, chatMsg)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                chatMessage.postValue(messageBean)
            }, { e ->
                if (e is ApiException) if (e.code == 23408) showToast("您当前被禁言了") else showToast("消息发送失败" + e.code)
                LogUtils.error(tag, e)
            })
    }

    fun sendFreeGift(
        sendFreeType: String, giftBean: GiftItemBean, receiverInfo: ShortUserInfo,
        liveRoomName: String, sendGiftScene: String, groupId:String =""
    ) {
        // addFriend is "1" here, and giftType is the caller's sendFreeType.
        val data = mutableMapOf<String, Any>(
            Pair("giftId", giftBean.giftId),
            Pair("giftNum", giftBean.giftNum),
            Pair("roomName", liveRoomName),
            Pair("giftType", sendFreeType),
            Pair("toUserId", arrayOf(receiverInfo.userId)),
            Pair("addFriend", "1"),
            Pair("sendGiftScene", sendGiftScene)
        )
        // groupId is sent only when non-empty; the chat screen's sendGift passes it through.
        if(groupId.isNotEmpty()){
            data["groupId"] = groupId
        }
        // The packet mixes server fields (giftType, isWishGift, isPking, plus the giftId used to
        // look the gift up) with the caller's sendGiftScene and sendFreeType, and the gift object
        // comes from resolveGift.
        request({ seatApi.sendGift(data) }, {
            sendGiftPacket.postValue(
                SendGiftPacket(
                    resolveGift(giftBean, it.giftId), receiverInfo, it.giftType,
                    sendGiftScene, sendFreeType, it.isWishGift, it.isPking
                )
            )
        }, false) {
            // Refused for too few roses (3401): the 1v1 call hears it here (the rooms open recharge on rechargeEvent).
            if ((it as? ApiException)?.code == ResultCode.CODE_BALANCE_NOT_ENOUGH) {
                LiveEventBusHelper.get<String>("key_bus_gift_quick_send_rose_not_enough").post("key_bus_gift_quick_send_rose_not_enough")
            }
        }
    }

    /**
     * Returns the gift object to show for the server's giftId. It searches the gift list first,
     * then the bag list, and falls back to the bean sent. For example, the bean has giftNum 5 and
     * the server returns "12": the entry whose giftId prints as "12" gets giftNum 5 and is
     * returned.
     */
    private fun resolveGift(bean: GiftItemBean, giftId: String): GiftItemBean {
        // An empty id from the server skips both lookups.
        if (giftId.isEmpty()) return bean
        GiftEffectManager.instance.getGiftList().let {
            if (it.isNotEmpty()) {
                // Compares through toString, so a numeric id in the list matches the server's
                // string id.
                val gift = it.firstOrNull { item -> item.giftId.toString() == giftId }
                if (gift != null) {
                    // The match found in the manager's list has its count overwritten with the
                    // count the caller sent.
                    gift.giftNum = bean.giftNum
                    return gift
                }
            }
        }
        // Searched only when the gift list is empty or has no match. If the bag list also has no
        // match, the bean is returned.
        GiftEffectManager.instance.getBagGiftList().let {
            if (it.isNotEmpty()) {
                val gift = it.firstOrNull { item -> item.giftId.toString() == giftId }
                if (gift != null) {
                    gift.giftNum = bean.giftNum
                    return gift
                }
                return bean
            }
        }
        return bean
    }

    // ---- The names the room pages call these by ----

    fun livePositionData(): LiveData<LivePositionBean> = livePosition
    fun seatMoreAction(): LiveData<SeatMoreActionWrapper> = seatMoreAction
    fun redPackResult(): LiveData<LiveRedPackResult> = liveRedPack
    fun joinGroupResult(): LiveData<Boolean> = joinGroupSucceed
    /**
     * Reads BaseViewModel's rechargeEvent, a nullable Boolean; operationResult below reads the
     * same field.
     */
    fun balanceNotEnough(): LiveData<Boolean?> = rechargeEvent
    fun sevenLiveIncome(): LiveData<SevenLiveIncomeBean> = sevenLiveIncome
    fun crownSearchResult(): LiveData<CrownSearchResultPacket> = crownSearchResult
    fun topThreeAdore(): LiveData<TopThreeAdoreBean> = topThreeAdore
    fun roomMemberData(): LiveData<LiveRoomMemberData> = liveRoomMemberData
    fun operateResult(): LiveData<Boolean> = blacklistAdded
    fun shortUserInfoDispatcher(): LiveData<ShortUserInfoDispatcher> = shortUserInfoDispatcher
    fun giftSeriesSent(): LiveData<LiveGiftSeriesBean> = liveGiftSeries
    fun sendGiftSuccess(): LiveData<SendGiftPacket> = sendGiftPacket
    fun sendGiftMessageSuccess(): LiveData<LiveMessageBean> = chatMessage
    /**
     * eitMessage is declared further down. This function reads it only when called, after
     * construction has finished, so the order works.
     */
    fun sendEitSuccess(): LiveData<LiveMessageBean> = eitMessage
    fun loadingState(): LiveData<Boolean> = loadingEvent
    fun toastMessage(): LiveData<String> = toastEvent
    /** The text of each chat message we sent (sendTextMessage). */
    fun sendTextSuccess(): LiveData<String> = Transformations.map(sentChatMessage) { it.text }
    /**
     * These getters give other names to fields above; each access returns the same underlying
     * object.
     */
    val micAgreeEvent: LiveData<PayloadRoomApplyBlind> get() = roomJoinApply
    val applyResultEvent: LiveData<Boolean> get() = guestApplySucceed
    val inviteEvent: LiveData<PayloadRoomApplyBlind> get() = roomApply
    val applyConfirmEvent: LiveData<Boolean> get() = joinRoomFailed
    val roseBalanceEvent: LiveData<ActionRoseBalancePacket> get() = actionRoseBalance

    /**
     * requestTopThreeAdore and notifyRoomStart make the same seven-room request and land on
     * topThreeAdore.
     */
    fun requestTopThreeAdore(roomName: String) = liveSevenRoomTopThreeAdore(roomName)
    fun loadGiftRank(uid: String, roomName: String, page: Int) = adoreRankList(uid, roomName, page)
    fun getAdmireData(): LiveData<AdmireBean> = admire
    fun getRequestFinish(): LiveData<Boolean> = loadFinished
    fun notifyRoomStart(roomName: String) = liveSevenRoomTopThreeAdore(roomName)
    fun requestShortUserInfo(index: Int, uid: String, roomName: String) = liveRoomShortUserInfo(index, uid, roomName)
    fun notifyOnMic(index: Int, uid: String, roomName: String) = liveRoomShortUserInfo(index, uid, roomName)
    /**
     * requestRoomInfo and requestLivePosition both fill livePosition through
     * liveRoomPositionDatakt.
     */
    fun requestRoomInfo(roomName: String) = liveRoomPositionDatakt(roomName)
    fun requestLivePosition(roomName: String) = liveRoomPositionDatakt(roomName)
    fun requestLeaveSeat(roomName: String, position: String) = leaveRoomPosition(roomName, position)
    /**
     * Fixes the member list type to "1" and the sex to empty.
     */
    fun requestApplyList(page: Int, roomName: String) = joinRoomMemberList(page, roomName, "1", "")
    fun agreeLover(fromUid: String, roomName: String) = bindLove(fromUid, roomName)
    /** The owner closes the room; the income summary follows (sevenLiveIncome). */
    fun requestCloseLive(roomName: String) = checkCloseLiveRoom(roomName)
    /**
     * closeRoom, requestCloseLive and reportPeerDropped all run checkCloseLiveRoom, which posts
     * only to checkCloseLive.
     */
    fun closeRoom(roomName: String) = checkCloseLiveRoom(roomName)
    fun applyJoinGroup(groupId: String, roomName: String) = joinGroup(groupId, roomName)
    fun requestRoomMemberData(roomName: String) = ownerFunLiveRoomMemberCount(roomName)
    fun requestShareRoom(roomName: String) = shareRoomInfo(roomName)
    fun sendGiftChatMessage(chatRoomId: String, messageBean: LiveMessageBean) = sendChatMessage(chatRoomId, messageBean)
    fun sendSeatRequest(userId: String, position: String, roomName: String, roomType: String) =
        guestApplyJoinRoomRequest(userId, position, roomName, roomType)
    /**
     * Fetches the rose balance, tagged with the seat index and position.
     */
    fun requestAction(index: Int, seatPosition: String) = myRoseBalance(index, seatPosition)
    fun agreeSeat(roomName: String, position: String, bean: PayloadRoomApplyBlind, roomType: String) =
        userJoinRoom(roomName, position, bean, roomType)
    fun enterRoom(bean: PayloadRoomApplyBlind) = guestJoinRoomSucceed(bean)
    fun upgradeRoom(page: Int, roomName: String) = crownSearch(page, roomName)
    /**
     * Passes agreed by name, so silent keeps its default of true.
     */
    fun agreeApplyBlind(uid: String, position: String, roomName: String, agreed: () -> Unit = {}) =
        ownerAcceptJoinRoomRequest(uid, position, roomName, agreed = agreed)
    fun operateSeatUser(roomId: String, roomName: String, uid: String, action: String, position: String) =
        seatMoreAction(roomId, roomName, uid, action, position)

    // The three-person room's names for the same calls and results.
    fun queryRoseBalance(index: Int, seatPosition: String) = myRoseBalance(index, seatPosition)
    /**
     * Leaves out roomType, so the request never carries that key.
     */
    fun applyJoinLive(userId: String, seatPosition: String, roomName: String) = guestApplyJoinRoomRequest(userId, seatPosition, roomName)
    fun acceptInvite(roomName: String, position: String, bean: PayloadRoomApplyBlind, roomType: String) =
        userJoinRoom(roomName, position, bean, roomType)
    /**
     * exclusive defaults to false, which userAcceptJoinExclusiveRoom writes onto the bean.
     */
    fun switchRoom(bean: PayloadRoomApplyBlind, exclusive: Boolean = false) = userAcceptJoinExclusiveRoom(bean, exclusive)
    fun joinHallRoom(bean: PayloadRoomApplyBlind) = guestJoinRoomSucceed(bean)
    fun sendSeatAction(index: Int, uid: String, roomName: String) = liveRoomShortUserInfo(index, uid, roomName)
    fun updateLiveStatus(roomName: String, hiddenStatus: String) = toggleLiveRoomHiddenStatus(roomName, hiddenStatus)
    fun loadOnlineMembers(roomName: String) = ownerFunLiveRoomMemberCount(roomName)
    /**
     * Unlike agreeApplyBlind, this alias lets the caller set silent, but it does not take an
     * agreed callback.
     */
    fun approveGuest(uid: String, position: String, roomName: String, silent: Boolean = true) =
        ownerAcceptJoinRoomRequest(uid, position, roomName, silent)
    fun kickSeatUser(roomId: String, roomName: String, uid: String, action: String, position: String) =
        seatMoreAction(roomId, roomName, uid, action, position)
    /**
     * These getters expose the same fields as the flags above under the three-person room's names.
     */
    fun disconnectResult(): LiveData<Boolean> = exclusiveJoinFailed
    fun inviteAgreeResult(): LiveData<PayloadRoomApplyBlind> = roomJoinApply
    fun applyResult(): LiveData<Boolean> = guestApplySucceed
    fun enterGroupResult(): LiveData<Boolean> = joinGroupSucceed
    fun roomApplyAgreeResult(): LiveData<PayloadRoomApplyBlind> = roomApply
    fun liveResetResult(): LiveData<Boolean> = joinRoomFailed
    fun roseBalanceResult(): LiveData<ActionRoseBalancePacket> = actionRoseBalance
    val liveStatusLiveData: LiveData<String> get() = hiddenStatus
    val memberCountLiveData: LiveData<LiveRoomMemberData> get() = liveRoomMemberData
    val roomTypeChangeLiveData: LiveData<LiveRoomTypeChangePacket> get() = liveRoomTypeChange
    val ownerScoreLiveData: LiveData<OwnerScoreDataBean> get() = ownerScore

    // ---- the KTV room's names for the same requests and results ----
    fun loadRoomInfo(roomName: String) = liveSevenRoomTopThreeAdore(roomName)
    /**
     * refreshRoomInfo, getRoomDetail and fetchTopGift are all the same seven-room top-three
     * request.
     */
    fun refreshRoomInfo(roomName: String) = liveSevenRoomTopThreeAdore(roomName)
    fun getRoomDetail(roomName: String) = liveSevenRoomTopThreeAdore(roomName)
    fun fetchTopGift(roomName: String) = liveSevenRoomTopThreeAdore(roomName)
    fun loadRoomDetail(roomName: String) = shareRoomInfo(roomName)
    /**
     * Fills livePosition, as requestRoomInfo does.
     */
    fun loadSeats(roomName: String) = liveRoomPositionDatakt(roomName)
    fun getOnlineUsers(roomName: String) = ownerFunLiveRoomMemberCount(roomName)
    /**
     * All four names make the same short-user-info request, tagged with the index given.
     */
    fun loadUserInfo(index: Int, uid: String, roomName: String) = liveRoomShortUserInfo(index, uid, roomName)
    fun sendSignal(index: Int, uid: String, roomName: String) = liveRoomShortUserInfo(index, uid, roomName)
    fun sendUserAction(index: Int, uid: String, roomName: String) = liveRoomShortUserInfo(index, uid, roomName)
    fun updateSeatUser(index: Int, uid: String, roomName: String) = liveRoomShortUserInfo(index, uid, roomName)
    /**
     * Uses the signed-in user's own id from AppUserState.
     */
    fun requestState(index: Int, roomName: String) = liveRoomShortUserInfo(index, AppUserState.userId(), roomName)
    /** A seat action the seats show by themselves (1: a report that he left the channel, 2: taken off): no toast, no loading. */
    fun operateMic(action: Int, uid: String, roomName: String) = request({
        // Sends only roomName, userId and the action number as a string. Unlike seatMoreAction, it
        // sends no roomId or position and posts nothing; the function returns whatever request
        // returns.
        seatApi.seatMoreAction(mapOf("roomName" to roomName, "userId" to uid, "action" to action.toString()))
    }, {}, showLoading = false)
    fun changeSeatPosition(roomName: String, position: String) = leaveRoomPosition(roomName, position)
    /**
     * Leaves the seat by passing position "0".
     */
    fun leaveMic(roomName: String) = leaveRoomPosition(roomName, "0")
    fun confirmCrown(roomName: String) = doCrown(roomName)
    fun sendLiveMessage(chatRoomId: String, messageBean: LiveMessageBean) = sendChatMessage(chatRoomId, messageBean)
    /**
     * Reports the result on eitMessage, which sendEitSuccess and localEditMessage read.
     */
    fun sendAtMessage(chatRoomId: String, text: String, messageBean: LiveMessageBean) = sendEitMessage(chatRoomId, text, messageBean)
    /**
     * A null chooseId becomes "0" and a null singerUserId is left out, through the orEmpty calls
     * and singOperate's checks.
     */
    fun postSingMessage(roomName: String, songCode: String?, type: SingOperate, chooseId: String?, singerUserId: String?) =
        singOperate(roomName, songCode.orEmpty(), type, chooseId.orEmpty(), singerUserId.orEmpty())
    fun sendMicAction(index: Int, seatPosition: String) = myRoseBalance(index, seatPosition)
    /**
     * Keeps silent at its default of true, and passes no agreed callback.
     */
    fun agreeSeatApply(uid: String, seatPosition: String, roomName: String) = ownerAcceptJoinRoomRequest(uid, seatPosition, roomName)
    fun updateSeatStatus(roomId: String, roomName: String, uid: String, action: String, seatPosition: String) =
        seatMoreAction(roomId, roomName, uid, action, seatPosition)
    fun joinRoom(userId: String, seatPosition: String, roomName: String, roomType: String) =
        guestApplyJoinRoomRequest(userId, seatPosition, roomName, roomType)
    fun agreeMic(roomName: String, position: String, bean: PayloadRoomApplyBlind, roomType: String) =
        userJoinRoom(roomName, position, bean, roomType)
    /**
     * Reads loadingEvent, the same source as loadingState, getLoading and loadingData.
     */
    val permissionResultLiveData: LiveData<Boolean> get() = loadingEvent
    val toastLiveData: LiveData<String> get() = toastEvent
    val dismissLoading: LiveData<Boolean> get() = loadFinished
    /**
     * Reads rechargeEvent, the same source as balanceNotEnough.
     */
    val operationResult: LiveData<Boolean?> get() = rechargeEvent
    val operationSuccess: LiveData<Boolean> get() = crownSucceed
    /**
     * Calls sendTextSuccess on every read, so each access gives a separate mapped LiveData.
     */
    val sendChatTextEvent: LiveData<String> get() = sendTextSuccess()
    /**
     * On the JVM this property's getter would be named getShortUserInfo, which would clash with
     * the getShortUserInfo() function below; the JvmName gives it another name.
     */
    @get:JvmName("shortUserInfoValue")
    val shortUserInfo: LiveData<ShortUserInfoDispatcher> get() = shortUserInfoDispatcher
    val localEditMessage: LiveData<LiveMessageBean> get() = eitMessage
    val giftMessage: LiveData<LiveMessageBean> get() = chatMessage
    val giftSeries: LiveData<LiveGiftSeriesBean> get() = liveGiftSeries
    val giftPacketResend: LiveData<SendGiftPacket> get() = sendGiftPacket
    val enterGroupResult: LiveData<Boolean> get() = joinGroupSucceed
    val applyAgreedLive: LiveData<PayloadRoomApplyBlind> get() = roomJoinApply
    val applyResultLive: LiveData<Boolean> get() = guestApplySucceed
    val inviteLive: LiveData<PayloadRoomApplyBlind> get() = roomApply
    val leaveResultLive: LiveData<Boolean> get() = joinRoomFailed
    val roseBalanceLive: LiveData<ActionRoseBalancePacket> get() = actionRoseBalance

    /**
     * Written only by sendEitMessage.
     */
    val eitMessage = MutableLiveData<LiveMessageBean>()

    /** An @ message: sent as sendChatMessage sends, reported on eitMessage. */
    @SuppressLint("CheckResult")
    fun sendEitMessage(chatRoomId: String, text: String, messageBean: LiveMessageBean) {
        // Sets the same bean fields as sendChatMessage; the only difference is that success goes
        // to eitMessage.
        messageBean.chatroomId = chatRoomId
        messageBean.chatBubbleUrl = AppUserState.chatBubbleUrl
        messageBean.goodUserId = AppUserState.goodUserId
        val chatMsg = ChatMessageFactory.create(201, 1, "CHATROOM", messageBean)
        RoomDialogManager.getInstance().sendMessage(chatRoomId, chatMsg)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Other pages read this through sendEitSuccess and localEditMessage.
                eitMessage.postValue(messageBean)
            }, { e ->
                if (e is ApiException) if (e.code == 23408) showToast("您当前被禁言了") else showToast("消息发送失败" + e.code)
                LogUtils.error(tag, e)
            })
    }

    // ---- The names the chat (ChatActivity) calls these by ----

    fun requestGroupDetail(groupId: String) = groupDetail(groupId)
    /**
     * Posts to userRelation, which the chat screen observes.
     */
    fun requestUserRelation(uid: String) = queryUserRelation(uid)
    /**
     * Forwards to sendFreeGift, so the chat screen's group id reaches the request when it is
     * non-empty.
     */
    fun sendGift(sendFreeType: String, giftBean: GiftItemBean, receiverInfo: ShortUserInfo, liveRoomName: String,
                 sendGiftScene: String, groupId: String = "") =
        sendFreeGift(sendFreeType, giftBean, receiverInfo, liveRoomName, sendGiftScene, groupId)
    /** A block (addBlack) went through. */
    fun getOperateResult(): LiveData<Boolean> = blacklistAdded
    /**
     * This is the function whose JVM name the JvmName above keeps free.
     */
    fun getShortUserInfo(): LiveData<ShortUserInfoDispatcher> = shortUserInfoDispatcher
    fun getAddFriendResult(): LiveData<Boolean> = friendAdded
    fun getSendGiftResult(): LiveData<SendGiftPacket> = sendGiftPacket
    fun getLoading(): LiveData<Boolean> = loadingEvent
    /**
     * Reads toastEvent, the same source as toastMessage and toastLiveData.
     */
    fun getErrorMsg(): LiveData<String> = toastEvent

    // ---- The names the 1v1 call (LiveCallActivity) calls these by ----

    fun createRoom(toUserId: String) = createOneToOneRoom(toUserId)
    /** The dialing side asks the server to ring the callee once its RTC channel is up. */
    fun inviteUser(roomName: String, toUserId: String) = createOneToOneRoomSuccess(roomName, toUserId)
    /**
     * Answers the call, and the result comes back on acceptOrRejectData or operationErrorData.
     */
    fun replyCall(roomName: String, accept: String, action: String) = acceptOrRejectCall(roomName, accept, action)
    /**
     * Reported on roseEnoughData as true on success or false on failure.
     */
    fun confirmAccept(roomName: String) = joinV1RoomSuccess(roomName)
    /** The caller's heartbeat: the server charges the minutes so far and says whether the call must close. */
    fun sendHeartbeat(roomName: String) = checkRose1v1Room(roomName)
    /** The peer dropped off the channel: ask whether the call's room was closed. */
    fun reportPeerDropped(roomName: String) = checkCloseLiveRoom(roomName)
    fun sendGiftMessage(chatRoomId: String, messageBean: LiveMessageBean) = sendChatMessage(chatRoomId, messageBean)
    /**
     * The success and failure of createRoom arrive on separate LiveData, this one and
     * createRoomErrorData.
     */
    fun createRoomData(): LiveData<CreateRoomResult> = createRoomResult
    fun createRoomErrorData(): LiveData<ErrorResult> = errorInfo
    fun acceptOrRejectData(): LiveData<AcceptOrRejectEntity> = acceptOrReject
    fun operationErrorData(): LiveData<ErrorResult> = acceptError
    /**
     * Reads roomJoinSuccess, which joinV1RoomSuccess (called as confirmAccept) sets.
     */
    fun roseEnoughData(): LiveData<Boolean> = roomJoinSuccess
    /**
     * Reads exclusiveRoseCheck2, which only checkRose1v1Room (called as sendHeartbeat) fills.
     */
    fun roseCheckData(): LiveData<ExclusiveRoomRoseCheck> = exclusiveRoseCheck2
    /**
     * Reads roseCheckFailed, which is set only when the sendHeartbeat request fails.
     */
    fun peerOfflineData(): LiveData<Boolean> = roseCheckFailed
    /**
     * Fed by checkCloseLiveRoom, which reportPeerDropped calls.
     */
    fun closeLiveData(): LiveData<CheckCloseLiveBean> = checkCloseLive
    fun loadingData(): LiveData<Boolean> = loadingEvent
    /**
     * Returns the same sendGiftPacket that the chat screen and the rooms also observe.
     */
    fun sendGiftData(): LiveData<SendGiftPacket> = sendGiftPacket
    fun giftMessageData(): LiveData<LiveMessageBean> = chatMessage
}
