/*
 * Shows the about page: a dark toolbar with white title and back arrow, a privacy-agreement link
 * that opens a web page, and the app's version name. The base class gets the binding inflater, and
 * these overrides fill in the bar, the click handler and the version text.
 */
package com.pelviza.live.blinddate.page.setting

import com.pelviza.live.blinddate.base.activity.BaseViewBindingActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityAboutUsBinding
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.njtonggong.ruhuo.live.R
import com.blankj.utilcode.util.AppUtils
import unnamed.formatValue
import unnamed.onClick

/**
 * 关于我们
 */
class AboutUsActivity : BaseViewBindingActivity<ActivityAboutUsBinding>(
    ActivityAboutUsBinding::inflate,
) {


    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.title_about_us))
        builder.showLine(false)
        builder.backgroundColor(R.color.color_242A37)
        builder.titleColor(R.color.white)
        builder.leftImageRes(R.drawable.bar_arrow_back_white)
        return builder
    }


    override fun initData() {

    }


    override fun initView() {
        // Tapping the privacy text opens WebViewActivity on the agreement page, with the page
        // title as the third argument.
        mBinding.tvPrivacy.onClick {
            WebViewActivity.startWithUrl(
                this,
                "https://h5.app.example/agreement/privacy.html",
                "用户隐私协议"
            )
        }
    }

    override fun initObserver() {
        // The version name from AppUtils is passed to formatValue with the version%s template to
        // build the version label.
        val versionName = AppUtils.getAppVersionName()
        mBinding.tvVersion.text = "version%s".formatValue(versionName)
    }
}
