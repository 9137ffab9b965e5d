/*
 * Checks that the holder name and card number are both filled, then sends the trimmed values
 * through ViewModelWallet.commitBankCard. Messages from the model appear as toasts through
 * toastEvent. The page closes only when walletUpdated emits true.
 */
package com.pelviza.live.blinddate.page.mine.auth

import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.njtonggong.ruhuo.live.R
import unnamed.ToastUtils

/** 银行卡绑定: the card holder and card number, sent as the BANKCARD withdraw account. */
class AuthBankCardActivity : BaseActivity() {

    /**
     * Created lazily, so the model is first obtained in initView or initData, after the activity
     * exists.
     */
    private val model by lazy { ViewModelProvider(this).get(ViewModelWallet::class.java) }

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("银行卡绑定")

    override fun getContentViewOrLayoutId(): Any = R.layout.activity_auth_bank_card

    override fun initView() {
        val name = findViewById<EditText>(R.id.etName)
        val number = findViewById<EditText>(R.id.etNumber)
        findViewById<android.view.View>(R.id.tvSubmit).setOnClickListener {
            // isBlank treats input made only of spaces as empty, which matches the trim applied on
            // submit.
            if (name.text.isBlank() || number.text.isBlank()) {
                ToastUtils.show("持卡人姓名和银行卡号必须填写!")
            } else {
                model.commitBankCard(name.text.toString().trim(), number.text.toString().trim())
            }
        }
    }

    override fun initData() {
        model.toastEvent.observe(this) { ToastUtils.show(it) }
        model.walletUpdated.observe(this) { bound ->
            if (bound) {
                ToastUtils.show("银行卡绑定成功")
                finish()
            }
        }
    }
}
