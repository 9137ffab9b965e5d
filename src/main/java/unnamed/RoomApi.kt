/*
 * Declares the live-room request calls, each tied to a path string by ApiPath, with parameters
 * passed as a Body map where a call takes any. Ten of the twelve calls are suspend functions that
 * return a BaseResult directly, while recommendRoomList and roomDetailObservable return an RxJava
 * Observable instead. roomDetail and roomDetailObservable share one path and differ only in how
 * the result is delivered. applyForLivingPage, applyForLiving and preCreateRoomCheck take no
 * parameters and declare no Body.
 */
package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.AppBannerItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.RoomCardCouponItem
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.blinddate.entity.live.ApplyLivingStatusBean
import com.pelviza.live.blinddate.entity.live.CheckPreCreateRoom
import com.pelviza.live.blinddate.entity.live.FriendLiveRoomCountBean
import com.pelviza.live.blinddate.entity.live.FriendRoomBean
import io.reactivex.Observable

/**
 * Parameter maps differ in value type: roomList, recommendRoomList, friendRoomList and createRoom
 * accept Any values, while the coupon, detail, banner and count calls accept only String values.
 */
interface RoomApi{

    /**
     * 直播间列表
     */
    @ApiPath("api/blindDate/roomList")
    suspend fun roomList(@Body params: Map<String, Any>): BaseResult<List<RoomListDataBean>>


    /**
     * 获取推荐直播间数据列表
     */
    @ApiPath("api/blindDate/recommandRoomlist")
    fun recommendRoomList(@Body params: Map<String, Any>): Observable<BaseResult<List<RoomListDataBean>>>

    /**
     * 获取好友直播间列表
     */
    @ApiPath("api/blindDate/friendRoomList")
    suspend fun friendRoomList(@Body params: Map<String, Any>): BaseResult<FriendRoomBean>

    /**
     * 获取申请直播页面状态
     */
    @ApiPath("api/user/applyForLivingPage")
    suspend fun applyForLivingPage(): BaseResult<ApplyLivingStatusBean>

    /**
     * 申请直播
     */
    @ApiPath("api/user/applyForLiving")
    suspend fun applyForLiving(): BaseResult<Any>

    /**
     * 获取用户名下房间卡优惠券
     */
    @ApiPath("api/coupon/myCouponList")
    suspend fun myCouponList(@Body params: Map<String, String>): BaseResult<List<RoomCardCouponItem>>

    /**
     * 获取直播间详情
     */
    @ApiPath("api/blindDate/roomDetail")
    suspend fun roomDetail(@Body map: Map<String, String>): BaseResult<LiveRoomInfoBean>

    /**
     * 获取直播间详情
     */
    @ApiPath("api/blindDate/roomDetail")
    fun roomDetailObservable(@Body map: Map<String, String>): Observable<BaseResult<LiveRoomInfoBean>>

    /**
     * 获取banner列表
     */
    @ApiPath("api/app/getAppBanner")
    suspend fun getAppBanner(@Body map: Map<String, String>): BaseResult<List<AppBannerItem>>

    /**
     * 请求好友直播间数量
     */
    @ApiPath("api/blindDate/friendRoomListCount")
    suspend fun friendRoomListCount(@Body map: Map<String, String>): BaseResult<FriendLiveRoomCountBean>

    /**
     * 创建直播
     */
    @ApiPath("api/liveRoom/createRoom")
    suspend fun createRoom(@Body params: Map<String, Any>): BaseResult<LiveRoomInfoBean>

    /**
     * 预创建房间检查
     */
    @ApiPath("api/liveRoom/preCreateRoomCheck")
    suspend fun preCreateRoomCheck(): BaseResult<CheckPreCreateRoom>


}
