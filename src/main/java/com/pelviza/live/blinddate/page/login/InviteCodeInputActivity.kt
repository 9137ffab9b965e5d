/*
 * Routes a user to the invite-code page or past it, collects a code, and submits it through
 * ViewModelLogin. Launcher.start goes straight to EditSexActivity when a real code is already
 * known. Otherwise it opens this page with the code and the activity id as extras. On each resume
 * the page fills the code from the extra, from the clipboard or from resolveInviteCode. The submit
 * button sends the typed code and binding.g sends the stored one. A true value on inviteResult
 * opens EditSexActivity and ends this page.
 */
package com.pelviza.live.blinddate.page.login

import android.app.Activity
import android.os.Bundle
import android.taobao.windvane.config.GlobalConfig
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityInviteCodeInputBinding
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.AppUserState
import com.blankj.utilcode.util.ClipboardUtils
import unnamed.EditTextUtils
import unnamed.FormatUtils
import unnamed.TimeUtils.getFjStaticTime
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils
import unnamed.navigate
import unnamed.openActivity

class InviteCodeInputActivity : CommonActivity<ActivityInviteCodeInputBinding, ViewModelLogin>(ActivityInviteCodeInputBinding::inflate) {

    companion object Launcher {
        private const val INVITE_CODE: String = "key_invite_code"
        private const val INVITE_ACTIVITY_ID: String = "key_invite_activity_id"
        fun start(inviteCode: String, inviteActivityId: String, activity: Activity) {
            // For example, "12345" skips this page with no extras, while "" or "20000" opens it.
            if (inviteCode.isNotEmpty() && inviteCode != "20000") {
                //提交邀请码，跳出该页面
                navigate(activity, EditSexActivity::class.java)
            } else {
                //没提交邀请码，进入该页面
                val extras = Bundle()
                extras.putString(INVITE_CODE, inviteCode)
                extras.putString(INVITE_ACTIVITY_ID, inviteActivityId)
                navigate(activity, InviteCodeInputActivity::class.java, extras)
            }
        }
    }

    override fun createViewModel(): ViewModelLogin {
        return ViewModelProvider(this).get(ViewModelLogin::class.java)
    }

    /**
     * "0" is the default until initObserver reads the extra or falls back to the user's value.
     */
    private var inviteActivityId: String = "0"
    private var inviteCode = ""

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.showLeft(true)
        builder.backgroundColor(R.color.dark_background)
        builder.titleColor(R.color.white)
        builder.title(getString(R.string.page_title_input_invite_code))
        builder.showLine(false)
        return builder
    }

    private fun onSubmitClick(view: View) {
        //邀请码填写点击
        val map = HashMap<String?, Any?>()
        map["fjTime"] = getFjStaticTime()
        MobclickAgent.onEventObject(GlobalConfig.context, "event_inputInviteCode", map)
        val code: String = EditTextUtils.getText(binding.c)
        if (code.isNotEmpty()) {
            // Only the length is checked, so letters pass here, unlike the clipboard path, which
            // needs digits.
            if (code.length > 7) {
                ToastUtils.show("邀请码填写有误")
            } else {
                // The result comes back through inviteResult, observed in initData.
                model.submitInvite(code, inviteActivityId)
            }
        } else {
            ToastUtils.show(getString(R.string.text_inite_code_empty))
        }
    }

    private fun onLoginResult(success: Boolean) {
        // On false the page stays open; nothing is shown here.
        if (success) {
            openActivity(EditSexActivity::class.java)
            finish()
        }
    }

    override fun initView() {
        binding.e.setOnClickListener { v: View -> onSubmitClick(v) }
        binding.c.addTextChangedListener(object : FormatUtils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text leaves the button unselected. The click itself still runs
                // and checks the text.
                binding.e.isSelected = s != null && s.toString().trim().isNotEmpty()
            }
        })
        //没邀请码的尝试匹配进来
        ViewVisibilityUtils.setOnClick(binding.g) {
            // Sends whatever onResume last stored, or "20000" when it is empty.
            model.submitInvite(if (inviteCode.isEmpty()) "20000" else this.inviteCode, inviteActivityId)
        }
    }

    override fun initData() {
        model.inviteResult.observe(this) {
            onLoginResult(it)
        }
    }

    override fun initObserver() {
        // A missing extra becomes "0". Then "0" or "" is replaced by the current user's id when a
        // user exists.
        inviteActivityId = this.intent.getStringExtra(INVITE_ACTIVITY_ID) ?: "0"
        if (inviteActivityId == "0" || inviteActivityId == "") {
            AppUserState.currentUser()?.let {
                inviteActivityId = it.inviteActivityId
            }
        }
        val map = HashMap<String?, Any?>()
        map["fjTime"] = getFjStaticTime()
        MobclickAgent.onEventObject(GlobalConfig.context, "event_pageInputInviteCode", map)
    }

    override fun onResume() {
        super.onResume()
        // The block runs after the current main-thread message and repeats on every resume, so it
        // overwrites inviteCode each time.
        window.decorView.post {
            inviteCode = this.intent.getStringExtra(INVITE_CODE) ?: ""
            if (inviteCode.isEmpty() || inviteCode == "20000") {
                val clipContent: String = ClipboardUtils.getText().toString()
                //没有邀请码
                if (clipContent.isNotEmpty() && TextUtils.isDigitsOnly(clipContent) && clipContent.length <= 7) {
                    inviteCode = clipContent
                } else {
                    // Here the extra is "" or "20000". "20000" comes back unchanged, and "" yields
                    // the user's code or "20000", so the result is never empty.
                    inviteCode = resolveInviteCode()
                }
            }
            if (inviteCode.isNotEmpty()) {
                //有邀请码
                this.binding.e.isSelected = true
                // "20000" selects the button but is not put into the text box.
                if ("20000" != inviteCode) {
                    EditTextUtils.setTextKeepCursor(this.binding.c, inviteCode)
                }
            } else {
                this.binding.e.isSelected = false
            }
        }

    }

    private fun resolveInviteCode(): String {
        // The literal matches INVITE_CODE, so this reads the same extra as onResume.
        var inviteCode: String = intent.getStringExtra("key_invite_code") ?: ""
        if (inviteCode.isEmpty()) {
            val user: UserInfoBean? = AppUserState.currentUser()
            inviteCode = if (user != null && user.inviteCode.isNotEmpty()) {
                user.inviteCode
            } else {
                "20000"
            }
        }
        return inviteCode
    }

}
