/*
 * Shows one user's nickname and auction relation as two rows of a list screen. initData reads the
 * user id from the intent, observes the view model's short-user-info LiveData first and only then
 * requests that user's info, so the answer is caught, and each answer replaces both rows.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import unnamed.ActivityNavigator

/**
 * 拍卖关系 of a user, from their user info.
 */
class UserAuctionRelationActivity : RoomListScreen() {
    private val model by lazy { ViewModelProvider(this).get(ViewModelLiveBase::class.java) }

    override fun initData() {
        val userId = intent.getStringExtra(KEY_USER_ID) ?: ""
        tvTitle.text = "拍卖关系"
        model.shortUserInfoDispatcher.observe(this) { dispatcher ->
            listContainer.removeAllViews()
            addRow(dispatcher.shortUserInfo.nickName)
            // An empty relation shows the placeholder "虚位以待" rather than a blank row.
            addRow(dispatcher.shortUserInfo.auctionRelation.ifEmpty { "虚位以待" })
        }
        model.liveRoomShortUserInfo(0, userId, "")
    }

    companion object {
        private const val KEY_USER_ID = "key_user_id"

        @JvmStatic
        fun start(activity: Activity, userId: String) {
            val bundle = Bundle()
            bundle.putString(KEY_USER_ID, userId)
            ActivityNavigator.start(activity, UserAuctionRelationActivity::class.java, bundle)
        }
    }
}
