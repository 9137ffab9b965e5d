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

    fun setAvatarUrl(url: String): UserInfoRequest {
        params["avatarUrl"] = url
        return this
    }

    /** The album's photo urls in their order (one empty url clears it). */
    fun setAlbum(urls: List<String>): UserInfoRequest {
        params["album"] = urls
        return this
    }

    // The profile page's fields (EditUserDataActivity stages each edited one, then saves them at once).
    private fun put(key: String, value: Any) = apply { params[key] = value }
    fun modifyNickname(nickname: String) = setNickname(nickname)
    fun modifySignature(signature: String) = setSignature(signature)
    fun modifyAge(age: String) = put("age", age)
    fun modifyBirthday(birthday: String) = put("birthday", birthday)
    /** Heights are plain digits (cm), sent as a number. */
    fun modifyHeight(height: String) = put("height", height.toInt())
    fun modifyEducation(education: String) = put("education", education)
    fun modifyJob(job: String) = put("job", job)
    fun modifyHometown(hometown: String) = put("hometown", hometown)
    fun modifyMonthIncome(monthIncome: String) = put("monthIncome", monthIncome)
    fun modifyWedding(wedding: String) = put("wedding", wedding)
    fun modifyHouse(house: String) = put("house", house)
    fun modifyFriendCity(friendCity: String) = put("friendCity", friendCity)
    fun modifyFriendAge(friendAge: String) = put("friendAge", friendAge)
    fun modifyFriendHeight(friendHeight: String) = put("friendHeight", friendHeight)
    fun modifyFriendEducation(friendEducation: String) = put("friendEducation", friendEducation)
    fun modifyFriendMonthIncome(friendMonthIncome: String) = put("friendMonthIncome", friendMonthIncome)
    fun updateAvatarUrl(url: String) = setAvatarUrl(url)
    fun modifyBasicData(): Observable<UserInfoBean> = build()

    fun build(): Observable<UserInfoBean> =
        ApiProvider.getInstance().create(UserApi::class.java).modifyUserInfo(params)
            .compose(applyScheduler())
            .doOnNext { AppUserState.saveUserInfo(it) }

    fun request(): Observable<UserInfoBean> = build()

    fun commit(): Observable<UserInfoBean> = build()

    companion object {
        @JvmStatic
        fun create() = UserInfoRequest()

        @JvmStatic
        fun get() = create()

        @JvmStatic
        fun getInstance() = create()

        /** A new change each time it is read: the fields set on it go out together. */
        @get:JvmName("instanceValue")
        val instance: UserInfoRequest get() = create()
    }
}
