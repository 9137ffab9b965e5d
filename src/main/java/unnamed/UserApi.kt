/*
 * Declares the user, dynamic and upload endpoints as one interface. Each method names its server
 * path with @ApiPath. Most take a params map as @Body and answer a BaseResult around a typed
 * payload. Most are suspend functions for coroutines. The exceptions are body and modifyUserInfo,
 * which answer an RxJava Observable. body is bound to the same path as getRoseBalance.
 * UserInfoRequest composes modifyUserInfo's Observable with applyScheduler and stores the answer
 * through AppUserState. Callers get an implementation through ApiProvider's
 * create(UserApi::class.java). The methods without a parameter take no params map.
 */
package unnamed

import com.pelviza.live.blinddate.entity.message.FriendListItem
import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.CommonSwitchBean
import com.pelviza.live.blinddate.entity.GenerateNicknameBean
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.UserRelationBean
import com.pelviza.live.blinddate.entity.dynamic.DynamicCommentItem
import com.pelviza.live.blinddate.entity.dynamic.DynamicInteractiveItem
import com.pelviza.live.blinddate.entity.dynamic.DynamicItem
import com.pelviza.live.blinddate.entity.dynamic.InteractionMessageCountItem
import com.pelviza.live.blinddate.entity.live.UserAuctionRelationBean
import com.pelviza.live.blinddate.entity.lover.GuardItem
import com.pelviza.live.blinddate.entity.lover.LoverStatus
import com.pelviza.live.blinddate.entity.mine.AppConfigBean
import com.pelviza.live.blinddate.entity.mine.DecorateListBean
import com.pelviza.live.blinddate.entity.mine.GiftWallItem
import com.pelviza.live.blinddate.entity.mine.MineData
import com.pelviza.live.blinddate.entity.mine.UserBasicData
import com.pelviza.live.blinddate.entity.mine.UserHomePageData
import com.pelviza.live.blinddate.entity.other.BlackListItem
import com.pelviza.live.blinddate.entity.other.ReportCateItem
import com.pelviza.live.blinddate.entity.upload.UploadFileResult
import com.pelviza.live.blinddate.entity.verify.AuthCenterBean
import com.pelviza.live.blinddate.entity.verify.RPVerifyTokenBean
import com.pelviza.live.blinddate.entity.verify.VerifyRPResultBean
import com.pelviza.live.blinddate.entity.verify.WxBindResultBean
import io.reactivex.Observable

interface UserApi {

    /**
     * 发送短信验证码
     */
    @ApiPath("api/user/sendSmsCode")
    suspend fun sendSmsCode(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 验证码登录，新手机号即注册
     */
    @ApiPath("api/user/loginBySmsCode")
    suspend fun loginBySmsCode(@Body params: Map<String, Any?>): BaseResult<UserInfoBean>

    /**
     * 按uid自动登录
     */
    @ApiPath("api/user/loginByUid")
    suspend fun loginByUid(@Body params: Map<String, Any?>): BaseResult<UserInfoBean>

    /**
     * 当前用户信息
     */
    @ApiPath("api/user/userInfo")
    suspend fun userInfo(): BaseResult<UserInfoBean>

    /**
     * 绑定手机号
     */
    @ApiPath("api/user/bindPhone")
    suspend fun bindPhone(@Body params: Map<String, Any?>): BaseResult<UserInfoBean>

    /**
     * 提交邀请码
     */
    @ApiPath("api/user/submitInviteCode")
    suspend fun submitInviteCode(@Body params: Map<String, Any?>): BaseResult<UserInfoBean>

    /**
     * 恢复已注销账号
     */
    @ApiPath("api/user/recoverAccount")
    suspend fun recoverAccount(): BaseResult<UserInfoBean>

    /**
     * 玫瑰余额
     */
    @ApiPath("api/user/getRoseBalance")
    suspend fun getRoseBalance(@Body params: Map<String, Any?>): BaseResult<RoseBalance>

    /**
     * 玫瑰余额
     */
    @ApiPath("api/user/getRoseBalance")
    fun body(@Body params: Map<String, Any?>): Observable<BaseResult<RoseBalance>>

    /**
     * 我的玫瑰余额
     */
    @ApiPath("api/user/myRoseBalance")
    suspend fun myRoseBalance(@Body params: Map<String, Any?>): BaseResult<RoseBalance>

    /**
     * 拉黑
     */
    @ApiPath("api/user/addBlack")
    suspend fun addBlack(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 用户关系
     */
    @ApiPath("api/user/queryUserRelation")
    suspend fun queryUserRelation(@Body params: Map<String, Any?>): BaseResult<UserRelationBean>

    /**
     * 加好友
     */
    @ApiPath("api/user/friendList")
    suspend fun friendList(@Body params: Map<String, Any?>): BaseResult<List<FriendListItem>>

    /**
     * Answers BaseResult<Any>, as every call here with that type does. There is no typed payload,
     * so callers read only the result's envelope.
     */
    @ApiPath("api/user/addFriend")
    suspend fun addFriend(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 同意成为情侣
     */
    @ApiPath("api/user/bindLove")
    suspend fun bindLove(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * App 配置
     */
    @ApiPath("api/user/getAppConfigData")
    suspend fun getAppConfigData(): BaseResult<AppConfigBean>

    /**
     * 随机昵称
     */
    @ApiPath("api/user/generateNickname")
    suspend fun generateNickname(): BaseResult<GenerateNicknameBean>

    /**
     * 修改用户资料，只传要改的字段
     */
    @ApiPath("api/user/modifyUserInfo")
    fun modifyUserInfo(@Body params: Map<String, Any?>): Observable<BaseResult<UserInfoBean>>

    /**
     * Sits under api/user, while delComment and commentPraise sit under api/dynamic. It answers
     * one DynamicCommentItem.
     */
    @ApiPath("api/user/addComment")
    suspend fun addComment(@Body params: Map<String, Any?>): BaseResult<DynamicCommentItem>

    @ApiPath("api/user/authCenter")
    suspend fun authCenter(@Body params: Map<String, Any?>): BaseResult<AuthCenterBean>

    /**
     * Answers a WxBindResultBean, not the UserInfoBean that bindPhone and the login calls answer.
     */
    @ApiPath("api/user/authWeChat")
    suspend fun authWeChat(@Body params: Map<String, Any?>): BaseResult<WxBindResultBean>

    /**
     * Answers UserBasicData, a different type from userInfo's UserInfoBean.
     */
    @ApiPath("api/user/basicData")
    suspend fun basicData(@Body params: Map<String, Any?>): BaseResult<UserBasicData>

    /**
     * Answers BlackListItem rows, while addBlack and relieveBlackFriend answer no payload.
     */
    @ApiPath("api/user/blackUserList")
    suspend fun blackUserList(@Body params: Map<String, Any?>): BaseResult<List<BlackListItem>>

    @ApiPath("api/user/buyDecorate")
    suspend fun buyDecorate(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/user/cancelUser")
    suspend fun cancelUser(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * The api/dynamic calls share this interface with the user calls. This one answers no typed
     * payload.
     */
    @ApiPath("api/dynamic/checkTimeline")
    suspend fun checkTimeline(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * Reply rows come as DynamicInteractiveItem, a different type from the DynamicCommentItem that
     * addComment answers.
     */
    @ApiPath("api/dynamic/commentReplyList")
    suspend fun commentReplyList(@Body params: Map<String, Any?>): BaseResult<List<DynamicInteractiveItem>>

    /**
     * Takes no params map, like userInfo, getAppConfigData and myPageData.
     */
    @ApiPath("api/user/commonSwitch")
    suspend fun commonSwitch(): BaseResult<CommonSwitchBean>

    /**
     * Answers one DecorateListBean, while buyDecorate and setDecorateDefault answer no payload.
     */
    @ApiPath("api/user/decorateList")
    suspend fun decorateList(@Body params: Map<String, Any?>): BaseResult<DecorateListBean>

    @ApiPath("api/dynamic/delComment")
    suspend fun delComment(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/dynamic/deleteDynamic")
    suspend fun deleteDynamic(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/user/deleteFriend")
    suspend fun deleteFriend(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/user/doReport")
    suspend fun doReport(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * dynamicList, myDynamicList, dynamicDetail and praiseDynamic all answer DynamicItem, so an
     * item from any of them has the same fields.
     */
    @ApiPath("api/dynamic/dynamicDetail")
    suspend fun dynamicDetail(@Body params: Map<String, Any?>): BaseResult<DynamicItem>

    /**
     * Bound to api/dynamic/praise. It answers the DynamicItem, so a caller can take the item's
     * fields from the answer.
     */
    @ApiPath("api/dynamic/praise")
    suspend fun praiseDynamic(@Body params: Map<String, Any?>): BaseResult<DynamicItem>

    /**
     * Bound to api/dynamic/commentPraise, and answers the DynamicCommentItem.
     */
    @ApiPath("api/dynamic/commentPraise")
    suspend fun praiseComment(@Body params: Map<String, Any?>): BaseResult<DynamicCommentItem>

    @ApiPath("api/dynamic/dynamicList")
    suspend fun dynamicList(@Body params: Map<String, Any?>): BaseResult<List<DynamicItem>>

    @ApiPath("api/dynamic/dynamicPublish")
    suspend fun dynamicPublish(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/user/getRpVerifyToken")
    suspend fun getRpVerifyToken(@Body params: Map<String, Any?>): BaseResult<RPVerifyTokenBean>

    @ApiPath("api/user/hiddenUserGuard")
    suspend fun hiddenUserGuard(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * Answers one InteractionMessageCountItem, not a list.
     */
    @ApiPath("api/dynamic/interactionMessageCount")
    suspend fun interactionMessageCount(@Body params: Map<String, Any?>): BaseResult<InteractionMessageCountItem>

    @ApiPath("api/dynamic/myDynamicList")
    suspend fun myDynamicList(@Body params: Map<String, Any?>): BaseResult<List<DynamicItem>>

    @ApiPath("api/user/myPageData")
    suspend fun myPageData(): BaseResult<MineData>

    @ApiPath("api/user/relieveBlackFriend")
    suspend fun relieveBlackFriend(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/user/relieveLove")
    suspend fun relieveLove(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * Answers List<ReportCateItem>, while doReport above answers no payload.
     */
    @ApiPath("api/user/reportCateList")
    suspend fun reportCateList(@Body params: Map<String, Any?>): BaseResult<List<ReportCateItem>>

    @ApiPath("api/user/searchLoverStatus")
    suspend fun searchLoverStatus(@Body params: Map<String, Any?>): BaseResult<LoverStatus>

    /**
     * Answers a RoomListDataBean rather than a list of user items.
     */
    @ApiPath("api/user/searchUser")
    suspend fun searchUser(@Body params: Map<String, Any?>): BaseResult<RoomListDataBean>

    @ApiPath("api/user/sendAndReceiveGiftList")
    suspend fun sendAndReceiveGiftList(@Body params: Map<String, Any?>): BaseResult<List<GiftWallItem>>

    @ApiPath("api/user/setDecorateDefault")
    suspend fun setDecorateDefault(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/user/switchLiveCallDisturb")
    suspend fun switchLiveCallDisturb(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/user/switchPrivateChat")
    suspend fun switchPrivateChat(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * Bound to the same path as UploadApi.uploadImages, which UploadManager uses through an
     * Observable. This suspend form answers the same BaseResult<UploadFileResult> for coroutine
     * callers.
     */
    @ApiPath("api/upload/uploadImages")
    suspend fun uploadImage(@Body params: Map<String, Any?>): BaseResult<UploadFileResult>

    /**
     * Answers UserAuctionRelationBean, a type separate from queryUserRelation's UserRelationBean.
     */
    @ApiPath("api/user/userAuctionRelation")
    suspend fun userAuctionRelation(@Body params: Map<String, Any?>): BaseResult<UserAuctionRelationBean>

    /**
     * Answers List<GuardItem>, while hiddenUserGuard above answers no payload.
     */
    @ApiPath("api/user/userGuardList")
    suspend fun userGuardList(@Body params: Map<String, Any?>): BaseResult<List<GuardItem>>

    @ApiPath("api/user/userHomePage")
    suspend fun userHomePage(@Body params: Map<String, Any?>): BaseResult<UserHomePageData>

    @ApiPath("api/user/verifyRpResult")
    suspend fun verifyRpResult(@Body params: Map<String, Any?>): BaseResult<VerifyRPResultBean>
}
