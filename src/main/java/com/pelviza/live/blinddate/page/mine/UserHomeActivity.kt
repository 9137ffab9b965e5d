package com.pelviza.live.blinddate.page.mine

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.widget.view.HeadView
import kotlinx.coroutines.launch
import unnamed.ApiProvider
import unnamed.DensityUtils
import unnamed.UserApi

/**
 * A user's home page (its plainest form): avatar, nickname and id from api/user/userHomePage.
 */
class UserHomeActivity : BaseActivity() {

    private lateinit var headView: HeadView
    private lateinit var tvName: TextView
    private lateinit var tvId: TextView

    override fun getContentViewOrLayoutId(): Any = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = DensityUtils.dp2px(80).toInt()
        headView = HeadView(context).also { addView(it, LinearLayout.LayoutParams(size, size)) }
        tvName = TextView(context).also { addView(it) }
        tvId = TextView(context).also { addView(it) }
    }

    override fun initView() {
        tvId.text = "ID：" + intent.getStringExtra(KEY_USER_ID).orEmpty()
    }

    override fun initData() {
        val userId = intent.getStringExtra(KEY_USER_ID).orEmpty()
        lifecycleScope.launch {
            val result = runCatching {
                ApiProvider.instance.create(UserApi::class.java).userHomePage(mapOf("userId" to userId))
            }.getOrNull() ?: return@launch
            if (result.isSuccess()) {
                headView.setHeadUrl(result.data.avatarUrl)
                tvName.text = result.data.nickName
            }
        }
    }

    companion object {
        const val KEY_USER_ID = "key_user_id"
        const val KEY_FROM_LOVER = "key_from_lover"

        @JvmStatic
        @JvmOverloads
        fun start(userId: String, context: Context, fromLover: Boolean = false) {
            context.startActivity(Intent(context, UserHomeActivity::class.java)
                .putExtra(KEY_USER_ID, userId)
                .putExtra(KEY_FROM_LOVER, fromLover))
        }

        @JvmStatic
        fun open(userId: String, context: Context) = start(userId, context)
    }
}
