package com.pelviza.live.blinddate.page.other

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.pelviza.live.blinddate.page.live.RoomListScreen
import kotlinx.coroutines.launch
import unnamed.ActivityNavigator
import unnamed.ApiProvider
import unnamed.ToastUtils
import unnamed.UserApi

/**
 * 举报 a user (or one of their posts): pick a reason, it is sent to the server.
 */
class ReportActivity : RoomListScreen() {

    override fun initData() {
        val userId = intent.getStringExtra(KEY_USER_ID) ?: ""
        val timelineId = intent.getStringExtra(KEY_TIMELINE_ID) ?: ""
        tvTitle.text = "举报"
        for (reason in resources.getStringArray(com.njtonggong.ruhuo.live.R.array.report_reasons)) {
            addRow(reason, "举报") {
                lifecycleScope.launch {
                    try {
                        val result = ApiProvider.instance.create(UserApi::class.java).report(
                            mapOf("userId" to userId, "timelineId" to timelineId, "reason" to reason)
                        )
                        ToastUtils.show(if (result.isSuccess()) "举报成功" else result.msg)
                        if (result.isSuccess()) finish()
                    } catch (e: Exception) {
                        ToastUtils.show("举报失败")
                    }
                }
            }
        }
    }

    companion object {
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_TIMELINE_ID = "key_timeline_id"

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, userId: String, timelineId: String = "") {
            val bundle = Bundle()
            bundle.putString(KEY_USER_ID, userId)
            bundle.putString(KEY_TIMELINE_ID, timelineId)
            ActivityNavigator.start(activity, ReportActivity::class.java, bundle)
        }
    }
}
