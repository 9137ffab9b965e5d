/*
 * Maps a room type to an audience page, then fetches the room detail on the activity's lifecycle
 * coroutine scope. It starts that page with the detail and the entry source as extras. A failed
 * request or a thrown exception ends in a toast and no navigation.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Enters a live room from a post's avatar: loads the room's detail, then opens the audience page of
 * its type (page.live.Live*ForAudienceActivity, extra key_create_live_room_info). Training rooms
 * can't be entered directly.
 */
class LiveRoomEnterHelper(private val activity: FragmentActivity) {

    fun enterLiveRoom(roomId: String, roomType: String, source: String) {
        val page = when (roomType) {
            "HALL" -> "LiveThreeForAudienceActivity"
            "SEVENANGEL", "SEVENFRIEND" -> "LiveSevenForAudienceActivity"
            "SING" -> "LiveSingForAudienceActivity"
            "GLODSEVENANGEL" -> "LiveAngelForAudienceActivity"
            "TRAIN" -> {
                ToastUtils.show("该房间为培训房间,不支持直接进入!")
                return
            }
            else -> return
        }
        // Because this runs on the activity's lifecycle scope, the request is cancelled when the
        // activity is destroyed, and no page is started after that.
        activity.lifecycleScope.launch {
            try {
                val result = ApiProvider.getInstance().create(RoomApi::class.java).roomDetail(mapOf("roomId" to roomId))
                if (!result.isSuccess()) {
                    ToastUtils.show(result.msg)
                    return@launch
                }
                val bundle = Bundle()
                bundle.putParcelable("key_create_live_room_info", result.data)
                bundle.putString("key_enter_room_source", source)
                // The page class is named by string, built from the package prefix and the page
                // chosen above.
                val intent = Intent().setClassName(activity, "com.pelviza.live.blinddate.page.live.$page")
                activity.startActivity(intent.putExtras(bundle))
            } catch (e: Exception) {
                ToastUtils.show("直播间信息获取失败")
            }
        }
    }

    fun joinRoom(roomId: String, roomType: String, source: String) = enterLiveRoom(roomId, roomType, source)
}
