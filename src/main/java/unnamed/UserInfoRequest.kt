package unnamed

import com.pelviza.live.blinddate.entity.UserInfoBean
import io.reactivex.Observable

/**
 * One change of the signed-in user's profile: only the fields set are sent. On success the
 * stored user takes the server's answer.
 */
class UserInfoRequest private constructor() {

    private val params = HashMap<String, Any>()

    fun setNickname(nickname: String): UserInfoRequest {
        params["nickName"] = nickname
        return this
    }

    fun setSignature(signature: String): UserInfoRequest {
        params["signature"] = signature
        return this
    }

    fun setSex(sex: String): UserInfoRequest {
        params["sex"] = sex
        return this
    }

    fun build(): Observable<UserInfoBean> =
        ApiProvider.getInstance().create(UserApi::class.java).modifyUserInfo(params)
            .compose(applyScheduler())
            .doOnNext { AppUserState.saveUserInfo(it) }

    fun request(): Observable<UserInfoBean> = build()

    companion object {
        @JvmStatic
        fun create() = UserInfoRequest()

        @JvmStatic
        fun get() = create()
    }
}
