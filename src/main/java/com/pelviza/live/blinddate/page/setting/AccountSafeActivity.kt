/*
 * Shows the account-security page, with a toolbar titled from resources and no bottom line; its
 * one action opens the account-cancel screen.
 */
package com.pelviza.live.blinddate.page.setting

import com.pelviza.live.blinddate.base.activity.BaseViewBindingActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityAccountSafeBinding
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator
import unnamed.onClick

class AccountSafeActivity :
    BaseViewBindingActivity<ActivityAccountSafeBinding>(ActivityAccountSafeBinding::inflate) {

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_account_safe))
        builder.showLine(false)
        return builder
    }


    override fun initData() {

    }

    override fun initView() {
        // Tapping the logout container launches AccountCancelActivity through ActivityNavigator.
        mBinding.logoutContainer.onClick {
            ActivityNavigator.launch(this, AccountCancelActivity::class.java)
        }
    }

    override fun initObserver() {

    }
}
