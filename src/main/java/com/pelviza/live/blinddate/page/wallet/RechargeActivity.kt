/*
 * Keeps the chosen package in selected and the pay method in payType; only the pay button reads
 * them together, to request the order. The order reply arrives on one of two LiveData, and each is
 * wired to its own payment SDK call. Both SDK success callbacks end in onPaid.
 */
package com.pelviza.live.blinddate.page.wallet

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.entity.wallet.RosePackageItem
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import unnamed.AliPayManager
import unnamed.PayResultListener
import unnamed.ToastUtils
import unnamed.WechatPay
import unnamed.click
import unnamed.toast

/**
 * 充值: the user's rose balance and the rose packages the back end offers; the chosen package is
 * paid as RoomCardBuyActivity pays a room card: a ROSE order (ViewModelWallet.createPayOrder), then
 * Alipay or WeChat Pay. Only a paid order closes the page; after a failure the user can pay again.
 */
open class RechargeActivity : BaseActivity() {

    /**
     * Created on first use, from the activity's own ViewModelProvider.
     */
    private val model by lazy { ViewModelProvider(this)[ViewModelWallet::class.java] }
    /**
     * Created in initView and used by the Alipay observer registered in initData, so initView must
     * run first.
     */
    private lateinit var aliPayManager: AliPayManager
    private var selected: RosePackageItem? = null
    /**
     * Sent as the order's payType, either ALIPAY or WECHATPAY, and kept in step with the check
     * icons by selectPayType.
     */
    private var payType = "ALIPAY"

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("充值")

    override fun getContentViewOrLayoutId(): Any = R.layout.activity_recharge

    override fun initView() {
        findViewById<View>(R.id.llAlipay).click { selectPayType("ALIPAY") }
        findViewById<View>(R.id.llWxPay).click { selectPayType("WECHATPAY") }
        selectPayType("ALIPAY")
        // With no package chosen no order is requested; roomType and extraParam are empty for a
        // rose order.
        findViewById<View>(R.id.tvPay).click {
            selected?.let { model.createPayOrder(payType, "ROSE", it.id, "", "") }
        }
        aliPayManager = AliPayManager(this)
        aliPayManager.setOnAliPaySuccessListener(object : AliPayManager.Listener {
            override fun onSuccess() = onPaid()
            override fun onFail() = ToastUtils.show(getString(R.string.text_pay_result_fail))
        })
    }

    override fun initData() {
        model.toastEvent.observe(this) { it.toast() }
        model.roseBalance.observe(this) { findViewById<TextView>(R.id.tvRoseBalance).text = "我的玫瑰：${it.balance}" }
        model.rosePackages.observe(this, ::showPackages)
        // A null or empty order string is ignored.
        model.aliPayOrderInfo().observe(this) { if (!it.isNullOrEmpty()) aliPayManager.pay(it) }
        model.wechatPayOrderData().observe(this) { order ->
            WechatPay.getInstance().pay(this, "YOUR_WECHAT_APP_ID", order.partnerId, order.prepayId, order.packageValue,
                order.nonceStr, order.timeStamp, order.sign, object : PayResultListener {
                    override fun onSuccess(data: Map<String, String>) = onPaid()
                    override fun onCancel() = ToastUtils.show(getString(R.string.text_pay_result_cancel))
                    override fun onError() = ToastUtils.show(getString(R.string.text_pay_result_fail))
                })
        }
        model.loadRecharge()
    }

    /** One row per package; the first is chosen until another is tapped. */
    private fun showPackages(packages: List<RosePackageItem>) {
        val rows = findViewById<LinearLayout>(R.id.llRosePackages)
        rows.removeAllViews()
        // Each new list resets the choice to its first package, or to null when the list is empty.
        selected = packages.firstOrNull()
        for (item in packages) {
            rows.addView(TextView(this).apply {
                text = "${item.roseNum}玫瑰    ¥${item.price}"
                setPadding(30, 30, 30, 30)
                setBackgroundResource(R.drawable.selector_room_card_option)
                // Marks the initial choice by equality with selected.
                isSelected = item == selected
                click {
                    selected = item
                    // A tap selects this row and clears every other row by comparing each child
                    // with this view.
                    for (i in 0 until rows.childCount) rows.getChildAt(i).isSelected = rows.getChildAt(i) == this
                }
            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { bottomMargin = 20 })
        }
    }

    private fun selectPayType(type: String) {
        payType = type
        // Both icons are set on every call, so exactly one of them shows as selected.
        findViewById<ImageView>(R.id.ivAlipayCheck).setImageResource(
            if (type == "ALIPAY") R.drawable.btn_select_buy_room else R.drawable.btn_unselect_buy_room)
        findViewById<ImageView>(R.id.ivWxPayCheck).setImageResource(
            if (type == "WECHATPAY") R.drawable.btn_select_buy_room else R.drawable.btn_unselect_buy_room)
    }

    /**
     * Shared by the Alipay and WeChat success paths.
     */
    private fun onPaid() {
        ToastUtils.show(getString(R.string.text_pay_result_success))
        finish()
    }
}
