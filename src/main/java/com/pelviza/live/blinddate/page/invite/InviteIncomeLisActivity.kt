/*
 * Shows one invite total handed over by start. The type extra picks the title, which is used both
 * for the bar and for the page heading. The value extra is shown exactly as passed. initData loads
 * nothing, so the page shows only what it was started with.
 */
package com.pelviza.live.blinddate.page.invite

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityInviteIncomeLisBinding
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet

/**
 * 邀请收益汇总 -》一项的明细: the invite income ("INCOME"), invited users ("USER") or invite
 * points ("POINTS") total the summary page hands over.
 */
class InviteIncomeLisActivity :
    CommonActivity<ActivityInviteIncomeLisBinding, ViewModelWallet>(ActivityInviteIncomeLisBinding::inflate) {

    companion object {
        /**
         * Each argument is passed through unchanged as a string extra.
         */
        fun start(context: Context, type: String, value: String, checkPermission: String) {
            context.startActivity(
                Intent(context, InviteIncomeLisActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("value", value)
                    .putExtra("key_check_permission", checkPermission)
            )
        }
    }

    /**
     * The title is recomputed from the intent on every read. Any type other than "INCOME" or
     * "USER", a missing one included, gives 邀请积分.
     */
    private val title: String
        get() = when (intent.getStringExtra("type")) {
            "INCOME" -> "邀请总收益"
            "USER" -> "邀请人数"
            else -> "邀请积分"
        }

    override fun createViewModel(): ViewModelWallet {
        // The view model is scoped to this activity through ViewModelProvider.
        return ViewModelProvider(this).get(ViewModelWallet::class.java)
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(title)
        return builder
    }

    override fun initView() {
        binding.tvTitle.text = title
        // A missing value extra leaves the TextView empty.
        binding.tvValue.text = intent.getStringExtra("value")
    }

    override fun initData() {
    }
}
