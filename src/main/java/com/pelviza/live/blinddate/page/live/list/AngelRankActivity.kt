/*
 * Lists a room's angel ranking as text rows. initData observes the angelRank LiveData of an
 * activity-scoped ViewModelLiveBase and then requests the ranking for the room named in the
 * intent, and each emission rebuilds every row.
 */
package com.pelviza.live.blinddate.page.live.list

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.page.live.RoomListScreen
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import unnamed.ActivityNavigator

/**
 * 天使榜 of a room: the angels by roses received; the first is crowned when the room has a crown.
 */
class AngelRankActivity : RoomListScreen() {
    private val model by lazy { ViewModelProvider(this).get(ViewModelLiveBase::class.java) }

    override fun initData() {
        val roomName = intent.getStringExtra(KEY_ROOM_NAME) ?: ""
        // Absent extras fall back to an empty room name and to "0", which gives no crown.
        val hasCrown = intent.getStringExtra(KEY_HAS_CROWN) ?: "0"
        tvTitle.text = "天使榜"
        model.angelRank.observe(this) { list ->
            listContainer.removeAllViews()
            list.forEachIndexed { index, item ->
                val crown = if (index == 0 && hasCrown == "1") "皇冠 " else ""
                addRow("${index + 1}. $crown${item.nickName}  ${item.amount}")
            }
        }
        model.sevenAngelRank(roomName)
    }

    companion object {
        private const val KEY_ROOM_NAME = "key_room_name"
        private const val KEY_HAS_CROWN = "key_has_crown"
        private const val KEY_PAGE_TYPE = "key_page_type"

        /**
         * JvmStatic lets Java callers call AngelRankActivity.start directly; the room name and
         * crown flag go under the keys initData reads.
         */
        @JvmStatic
        fun start(activity: Activity, roomName: String, hasCrown: String, pageType: String) {
            val bundle = Bundle()
            bundle.putString(KEY_ROOM_NAME, roomName)
            bundle.putString(KEY_HAS_CROWN, hasCrown)
            bundle.putString(KEY_PAGE_TYPE, pageType)
            ActivityNavigator.start(activity, AngelRankActivity::class.java, bundle)
        }
    }
}
