/*
 * Shows who invited the current user and lets the user open a private chat with that inviter. The
 * view model loads the inviter when the screen starts and again on each pull-to-refresh. The
 * observers set in initData fill in the avatar, nickname and ID, and keep the inviter's id and
 * name for the chat button. The refresh spinner is turned off from two places: the end-of-request
 * signal and the data callback.
 */
package com.pelviza.live.blinddate.page.invite

import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityBeInvitedInfoBinding
import com.njtonggong.ruhuo.live.R
import unnamed.AvatarUtils
import unnamed.ChatNavigator
import unnamed.FormatUtils
import unnamed.click

class BeInvitedInfoActivity :
    CommonActivity<ActivityBeInvitedInfoBinding, ViewModelInviteShare>(
        ActivityBeInvitedInfoBinding::inflate
    ) {

    /**
     * Empty until myInviterLiveData first emits, so the chat button does nothing before then.
     */
    private var inviterUserId = ""
    private var inviterNickName = ""
    private val officialUserId = "20000"

    override fun createViewModel(): ViewModelInviteShare {
        return ViewModelProvider(this).get(ViewModelInviteShare::class.java)
    }

    private fun loadInviterInfo() {
        model.loadMyInviter()
    }


    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_be_invite))
        builder.showLine(false)
        return builder
    }

    override fun initView() {
        binding.refreshLayout.setOnRefreshListener {
            loadInviterInfo()
        }
        binding.ivChat.click {
            // Chat opens only after an inviter has loaded and only if that inviter's id differs
            // from officialUserId.
            if (inviterUserId.isNotEmpty() && officialUserId != inviterUserId) {
                ChatNavigator.startPrivateChat(this, inviterUserId, inviterNickName)
            }
        }
    }

    override fun initData() {
        model.requestEndLiveData.observe(this) {
            // The isRefreshing check means a programmatic load, such as the first one, does not
            // toggle a spinner that was never started.
            if (binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.setRefreshing(false)
            }
        }

        model.myInviterLiveData.observe(this) {
            if (binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.setRefreshing(false)
            }
            if (it.avatarUrl.isNotEmpty()) {
                // A non-empty avatar URL gets a resize suffix that fits the image within 200 by
                // 200. An empty URL falls back to a default avatar chosen by the inviter's sex.
                binding.headView.setHeadUrl(it.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_200,w_200")
            } else {
                binding.headView.setHeadUrl(AvatarUtils.getDefaultAvatarUrl(it.sex))
            }
            binding.tvNickName.text = it.nickName
            binding.tvUserId.text = FormatUtils.format("ID：%s", it.userId)
            inviterUserId = it.userId
            inviterNickName = it.nickName
        }
    }

    override fun initObserver() {
        loadInviterInfo()
    }
}
