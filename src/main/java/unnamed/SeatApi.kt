package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.live.CrownItem
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.entity.LivePositionBean
import com.pelviza.live.blinddate.entity.OwnerScoreDataBean
import com.pelviza.live.blinddate.entity.PKLivePositionBean
import com.pelviza.live.blinddate.entity.SearchRedPackBean
import com.pelviza.live.blinddate.entity.StartPkRequestBean
import com.pelviza.live.blinddate.entity.gift.SendGiftResult
import com.pelviza.live.blinddate.entity.live.AdmireBean
import com.pelviza.live.blinddate.entity.live.AngelRankItem
import com.pelviza.live.blinddate.entity.live.BlindBoxItem
import com.pelviza.live.blinddate.entity.live.CheckCloseLiveBean
import com.pelviza.live.blinddate.entity.live.CreateRoomResult
import com.pelviza.live.blinddate.entity.live.ExclusiveRoomRoseCheck
import com.pelviza.live.blinddate.entity.live.JoinRoomMemberItem
import com.pelviza.live.blinddate.entity.live.LiveCallDetailBean
import com.pelviza.live.blinddate.entity.live.LiveRoomMemberData
import com.pelviza.live.blinddate.entity.live.PKSetDataBean
import com.pelviza.live.blinddate.entity.live.SevenLiveIncomeBean
import com.pelviza.live.blinddate.entity.live.ShareRoomDataBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.TopThreeAdoreBean
import io.reactivex.Observable

interface SeatApi {

    @ApiPath("api/liveRoom/acceptOrRejectCall")
    suspend fun acceptOrRejectCall(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/adoreRankList")
    suspend fun adoreRankList(@dp3 params: Map<String, Any?>): BaseResult<AdmireBean>

    @ApiPath("api/liveRoom/blindBoxList")
    suspend fun blindBoxList(@dp3 params: Map<String, Any?>): BaseResult<List<BlindBoxItem>>

    @ApiPath("api/liveRoom/changeRoomType")
    suspend fun changeRoomType(@dp3 params: Map<String, Any?>): BaseResult<ExclusiveRoomRoseCheck>

    @ApiPath("api/liveRoom/checkCloseLiveRoom")
    suspend fun checkCloseLiveRoom(@dp3 params: Map<String, Any?>): BaseResult<CheckCloseLiveBean>

    @ApiPath("api/liveRoom/checkRose1v1Room")
    suspend fun checkRose1v1Room(@dp3 params: Map<String, Any?>): BaseResult<ExclusiveRoomRoseCheck>

    @ApiPath("api/liveRoom/createOneToOneRoom")
    suspend fun createOneToOneRoom(@dp3 params: Map<String, Any?>): BaseResult<CreateRoomResult>

    @ApiPath("api/liveRoom/createOneToOneRoomSuccess")
    suspend fun createOneToOneRoomSuccess(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/crownSearch")
    suspend fun crownSearch(@dp3 params: Map<String, Any?>): BaseResult<List<CrownItem>>

    @ApiPath("api/liveRoom/doCrown")
    suspend fun doCrown(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/endAuctionPk")
    suspend fun endAuctionPk(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/endPk")
    suspend fun endPk(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/exclusiveRoomMaleRoseCheck")
    suspend fun exclusiveRoomMaleRoseCheck(@dp3 params: Map<String, Any?>): BaseResult<ExclusiveRoomRoseCheck>

    @ApiPath("api/liveRoom/getGoldPkData")
    fun getGoldPkData(@dp3 params: Map<String, Any?>): Observable<BaseResult<GoldPKData>>

    @ApiPath("api/liveRoom/getGoldUserPkData")
    suspend fun getGoldUserPkData(@dp3 params: Map<String, Any?>): BaseResult<GoldPKData>

    @ApiPath("api/liveRoom/getPKSetData")
    suspend fun getPKSetData(@dp3 params: Map<String, Any?>): BaseResult<PKSetDataBean>

    @ApiPath("api/liveRoom/guestApplyJoinRoom")
    suspend fun guestApplyJoinRoom(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/guestApplyJoinRoom")
    fun body(@dp3 params: Map<String, Any?>): Observable<BaseResult<Any>>

    @ApiPath("api/liveRoom/guestApplyJoinRoomRequest")
    suspend fun guestApplyJoinRoomRequest(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/guestJoinRoomSucceed")
    suspend fun guestJoinRoomSucceed(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/joinRoomMemberList")
    suspend fun joinRoomMemberList(@dp3 params: Map<String, Any?>): BaseResult<List<JoinRoomMemberItem>>

    @ApiPath("api/liveRoom/joinV1RoomSuccess")
    suspend fun joinV1RoomSuccess(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/leaveRoomPosition")
    suspend fun leaveRoomPosition(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/liveOverCallDetail")
    suspend fun liveOverCallDetail(@dp3 params: Map<String, Any?>): BaseResult<LiveCallDetailBean>

    @ApiPath("api/liveRoom/livePositionData")
    suspend fun livePositionData(@dp3 params: Map<String, Any?>): BaseResult<PKLivePositionBean>

    @ApiPath("api/liveRoom/liveRoomPositionData")
    suspend fun liveRoomPositionData(@dp3 params: Map<String, Any?>): BaseResult<LivePositionBean>

    @ApiPath("api/liveRoom/liveRoomShortUserInfo")
    suspend fun liveRoomShortUserInfo(@dp3 params: Map<String, Any?>): BaseResult<ShortUserInfo>

    @ApiPath("api/liveRoom/liveSevenRoomTopThreeAdore")
    suspend fun liveSevenRoomTopThreeAdore(@dp3 params: Map<String, Any?>): BaseResult<TopThreeAdoreBean>

    @ApiPath("api/liveRoom/liveThreeRoomTopThreeAdore")
    suspend fun liveThreeRoomTopThreeAdore(@dp3 params: Map<String, Any?>): BaseResult<TopThreeAdoreBean>

    @ApiPath("api/liveRoom/ownerAcceptJoinRoomRequest")
    suspend fun ownerAcceptJoinRoomRequest(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/ownerFunLiveRoomMemberCount")
    suspend fun ownerFunLiveRoomMemberCount(@dp3 params: Map<String, Any?>): BaseResult<LiveRoomMemberData>

    @ApiPath("api/liveRoom/ownerPersonalScoreData")
    suspend fun ownerPersonalScoreData(): BaseResult<OwnerScoreDataBean>

    @ApiPath("api/liveRoom/ownerSendJoinRoomInvite")
    suspend fun ownerSendJoinRoomInvite(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/roomRedPack")
    suspend fun roomRedPack(@dp3 params: Map<String, Any?>): BaseResult<SearchRedPackBean>

    @ApiPath("api/liveRoom/seatMoreAction")
    suspend fun seatMoreAction(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/sendGift")
    suspend fun sendGift(@dp3 params: Map<String, Any?>): BaseResult<SendGiftResult>

    @ApiPath("api/user/setOneToOnePrice")
    suspend fun setOneToOnePrice(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/sevenAngelRank")
    suspend fun sevenAngelRank(@dp3 params: Map<String, Any?>): BaseResult<List<AngelRankItem>>

    @ApiPath("api/liveRoom/sevenLiveIncome")
    suspend fun sevenLiveIncome(@dp3 params: Map<String, Any?>): BaseResult<SevenLiveIncomeBean>

    @ApiPath("api/liveRoom/shareRoomInfo")
    suspend fun shareRoomInfo(@dp3 params: Map<String, Any?>): BaseResult<ShareRoomDataBean>

    @ApiPath("api/user/shortUserInfo")
    suspend fun shortUserInfo(@dp3 params: Map<String, Any?>): BaseResult<ShortUserInfo>

    @ApiPath("api/liveRoom/startPk")
    suspend fun startPk(@dp3 requestBean: StartPkRequestBean): BaseResult<Any>

    @ApiPath("api/liveRoom/toggleLiveRoomHiddenStatus")
    suspend fun toggleLiveRoomHiddenStatus(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/userAcceptJoinExclusiveRoom")
    suspend fun userAcceptJoinExclusiveRoom(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/liveRoom/userJoinRoom")
    suspend fun userJoinRoom(@dp3 params: Map<String, Any?>): BaseResult<Any>
}
