package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.GenerateNicknameBean
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.entity.UserRelationBean
import com.pelviza.live.blinddate.entity.mine.AppConfigBean
import io.reactivex.Observable

interface UserApi {

    /**
     * 发送短信验证码
     */
    @ApiPath("api/user/sendSmsCode")
    suspend fun sendSmsCode(@dp3 params: Map<String, Any>): BaseResult<Any>

    /**
     * 验证码登录，新手机号即注册
     */
    @ApiPath("api/user/loginBySmsCode")
    suspend fun loginBySmsCode(@dp3 params: Map<String, Any>): BaseResult<UserInfoBean>

    /**
     * 按uid自动登录
     */
    @ApiPath("api/user/loginByUid")
    suspend fun loginByUid(@dp3 params: Map<String, Any>): BaseResult<UserInfoBean>

    /**
     * 当前用户信息
     */
    @ApiPath("api/user/userInfo")
    suspend fun userInfo(): BaseResult<UserInfoBean>

    /**
     * 绑定手机号
     */
    @ApiPath("api/user/bindPhone")
    suspend fun bindPhone(@dp3 params: Map<String, Any>): BaseResult<UserInfoBean>

    /**
     * 提交邀请码
     */
    @ApiPath("api/user/submitInviteCode")
    suspend fun submitInviteCode(@dp3 params: Map<String, Any>): BaseResult<UserInfoBean>

    /**
     * 恢复已注销账号
     */
    @ApiPath("api/user/recoverAccount")
    suspend fun recoverAccount(): BaseResult<UserInfoBean>

    /**
     * 玫瑰余额
     */
    @ApiPath("api/user/getRoseBalance")
    suspend fun getRoseBalance(@dp3 params: Map<String, Any>): BaseResult<RoseBalance>

    /**
     * 玫瑰余额
     */
    @ApiPath("api/user/getRoseBalance")
    fun body(@dp3 params: Map<String, Any>): Observable<BaseResult<RoseBalance>>

    /**
     * 我的玫瑰余额
     */
    @ApiPath("api/user/myRoseBalance")
    suspend fun myRoseBalance(@dp3 params: Map<String, Any>): BaseResult<RoseBalance>

    /**
     * 拉黑
     */
    @ApiPath("api/user/addBlack")
    suspend fun addBlack(@dp3 params: Map<String, Any>): BaseResult<Any>

    /**
     * 用户关系
     */
    @ApiPath("api/user/queryUserRelation")
    suspend fun queryUserRelation(@dp3 params: Map<String, Any>): BaseResult<UserRelationBean>

    /**
     * 加好友
     */
    @ApiPath("api/user/addFriend")
    suspend fun addFriend(@dp3 params: Map<String, Any>): BaseResult<Any>

    /**
     * 同意成为情侣
     */
    @ApiPath("api/user/bindLove")
    suspend fun bindLove(@dp3 params: Map<String, Any>): BaseResult<Any>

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
    fun modifyUserInfo(@dp3 params: Map<String, Any>): Observable<BaseResult<UserInfoBean>>
}
