package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.entity.LivePositionBean
import com.pelviza.live.blinddate.entity.OwnerScoreDataBean
import com.pelviza.live.blinddate.entity.PKLivePositionBean
import com.pelviza.live.blinddate.entity.SearchRedPackBean
import com.pelviza.live.blinddate.entity.StartPkRequestBean
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.live.AdmireBean
import com.pelviza.live.blinddate.entity.live.AngelRankItem
import com.pelviza.live.blinddate.entity.live.BlindBoxItem
import com.pelviza.live.blinddate.entity.live.CheckCloseLiveBean
import com.pelviza.live.blinddate.entity.live.CreateRoomResult
import com.pelviza.live.blinddate.entity.live.CrownItem
import com.pelviza.live.blinddate.entity.live.ExclusiveRoomRoseCheck
import com.pelviza.live.blinddate.entity.live.JoinRoomMemberItem
import com.pelviza.live.blinddate.entity.live.LiveCallDetailBean
import com.pelviza.live.blinddate.entity.live.LiveRoomMemberData
import com.pelviza.live.blinddate.entity.live.PKSetDataBean
import com.pelviza.live.blinddate.entity.live.SendGiftResult
import com.pelviza.live.blinddate.entity.live.SevenLiveIncomeBean
import com.pelviza.live.blinddate.entity.live.ShareRoomDataBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.TopThreeAdoreBean
import io.reactivex.Observable

/**
 * 直播间的麦位、礼物、房间接口 (api/seat/...).
 */
interface SeatApi {

    /**
     * 切换房间类型
     */
    @ApiPath("api/seat/changeRoomType")
    suspend fun changeRoomType(@Body params: Map<String, Any?>): BaseResult<ExclusiveRoomRoseCheck>

    /**
     * 关闭直播间(房主)/查询是否已关闭
     */
    @ApiPath("api/seat/checkCloseLiveRoom")
    suspend fun checkCloseLiveRoom(@Body params: Map<String, Any?>): BaseResult<CheckCloseLiveBean>

    /**
     * 1v1 玫瑰检查
     */
    @ApiPath("api/seat/checkRose1v1Room")
    suspend fun checkRose1v1Room(@Body params: Map<String, Any?>): BaseResult<ExclusiveRoomRoseCheck>

    /**
     * 创建 1v1 房间
     */
    @ApiPath("api/seat/createOneToOneRoom")
    suspend fun createOneToOneRoom(@Body params: Map<String, Any?>): BaseResult<CreateRoomResult>

    /**
     * 1v1 房间创建完成
     */
    @ApiPath("api/seat/createOneToOneRoomSuccess")
    suspend fun createOneToOneRoomSuccess(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 加冕查询
     */
    @ApiPath("api/seat/crownSearch")
    suspend fun crownSearch(@Body params: Map<String, Any?>): BaseResult<List<CrownItem>>

    /**
     * 送礼物
     */
    @ApiPath("api/seat/sendGift")
    suspend fun sendGift(@Body params: Map<String, Any?>): BaseResult<SendGiftResult>

    /**
     * 加冕
     */
    @ApiPath("api/seat/doCrown")
    suspend fun doCrown(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 结束拍卖
     */
    @ApiPath("api/seat/endAuctionPk")
    suspend fun endAuctionPk(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 结束 PK
     */
    @ApiPath("api/seat/endPk")
    suspend fun endPk(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 专属房玫瑰检查
     */
    @ApiPath("api/seat/exclusiveRoomMaleRoseCheck")
    suspend fun exclusiveRoomMaleRoseCheck(@Body params: Map<String, Any?>): BaseResult<ExclusiveRoomRoseCheck>

    /**
     * 天使榜
     */
    @ApiPath("api/seat/sevenAngelRank")
    suspend fun sevenAngelRank(@Body params: Map<String, Any?>): BaseResult<List<AngelRankItem>>

    /**
     * 直播收益小结
     */
    @ApiPath("api/seat/sevenLiveIncome")
    suspend fun sevenLiveIncome(@Body params: Map<String, Any?>): BaseResult<SevenLiveIncomeBean>

    /**
     * 分享房间
     */
    @ApiPath("api/seat/shareRoomInfo")
    suspend fun shareRoomInfo(@Body params: Map<String, Any?>): BaseResult<ShareRoomDataBean>

    /**
     * 隐藏/显示房间
     */
    @ApiPath("api/seat/toggleLiveRoomHiddenStatus")
    suspend fun toggleLiveRoomHiddenStatus(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 用户接受进入专属房
     */
    @ApiPath("api/seat/userAcceptJoinExclusiveRoom")
    suspend fun userAcceptJoinExclusiveRoom(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 用户接受邀请上麦
     */
    @ApiPath("api/seat/userJoinRoom")
    suspend fun userJoinRoom(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 嘉宾申请上麦
     */
    @ApiPath("api/seat/guestApplyJoinRoomRequest")
    suspend fun guestApplyJoinRoomRequest(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 黄金 PK 数据
     */
    @ApiPath("api/seat/getGoldUserPkData")
    suspend fun getGoldUserPkData(@Body params: Map<String, Any?>): BaseResult<GoldPKData>

    /**
     * 嘉宾上麦成功
     */
    @ApiPath("api/seat/guestJoinRoomSucceed")
    suspend fun guestJoinRoomSucceed(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 房间成员/申请列表
     */
    @ApiPath("api/seat/joinRoomMemberList")
    suspend fun joinRoomMemberList(@Body params: Map<String, Any?>): BaseResult<List<JoinRoomMemberItem>>

    /**
     * 进入 1v1 房间
     */
    @ApiPath("api/seat/joinV1RoomSuccess")
    suspend fun joinV1RoomSuccess(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 下麦
     */
    @ApiPath("api/seat/leaveRoomPosition")
    suspend fun leaveRoomPosition(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 1v1 通话详情
     */
    @ApiPath("api/seat/liveOverCallDetail")
    suspend fun liveOverCallDetail(@Body params: Map<String, Any?>): BaseResult<LiveCallDetailBean>

    /**
     * PK 麦位数据
     */
    @ApiPath("api/seat/livePositionData")
    suspend fun livePositionData(@Body params: Map<String, Any?>): BaseResult<PKLivePositionBean>

    /**
     * 麦位数据
     */
    @ApiPath("api/seat/liveRoomPositionData")
    suspend fun liveRoomPositionData(@Body params: Map<String, Any?>): BaseResult<LivePositionBean>

    /**
     * 房间内用户信息
     */
    @ApiPath("api/seat/liveRoomShortUserInfo")
    suspend fun liveRoomShortUserInfo(@Body params: Map<String, Any?>): BaseResult<ShortUserInfo>

    /**
     * 接听/拒绝 1v1
     */
    @ApiPath("api/seat/acceptOrRejectCall")
    suspend fun acceptOrRejectCall(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 七人房前三名与皇冠
     */
    @ApiPath("api/seat/liveSevenRoomTopThreeAdore")
    suspend fun liveSevenRoomTopThreeAdore(@Body params: Map<String, Any?>): BaseResult<TopThreeAdoreBean>

    /**
     * 三人房前三名
     */
    @ApiPath("api/seat/liveThreeRoomTopThreeAdore")
    suspend fun liveThreeRoomTopThreeAdore(@Body params: Map<String, Any?>): BaseResult<TopThreeAdoreBean>

    /**
     * 房主同意上麦
     */
    @ApiPath("api/seat/ownerAcceptJoinRoomRequest")
    suspend fun ownerAcceptJoinRoomRequest(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 房间人数与申请数
     */
    @ApiPath("api/seat/ownerFunLiveRoomMemberCount")
    suspend fun ownerFunLiveRoomMemberCount(@Body params: Map<String, Any?>): BaseResult<LiveRoomMemberData>

    /**
     * 房主邀请上麦
     */
    @ApiPath("api/seat/ownerSendJoinRoomInvite")
    suspend fun ownerSendJoinRoomInvite(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 房间红包
     */
    @ApiPath("api/seat/roomRedPack")
    suspend fun roomRedPack(@Body params: Map<String, Any?>): BaseResult<SearchRedPackBean>

    /**
     * 麦上用户贡献榜
     */
    @ApiPath("api/seat/adoreRankList")
    suspend fun adoreRankList(@Body params: Map<String, Any?>): BaseResult<AdmireBean>

    /**
     * 麦位操作: 2 下麦, 3 静音
     */
    @ApiPath("api/seat/seatMoreAction")
    suspend fun seatMoreAction(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 盲盒奖品
     */
    @ApiPath("api/seat/blindBoxList")
    suspend fun blindBoxList(@Body params: Map<String, Any?>): BaseResult<List<BlindBoxItem>>

    /**
     * PK 设置
     */
    @ApiPath("api/seat/getPKSetData")
    suspend fun getPKSetData(@Body params: Map<String, Any?>): BaseResult<PKSetDataBean>

    /**
     * 发起 PK
     */
    @ApiPath("api/seat/startPk")
    suspend fun startPk(@Body params: StartPkRequestBean): BaseResult<Any>

    /**
     * 房主日/月收益
     */
    @ApiPath("api/seat/ownerPersonalScoreData")
    suspend fun ownerPersonalScoreData(): BaseResult<OwnerScoreDataBean>

    /**
     * 礼物列表
     */
    @ApiPath("api/seat/giftList")
    suspend fun giftList(@Body params: Map<String, Any?>): BaseResult<List<GiftItemBean>>

    /**
     * 金牌PK数据 (Rx)
     */
    @ApiPath("api/seat/getGoldUserPkData")
    fun getGoldPkData(@Body params: Map<String, Any?>): Observable<BaseResult<GoldPKData>>

    /**
     * 嘉宾申请上麦 (列表页)
     */
    @ApiPath("api/seat/guestApplyJoinRoomRequest")
    suspend fun guestApplyJoinRoom(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 嘉宾申请上麦 (Rx, 邀请弹窗)
     */
    @ApiPath("api/seat/guestApplyJoinRoomRequest")
    fun body(@Body params: Map<String, Any?>): Observable<BaseResult<Any>>

    /**
     * 设置1v1价格
     */
    @ApiPath("api/user/setOneToOnePrice")
    suspend fun setOneToOnePrice(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 用户简要信息
     */
    @ApiPath("api/user/shortUserInfo")
    suspend fun shortUserInfo(@Body params: Map<String, Any?>): BaseResult<ShortUserInfo>
}
