package unnamed

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pelviza.live.blinddate.entity.UserInfoBean
import io.rong.imlib.RongIMClient

/**
 * The logged-in user: the user info the login calls return, kept for the whole app and stored
 * (SpUtils "key_user_info"), so the next launch logs in by its uid with its token. The IM sends as this user.
 * Callers read it under several names (userId, userId(), getUserId(), currentUserId(), getUid()).
 */
object AppUserState {

    private const val KEY_USER_INFO = "key_user_info"

    private var info = load()

    private fun load(): UserInfoBean {
        val json = SpUtils.getString(KEY_USER_INFO, "")
        val bean = if (json.isNullOrEmpty()) UserInfoBean() else Gson().fromJson(json, UserInfoBean::class.java)
        ApiProvider.getInstance().token = bean.token
        RongIMClient.getInstance().setCurrentUserId(bean.userId)
        return bean
    }

    @JvmStatic
    val instance: AppUserState get() = this

    @get:JvmName("userIdValue")
    val userId: String get() = info.userId

    fun userId(): String = info.userId

    val userSex: String get() = info.sex

    @JvmStatic
    fun getUserId(): String = info.userId

    @JvmStatic
    fun currentUserId(): String = info.userId

    @JvmStatic
    fun getUid(): String = info.userId

    /** The account id the private call is requested with (the user id). */
    @JvmStatic
    fun getAccountId(): String = info.userId

    @get:JvmName("uidValue")
    val uid: String get() = info.userId

    @get:JvmName("sexValue")
    val sex: String get() = info.sex

    fun sex(): String = info.sex

    @JvmStatic
    fun getSex(): String = info.sex

    fun userSex(): String = info.sex

    fun updateSex(sex: String) {
        info.sex = sex
    }

    @get:JvmName("tokenValue")
    val token: String get() = info.token

    @JvmStatic
    fun getToken(): String = info.token

    fun getUserToken(): String = info.token

    @get:JvmName("nickNameValue")
    val nickName: String get() = info.nickName

    @JvmStatic
    fun getNickName(): String = info.nickName

    /** The server's default avatar of the user's sex (a path on the file host). */
    fun getHeadFake(): String = if (info.sex == "2") "avatar_female.png" else "avatar_male.png"

    /** Set while the picker (gallery / camera) is open for the user. */
    var selectingMedia = false
        private set

    fun setSelectingMedia() {
        selectingMedia = true
    }

    fun saveAvatarUrl(url: String) = saveUserInfo(info.copy(avatarUrl = url))

    fun getAge(): String = info.age

    /** "1": a call placed from a chat first shows the callee's price per minute to confirm. */
    @JvmField
    val callPriceSwitch = MutableLiveData("1")

    fun saveAge(age: String) = saveUserInfo(info.copy(age = age))

    fun saveSex(sex: String) = saveUserInfo(info.copy(sex = sex))

    fun saveNickName(nickName: String) {
        saveUserInfo(info.copy(nickName = nickName))
    }

    @get:JvmName("memberTypeValue")
    val memberType: String get() = info.memberType

    /** The member type under the name the search page's entry dialog uses ("2" enters free). */
    fun kind(): String = info.memberType

    /** The sex the nearby list shows: the one saved under key_near_sex_filter, else the other sex. */
    fun getSexFilter(): String =
        SpUtils.get("key_near_sex_filter", when (info.sex) { "1" -> "2"; "2" -> "1"; else -> "" })

    fun getAppMode(): String = info.appMode

    /** Members of type "2" recharge on the live recharge page. */
    @JvmStatic
    fun isVip(): Boolean = info.memberType == "2"

    /** The customer service number from the app's settings (empty until set). */
    private var customerNo: String = ""

    @JvmStatic
    fun getCustomerNo(): String = customerNo

    /** The customer service's WeChat (the customer service number). */
    fun getServiceWechat(): String = customerNo

    fun setCustomerNo(no: String) {
        customerNo = no
    }

    /** The member type under the name the wallet screens read ("2": member). */
    @get:JvmName("userTypeValue")
    val userType: String get() = info.memberType
    fun getUserType(): String = info.memberType

    /** "2": the user's blind dates are free. */
    fun freeBlindDateState(): String = info.freeApplyStatus

    @JvmStatic
    fun currentUser(): UserInfoBean? = if (info.userId.isEmpty()) null else info

    @JvmStatic
    fun getUserInfo(): UserInfoBean? = currentUser()

    /** A phone just bound: kept in the stored user too. */
    fun updatePhone(phone: String) {
        saveUserInfo(info.copy(phone = phone))
    }

    @JvmStatic
    fun saveUserInfo(bean: UserInfoBean) {
        info = bean.copy()
        ApiProvider.getInstance().token = bean.token
        RongIMClient.getInstance().setCurrentUserId(bean.userId)
        SpUtils.put(KEY_USER_INFO, Gson().toJson(info))
    }

    @JvmStatic
    fun clearUserInfo() {
        info = UserInfoBean()
        ApiProvider.getInstance().token = ""
        RongIMClient.getInstance().setCurrentUserId("")
        SpUtils.put(KEY_USER_INFO, null)
    }

    // ---- What the live rooms show of the user (the room's user info refreshes these) ----

    @get:JvmName("avatarUrlValue")
    val avatarUrl: String get() = info.avatarUrl

    @get:JvmName("goodUserIdValue")
    val goodUserId: String get() = info.goodUserId

    /** "2" when seat applications are free for this user. */
    fun getApplyType(): String = info.freeApplyStatus

    fun userInfo(): UserInfoBean? = currentUser()
    fun getAvatarUrl(): String = info.avatarUrl

    fun userToken(): String = info.token

    var chatBubbleUrl: String = ""
    private var beGuardedNick = ""
    private var loverNick = ""
    var avatarStrokeUrl: String = ""
        private set
    var comingEffectsUrl: String = ""
        private set
    var userLabelUrl: String = ""
        private set
    var levelUrl: String = ""
        private set
    var medalUrl: String = ""
        private set

    fun beGuardedNickName(): String = beGuardedNick
    fun setBeGuardedNickName(name: String) {
        beGuardedNick = name
    }
    /** The guard decoration shown with the user (the guarded one's nickname); "" when hidden. */
    fun setGuardStrokeDecorate(name: String) = setBeGuardedNickName(name)
    fun loverNickName(): String = loverNick
    fun getLoverNickName(): String = loverNick
    fun getBeGuardedNickName(): String = beGuardedNick
    fun saveLoverNickName(name: String) = setLoverNickName(name)
    var loveId: String = ""
        private set
    fun setLoveId(id: String) {
        loveId = id
    }
    fun setLoverNickName(name: String) {
        loverNick = name
    }
    fun setAvatarStrokeUrl(url: String) {
        avatarStrokeUrl = url
    }
    fun setComingEffectsUrl(url: String) {
        comingEffectsUrl = url
    }
    fun setUserLabelUrl(url: String) {
        userLabelUrl = url
    }
    fun setLevelUrl(url: String) {
        levelUrl = url
    }
    fun setMedalUrl(url: String) {
        medalUrl = url
    }

    /** The worn decorations under the names the settings page writes them (decorInfo.x = ...). */
    val decorInfo: DecorInfo get() = DecorInfo

    object DecorInfo {
        var beGuardedNickName: String
            get() = beGuardedNick
            @JvmName("putBeGuardedNickName") set(value) { beGuardedNick = value }
        fun setBeGuardedNickName(name: String) { beGuardedNick = name }
        var loverNickName: String
            get() = loverNick
            set(value) { loverNick = value }
        var avatarStrokeUrl: String
            get() = AppUserState.avatarStrokeUrl
            set(value) { setAvatarStrokeUrl(value) }
        var comingEffectsUrl: String
            get() = AppUserState.comingEffectsUrl
            set(value) { setComingEffectsUrl(value) }
        var userLabelUrl: String
            get() = AppUserState.userLabelUrl
            set(value) { setUserLabelUrl(value) }
    }
}
