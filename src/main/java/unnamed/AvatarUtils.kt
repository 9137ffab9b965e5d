/*
 * Maps a sex code to a drawable resource id. Every other function here and both top-level helpers
 * forward to defaultAvatar, so the mapping changes for all of them in one place.
 */
package unnamed

import androidx.annotation.DrawableRes
import com.njtonggong.ruhuo.live.R

/**
 * Default avatars by sex ("1" male, "2" female) for users without a picture.
 */
object AvatarUtils {

    /**
     * Null, empty or any code other than "1" or "2" falls back to avatar_default.
     */
    @JvmStatic
    @DrawableRes
    fun defaultAvatar(sex: String?): Int = when (sex) {
        "1" -> R.drawable.avatar_male
        "2" -> R.drawable.avatar_female
        else -> R.drawable.avatar_default
    }

    @JvmStatic
    fun placeholderForSex(sex: String?): Int = defaultAvatar(sex)

    @JvmStatic
    fun defaultAvatarUrl(sex: String?): Int = defaultAvatar(sex)

    @JvmStatic
    fun getDefaultAvatar(sex: String?): Int = defaultAvatar(sex)

    @JvmStatic
    fun getDefaultAvatarUrl(sex: String?): Int = defaultAvatar(sex)
}

fun String.defaultHeaderRes(): Int = AvatarUtils.defaultAvatar(this)

fun getAvatar(sex: String?): Int = AvatarUtils.defaultAvatar(sex)
