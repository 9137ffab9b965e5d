/*
 * Shows four privacy toggles and keeps them in step with the user's settings. Three of them (guard
 * decoration, live call and private chat) start from string flags that start() passes in a Bundle.
 * Each user tap on one of these is sent to ViewModelUser, and each switch is reset from the
 * CommonSwitchBean that the view model's LiveData emits. The fourth toggle, the recommended live
 * room alert, is read from and written to SpUtils only. The string fields hold the last known
 * value of each server-side flag.
 */
package com.pelviza.live.blinddate.page.setting

import android.app.Activity
import android.os.Bundle
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivitySettingSwitchBinding
import com.pelviza.live.blinddate.entity.CommonSwitchBean
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator
import unnamed.AppUserState
import unnamed.SpUtils

class SettingSwitchActivity :
    CommonActivity<ActivitySettingSwitchBinding, ViewModelUser>(BindingInflater) {

    /**
     * guardHidden uses "1" for hidden, while the other two flags use "1" for on. These defaults
     * remain when the launch carries no extras.
     */
    private var guardHidden = "0"
    private var liveCallStatus = "0"
    private var chatStatus = "1"

    override fun createViewModel() = ViewModelProvider(this)[ViewModelUser::class.java]

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_privacy_switch))
        return builder
    }

    /**
     * Each listener passes its button along, so the handler can tell a user tap apart from a
     * change made to isChecked in code.
     */
    override fun initView() {
        binding.switchGuard.setOnCheckedChangeListener { buttonView, isChecked ->
            onGuardSwitchChanged(buttonView, isChecked)
        }
        binding.switchLiveCall.setOnCheckedChangeListener { buttonView, isChecked ->
            onLiveCallSwitchChanged(buttonView, isChecked)
        }
        binding.switchChat.setOnCheckedChangeListener { buttonView, isChecked ->
            onChatSwitchChanged(buttonView, isChecked)
        }
        binding.switchRec.setOnCheckedChangeListener { buttonView, isChecked ->
            onRecAlertSwitchChanged(buttonView, isChecked)
        }
    }

    override fun initData() {
        // Each emission rewrites the matching field and switch, so the server's reply overrides
        // whatever the user last tapped.
        model.hiddenUserGuard.observe(this) {
            handleGuardStatus(it)
        }
        model.liveCallDisturb.observe(this) {
            handleLiveCallStatus(it)
        }
        model.privateChatSwitch.observe(this) {
            handleChatStatus(it)
        }
    }

    override fun initObserver() {
        val bundle = intent.extras
        if (bundle != null) {
            guardHidden = bundle.getString("KEY_GUARD_STATUS", guardHidden)
            liveCallStatus = bundle.getString("KEY_LIVE_CALL_STATUS", liveCallStatus)
            // If the chat key is missing, the fallback value is not "1", so the chat switch starts
            // unchecked.
            chatStatus = bundle.getString("KEY_CHAT_STATUS", "KEY_CHAT_STATUS")
        }
        // The guard switch is inverted compared with the other two: it is checked when its flag is
        // "0".
        binding.switchGuard.isChecked = guardHidden == "0"
        binding.switchLiveCall.isChecked = liveCallStatus == "1"
        binding.switchChat.isChecked = chatStatus == "1"

        // This toggle is stored locally only, and it defaults to on when nothing has been saved
        // yet.
        val switchRecValue = SpUtils.getBoolean("KEY_REC_LIVE_ROOM_ALERT_DIALOG_ENABLE", true)
        binding.switchRec.isChecked = switchRecValue
    }

    private fun onGuardSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Setting isChecked from code, as initObserver and the apply methods do, also fires this
        // listener. The isPressed check keeps those changes from being sent back to the view
        // model.
        if (!buttonView.isPressed) {
            return
        }
        // "1" means the guard decoration is hidden, so a checked switch stores "0"
        when (isChecked) {
            true -> guardHidden = "0"
            false -> guardHidden = "1"
        }
        model.hideUserGuard(guardHidden)
    }

    private fun onLiveCallSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) {
            return
        }
        when (isChecked) {
            true -> liveCallStatus = "1"
            false -> liveCallStatus = "0"
        }
        model.switchLiveCallDisturb(liveCallStatus)
    }

    private fun onChatSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) {
            return
        }
        when (isChecked) {
            true -> chatStatus = "1"
            false -> chatStatus = "0"
        }
        model.switchPrivateChat(chatStatus)
    }

    private fun onRecAlertSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) {
            return
        }
        // The new value is saved right away, with no view model or server call.
        SpUtils.putBoolean("KEY_REC_LIVE_ROOM_ALERT_DIALOG_ENABLE", isChecked)
    }

    private fun handleGuardStatus(bean: CommonSwitchBean) {
        guardHidden = bean.guardStrokeDecorateIsHidden
        applyGuardStatus(bean)
    }

    private fun handleLiveCallStatus(bean: CommonSwitchBean) {
        applyLiveCallStatus(bean)
    }

    private fun handleChatStatus(bean: CommonSwitchBean) {
        applyChatStatus(bean)
    }

    private fun applyGuardStatus(bean: CommonSwitchBean) {
        // When the decoration is hidden, the switch is unchecked and the stored decoration is
        // cleared. Otherwise the switch is checked and the current user's short info is requested
        // again.
        if (bean.guardStrokeDecorateIsHidden == "1") {
            binding.switchGuard.isChecked = false
            AppUserState.setGuardStrokeDecorate("")
        } else {
            binding.switchGuard.isChecked = true
            model.loadShortUserInfo(AppUserState.getUserId())
        }
    }

    private fun applyLiveCallStatus(bean: CommonSwitchBean) {
        liveCallStatus = bean.oneToOneRoomStatus
        binding.switchLiveCall.isChecked = bean.oneToOneRoomStatus == "1"
    }

    private fun applyChatStatus(bean: CommonSwitchBean) {
        chatStatus = bean.privateChatStatus
        binding.switchChat.isChecked = chatStatus == "1"
    }

    companion object {
        /**
         * These keys must match the ones read in initObserver. For example, passing guardHidden
         * "1" opens the screen with the guard switch unchecked.
         */
        fun start(activity: Activity, guardHidden: String, liveCallStatus: String, allowChat: String) {
            val intent = Bundle()
            intent.putString("KEY_GUARD_STATUS", guardHidden)
            intent.putString("KEY_LIVE_CALL_STATUS", liveCallStatus)
            intent.putString("KEY_CHAT_STATUS", allowChat)

            ActivityNavigator.startActivity(activity, SettingSwitchActivity::class.java, intent)
        }

    }
}
