/*
 * Lets a subclass pass a binding inflate function. BaseActivity's onCreate then calls
 * getContentViewOrLayoutId once, which inflates the binding and hands its root view to the frame.
 */
package com.pelviza.live.blinddate.base.activity

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * 通过构造参数 inflate 创建 viewBinding，可通过 mBinding 获取 viewBinding 的实例
 */
abstract class BaseViewBindingActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : BaseActivity() {


    protected lateinit var mBinding: VB
    protected val binding: VB get() = mBinding

    /**
     * mBinding is assigned only here, during onCreate, so reading binding before that step throws.
     */
    final override fun getContentViewOrLayoutId(): Any {
        mBinding = inflate(layoutInflater)
        return mBinding.root
    }
}
