/*
 * Loads the current Alipay withdraw account into the two fields, then lets the user replace it. A
 * submit is sent only when both fields have non-space text, with the values trimmed. Any
 * withdrawCommitted emission is treated as success and closes the page, while model messages
 * appear as toasts.
 */
package com.pelviza.live.blinddate.page.mine.auth

import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.njtonggong.ruhuo.live.R
import unnamed.ToastUtils

/** 支付宝绑定: the Alipay withdraw account (real name and account), loaded and replaced. */
class EditAlipayAccountActivity : BaseActivity() {

    private val model by lazy { ViewModelProvider(this).get(ViewModelUser::class.java) }

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("支付宝绑定")

    override fun getContentViewOrLayoutId(): Any = R.layout.activity_edit_alipay_account

    override fun initView() {
        val name = findViewById<EditText>(R.id.etName)
        // The account is entered in the field with id etNumber.
        val account = findViewById<EditText>(R.id.etNumber)
        findViewById<android.view.View>(R.id.tvSubmit).setOnClickListener {
            if (name.text.isBlank() || account.text.isBlank()) {
                ToastUtils.show("姓名和支付宝账号必须填写!")
            } else {
                model.commitWithdrawAccount(name.text.toString().trim(), account.text.toString().trim())
            }
        }
    }

    override fun initData() {
        model.toastEvent.observe(this) { ToastUtils.show(it) }
        // Prefills both fields with the stored real name and account; this overwrites anything
        // already typed if the load finishes late.
        model.withdrawAccount.observe(this) { bean ->
            findViewById<EditText>(R.id.etName).setText(bean.trueName)
            findViewById<EditText>(R.id.etNumber).setText(bean.account)
        }
        // The emitted value is not checked; any emission means the account was saved.
        model.withdrawCommitted.observe(this) {
            ToastUtils.show("支付宝绑定成功")
            finish()
        }
        // Started after the observers are attached, so the loaded account fills the fields.
        model.loadWithdrawAccount()
    }
}
