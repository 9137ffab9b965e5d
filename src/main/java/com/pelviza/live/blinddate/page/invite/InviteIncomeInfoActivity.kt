/*
 * Shows the invite income summary: a pull-to-refresh asks the wallet view model for income info,
 * and each result fills the three totals, stores the bean and activity URL, and loads a banner
 * image. The refresh listener is registered in initView, and initObserver then starts an automatic
 * refresh. Tapping a total opens the list screen with its type key, or refreshes again while no
 * data has arrived yet. Tapping the banner opens its web page with the user token appended.
 */
package com.pelviza.live.blinddate.page.invite

import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityInviteIncomeInfoBinding
import com.pelviza.live.blinddate.entity.invite.InviteIncomeInfoBean
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import unnamed.AppUserState
import com.bumptech.glide.request.target.SimpleTarget
import unnamed.ImageLoader
import com.bumptech.glide.request.transition.Transition
import unnamed.bind
import unnamed.dp
import unnamed.hide
import unnamed.screenWidth
import unnamed.show

/**
 * 邀请-》收益汇总
 */
class InviteIncomeInfoActivity :
    CommonActivity<ActivityInviteIncomeInfoBinding, ViewModelWallet>(ActivityInviteIncomeInfoBinding::inflate) {
    override fun createViewModel(): ViewModelWallet {
        return ViewModelProvider(this).get(ViewModelWallet::class.java)
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title("邀请收益汇总")
        return builder
    }

    /**
     * Stays null until the first income result arrives; the three container taps check it to
     * choose between opening a list and refreshing.
     */
    private var incomeInfo: InviteIncomeInfoBean? = null
    private var activityWebUrl = ""
    /**
     * Read from the intent extra, falling back to empty when absent; it is forwarded only to the
     * invited-user list.
     */
    private var checkPermission: String = ""
    override fun initView() {
        binding.ivActive.bind {
            // An empty URL means no activity page, so banner taps do nothing.
            if (activityWebUrl.isNotEmpty()) {
                val webUrl = activityWebUrl.plus("?userToken=${AppUserState.instance.getToken()}")
                val cookie = ""
                WebViewActivity.startWithUrl(this, webUrl,cookie)
            }
        }
        binding.refreshLayout.setOnRefreshListener {
            model.loadIncomeInfo()
        }
        binding.containerTotalIncome.bind {
            val bean = incomeInfo
            if (bean != null) {
                InviteIncomeLisActivity.start(this, "INCOME", bean.inviteTotalIncome, "")
            } else {
                // With no data yet there are no figures to pass, so a fresh load is started
                // instead.
                binding.refreshLayout.autoRefresh()
            }
        }
        binding.containerUserNum.bind {
            val bean = incomeInfo
            if (bean != null) {
                InviteIncomeLisActivity.start(this, "USER", bean.inviteNumber, checkPermission)
            } else {
                binding.refreshLayout.autoRefresh()
            }
        }
        binding.containerIntegral.bind {
            val bean = incomeInfo
            if (bean != null) {
                InviteIncomeLisActivity.start(this, "POINTS", bean.invitePoint, "")
            } else {
                binding.refreshLayout.autoRefresh()
            }
        }
    }

    override fun initData() {
        // Either stream ends the refresh spinner, so a wallet update alone also stops the loading
        // state.
        model.walletUpdated.observe(this) {
            binding.refreshLayout.finishRefresh();
        }
        // Each result replaces the stored bean and URL, so later taps use the latest values.
        model.incomeInfo.observe(this) {
            incomeInfo = it
            binding.refreshLayout.finishRefresh();
            binding.tvTotalIncome.text = it.inviteTotalIncome
            binding.tvUserNum.text = it.inviteNumber
            binding.tvIntegral.text = it.invitePoint
            activityWebUrl = it.activityWebUrl
            loadActivityPic(it.activityPicUrl)
        }
    }

    override fun initObserver() {
        checkPermission = intent.getStringExtra("key_check_permission") ?: "";
        // Only pull-to-refresh is used; this screen has no paging.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.autoRefresh()
    }

    private fun loadActivityPic(url: String) {
        if (url.isNotEmpty()) {
            binding.ivActive.show()
            ImageLoader.with(this)
                .asBitmap()
                .load(url)
                .into(object : SimpleTarget<Bitmap>() {
                    // The view is resized before the bitmap is set, so the image appears at its
                    // final size.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val bitmapHeight = resource.height;
                        val bitmapWidth = resource.width;
                        // Example: a 1080px screen with dp(30) = 90px gives 990px; a 600x300
                        // bitmap then gets height 300 * 990 / 600 = 495px.
                        val actualWidth =
                            (screenWidth() - dp(30f)).toInt()
                        val params = binding.ivActive.layoutParams
                        params.width = actualWidth
                        // scale the image to the full width while keeping its aspect ratio
                        params.height = (bitmapHeight * actualWidth * 1f / (bitmapWidth * 1f)).toInt()
                        binding.ivActive.layoutParams = params
                        binding.ivActive.setImageBitmap(resource)
                    }
                })
        } else {
            // An empty picture URL hides the banner and clears any earlier image, so it never
            // shows a picture from a previous result.
            binding.ivActive.hide()
            binding.ivActive.setImageResource(0)
        }
    }
}
