/*
 * Declares the invite and daily-task endpoints as suspend functions: each posts its params map as
 * the body to the path in its ApiPath and returns the server's BaseResult wrapper, with the
 * payload type set per call.
 */
package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.invite.DayTaskItem
import com.pelviza.live.blinddate.entity.invite.InviteFriendBean
import com.pelviza.live.blinddate.entity.invite.ShareMiniInfo

/**
 * The two task paths live under api/task rather than api/invite but share this interface.
 */
interface InviteApi {

    /** 我的邀请人 */
    @ApiPath("api/invite/myInviter")
    suspend fun myInviter(@Body params: Map<String, Any?>): BaseResult<UserInfoBean>

    /** 邀请好友页: 邀请码和海报 */
    @ApiPath("api/invite/inviteFriendInfo")
    suspend fun inviteFriendInfo(@Body params: Map<String, Any?>): BaseResult<InviteFriendBean>

    @ApiPath("api/invite/shareMiniInfo")
    suspend fun shareMiniInfo(@Body params: Map<String, Any?>): BaseResult<ShareMiniInfo>

    /** 记录一次分享 */
    @ApiPath("api/invite/recordShare")
    suspend fun recordShare(@Body params: Map<String, Any?>): BaseResult<Any>

    /** 上报分享事件 */
    @ApiPath("api/invite/reportShareEvent")
    suspend fun reportShareEvent(@Body params: Map<String, Any?>): BaseResult<Any>

    /** 每日任务 */
    @ApiPath("api/task/dayTaskList")
    suspend fun dayTaskList(@Body params: Map<String, Any?>): BaseResult<List<DayTaskItem>>

    /** 领取任务奖励 */
    @ApiPath("api/task/receiveReward")
    suspend fun receiveReward(@Body params: Map<String, Any?>): BaseResult<Any>
}
