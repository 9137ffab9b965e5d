/*
 * Invite-friends screen. It shows the user's invite code, which can be copied to the clipboard,
 * and pages through share posters. It can share the current poster as a bitmap or send a
 * mini-program card through ShareManager. initObserver starts both loads and sets up the pager and
 * ad flipper. The observers set in initData fill in the code and posters and store the latest
 * ShareMiniInfo, which shareMiniProgram reads later. Each share outcome, and the page view itself,
 * is logged as an analytics event. Each event's map carries a time value from TimeUtils, and share
 * events also carry a source and a result text.
 */
package com.pelviza.live.blinddate.page.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityInviteFriendsBinding
import com.pelviza.live.blinddate.entity.invite.ShareMiniInfo
import com.pelviza.live.blinddate.page.invite.adapter.InvitePagerAdapter
import com.pelviza.live.lib.common.widget.banner.transformer.ScaleInTransformer
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.DensityUtils
import unnamed.ImageLoader
import unnamed.ShareCallback
import unnamed.ShareConfig
import unnamed.ShareManager
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.click

class InviteFriendsActivity :
    CommonActivity<ActivityInviteFriendsBinding, ViewModelInviteShare>(
        ActivityInviteFriendsBinding::inflate
    ) {
    /**
     * This is the last value from shareMiniInfoLiveData. It supplies the app id, title,
     * description, thumbnail and path used to build the mini-program card.
     */
    private var shareMiniInfo: ShareMiniInfo? = null
    private val imageUrls = ArrayList<String>()

    /**
     * Holds the poster URLs. The poster share button reads the URL at the pager's current index
     * from this adapter.
     */
    private val pagerAdapter = InvitePagerAdapter(this)

    override fun createViewModel(): ViewModelInviteShare {
        return ViewModelProvider(this).get(ViewModelInviteShare::class.java)
    }

    /**
     * Passes an already decoded bitmap to shareImage with the fixed arguments shown. Cancel, error
     * and success are each logged as event_sharePosterQrCodeResult with their own result text, and
     * each shows a toast.
     */
    private fun shareBitmapToWechat(bitmap: Bitmap) {
        ShareManager.getInstance().shareImage(
            this,
            "YOUR_WECHAT_APP_ID",
            bitmap,
            0,
            object : ShareCallback {
                override fun onCancel() {
                    val map = HashMap<String, Any>()
                    val fjTime = TimeUtils.getFjStaticTime()
                    map["fjTime"] = fjTime
                    map["source"] = "wallet"
                    map["result"] = "海报二维码分享取消"
                    MobclickAgent.onEventObject(
                        this@InviteFriendsActivity,
                        "event_sharePosterQrCodeResult",
                        map
                    )
                    ToastUtils.show("取消分享!")
                }

                override fun onError() {
                    val map = HashMap<String, Any>()
                    val fjTime = TimeUtils.getFjStaticTime()
                    map["fjTime"] = fjTime
                    map["source"] = "wallet"
                    map["result"] = "海报二维码分享失败"
                    MobclickAgent.onEventObject(
                        this@InviteFriendsActivity,
                        "event_sharePosterQrCodeResult",
                        map
                    )
                    ToastUtils.show("分享失败!")
                }

                override fun onSuccess(ret: Map<String, String>) {
                    val map = HashMap<String, Any>()
                    val fjTime = TimeUtils.getFjStaticTime()
                    map["fjTime"] = fjTime
                    map["source"] = "wallet"
                    map["result"] = "海报二维码分享成功"
                    MobclickAgent.onEventObject(
                        this@InviteFriendsActivity,
                        "event_sharePosterQrCodeResult",
                        map
                    )
                    ToastUtils.show("分享成功!")
                }
            })

    }

    private fun shareMiniProgram() {
        val map = HashMap<String, Any>()
        val fjTime = TimeUtils.getFjStaticTime()
        map["fjTime"] = fjTime
        map["source"] = "wallet"
        MobclickAgent.onEventObject(this, "event_shareWxMiniProgramClick", map)
        // The click event and recordShare("1") are sent before the null check below. They
        // therefore fire even when no mini-program info has arrived yet, in which case no share is
        // started.
        model.recordShare("1")

        shareMiniInfo?.let {
            ShareManager.getInstance().shareMiniProgram(
                this,
                "YOUR_WECHAT_APP_ID",
                it.appId,
                it.title,
                it.description,
                it.thumbData,
                "http://share.example/",
                it.path,
                ShareConfig.getInstance().getMiniProgramType(),
                object : ShareCallback {

                    override fun onCancel() {
                        val map = HashMap<String, Any>()
                        val fjTime = TimeUtils.getFjStaticTime()
                        map["fjTime"] = fjTime
                        map["source"] = "wallet"
                        map["result"] = "小程序分享取消"
                        MobclickAgent.onEventObject(
                            this@InviteFriendsActivity,
                            "event_shareWxMiniProgramResult",
                            map
                        )
                        ToastUtils.show("取消分享!")
                    }

                    override fun onError() {
                        val map = HashMap<String, Any>()
                        val fjTime = TimeUtils.getFjStaticTime()
                        map["fjTime"] = fjTime
                        map["source"] = "wallet"
                        map["result"] = "小程序分享失败"
                        MobclickAgent.onEventObject(
                            this@InviteFriendsActivity,
                            "event_shareWxMiniProgramResult",
                            map
                        )
                        ToastUtils.show("分享失败!")
                    }

                    // Unlike the other share callbacks in this class, success here only logs the
                    // event and shows no toast.
                    override fun onSuccess(ret: Map<String, String>) {
                        val map = HashMap<String, Any>()
                        val fjTime = TimeUtils.getFjStaticTime()
                        map["fjTime"] = fjTime
                        map["source"] = "wallet"
                        map["result"] = "小程序分享成功"
                        MobclickAgent.onEventObject(
                            this@InviteFriendsActivity,
                            "event_shareWxMiniProgramResult",
                            map
                        )
                    }
                })
        }
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_invite_friends))
        builder.backgroundColor(R.color.color_242A37)
        builder.titleColor(R.color.white)
        builder.leftImageRes(R.drawable.bar_arrow_back_white)
        builder.showLine(false)
        return builder
    }

    override fun initView() {
        binding.llCode.click {
            //获取系统剪贴板
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // The displayed code is trimmed and used as both the clip label and the clip text. A
            // blank code shows an error toast and leaves the clipboard unchanged.
            val content = binding.tvInviteCode.getText().toString().trim()
            if (content.isNotEmpty()) {
                val clipData = ClipData.newPlainText(content, content)
                clipboard.setPrimaryClip(clipData)
                ToastUtils.show("复制成功!")
            } else {
                ToastUtils.show("用户 ID 不可用!")
            }
        }
        binding.ivShareMini.click {
            shareMiniProgram()
        }
        binding.ivShareImg.click {
            val currentItem = binding.viewPager.currentItem
            // The size check skips the tap when no posters have loaded. For example, currentItem 0
            // on an empty adapter fails 0 > 0, so nothing is loaded.
            if (pagerAdapter.getData().size > currentItem) {
                val imgUrl = pagerAdapter.getItem(currentItem)
                // The bitmap is loaded from the URL and shared in the callback. A load error is
                // logged as a failed poster share. A null bitmap only shows the failure toast and
                // logs nothing.
                ShareManager.getInstance().loadBitmap(imgUrl, object : ImageLoader.Callback<Bitmap?>() {
                    override fun onError(e: Throwable) {
                        val map = HashMap<String, Any>()
                        val fjTime = TimeUtils.getFjStaticTime()
                        map["fjTime"] = fjTime
                        map["source"] = "wallet"
                        map["result"] = "海报二维码分享失败"
                        MobclickAgent.onEventObject(
                            this@InviteFriendsActivity,
                            "event_sharePosterQrCodeResult",
                            map
                        )
                        ToastUtils.show("分享失败!")
                    }

                    override fun onSuccess(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            shareBitmapToWechat(bitmap)
                        } else {
                            ToastUtils.show("分享失败!")
                        }
                    }
                })
            }
        }
    }

    override fun initData() {
        model.inviteFriendLiveData.observe(this) {
            // imageUrls is cleared on every emission, but the adapter is replaced only when the
            // new list is non-empty. An empty list therefore leaves the earlier posters on screen.
            imageUrls.clear()
            binding.tvInviteCode.setText(it.inviteCode)
            val shareImageList = it.shareImageList
            if (shareImageList.isNotEmpty()) {
                imageUrls.addAll(shareImageList)
                pagerAdapter.clear()
                pagerAdapter.addAll(shareImageList)
                // notifyDataSetChanged is needed after clear and addAll so the ViewPager rebuilds
                // its pages for the new list.
                pagerAdapter.notifyDataSetChanged()
                // With two or more posters the pager moves to index 1, so a poster sits on each
                // side when there are three. With a single poster it stays at index 0.
                if (shareImageList.size >= 2) {
                    binding.viewPager.setCurrentItem(1, true)
                }
            }
        }

        model.shareMiniInfoLiveData.observe(this) {
            // Replaced on every emission, so a share always uses the most recent info.
            shareMiniInfo = it
        }
    }

    override fun initObserver() {
        // Both requests deliver their results through the observers registered in initData, not
        // through return values.
        model.loadInviteFriendInfo()
        model.loadShareMiniInfo()
        // Pages are 10 dp apart, and up to 3 pages on each side of the current one are kept alive.
        // The transformer is drawn in reverse order because the first argument is true.
        binding.viewPager.pageMargin = DensityUtils.dpToPx(10f).toInt()
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.setPageTransformer(true, ScaleInTransformer())
        binding.viewPager.adapter = pagerAdapter

        val cashAds = resources.getStringArray(R.array.cash_ads)
        // Each string in the cash_ads array becomes one inflated row added to the flipper. Because
        // the row is inflated with a null parent, the layout params of its root are not applied.
        cashAds.forEach {
            val inflate = layoutInflater.inflate(R.layout.item_flipper_ad, null)
            inflate.findViewById<TextView>(R.id.tvContent).setText(it)
            binding.adFlipper.addView(inflate)
        }

        // The page-view event carries only the time value, with no source or result.
        val map = HashMap<String, Any>()
        val fjTime = TimeUtils.getFjStaticTime()
        map["fjTime"] = fjTime
        MobclickAgent.onEventObject(this, "event_pageInviteFriends", map)
    }
}
