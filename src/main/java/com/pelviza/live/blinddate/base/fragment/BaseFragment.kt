/*
 * Base fragment that inflates its view binding with the function given to the constructor and
 * casts its host to BaseActivity on attach. It forwards lifecycle and visibility callbacks to an
 * immersion proxy that styles the status and navigation bars, and it offers a loading dialog made
 * lazily. Once the view exists, initViewModel, initView, initListeners and loadData run in that
 * order. onFirstResume runs once per view, on the first resume while the fragment is not hidden.
 */
package com.pelviza.live.blinddate.base.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.njtonggong.ruhuo.live.R
import unnamed.ApiProvider
import unnamed.BaseView
import unnamed.LoadingDialog

abstract class BaseFragment<VB : ViewBinding> constructor(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment(), BaseView, SimpleImmersionOwner {

    val logTag: String = javaClass.simpleName
    val TAG: String get() = logTag
    /**
     * Set in onAttach, so reading it before attach throws; a host that is not a BaseActivity makes
     * onAttach throw ClassCastException.
     */
    lateinit var baseActivity: BaseActivity
    val activity2: BaseActivity get() = baseActivity
    val hostActivity: BaseActivity get() = baseActivity
    val mActivity: BaseActivity get() = baseActivity

    private var _binding: VB? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    val mBinding get() = _binding!!
    val binding get() = mBinding

    /**
     * Built from baseActivity on first use, so it must not be touched before onAttach.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(baseActivity, R.style.LoadingDialog)
    }

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        // A subclass that returns a configured bar from configImmersionBar gets only its own
        // setup; null falls back to dark-background bars with light status-bar text.
        configImmersionBar(immersionBar)?.let {
            it.init()
        } ?: let {
            immersionBar.statusBarColor(R.color.dark_background)
            immersionBar.statusBarDarkFont(false, 0.2f)
            immersionBar.navigationBarColor(R.color.dark_background)
            immersionBar.init()
        }
    }

    /**
     * Receives the activity-created, configuration, hidden, visible-hint and destroy callbacks
     * forwarded below.
     */
    private val immersionHelper = SimpleImmersionProxy(this)

    open fun configImmersionBar(immersionBar: ImmersionBar): ImmersionBar? = null

    fun showLoading() {
        showLoadingDialog()
    }

    fun hideLoading() {
        dismissLoading()
    }

    fun dismissLoading() {
        loadingDialog.dismiss()
    }

    fun showLoadingDialog() {
        // The guard keeps a repeat call from showing the dialog again while it is already up.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        immersionHelper.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        immersionHelper.onConfigurationChanged(newConfig)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (ApiProvider.get().isLogEnabled()) {
            logTag.let { "====== $it ======" }
        }

        _binding = inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        // Reading isShowing creates the lazy dialog here if the page never used it.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        immersionHelper.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a view rebuilt, for example on return from the back stack, gets onFirstResume
        // again on its next resume.
        dataLoaded = false
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        immersionHelper.onHiddenChanged(hidden)
    }

    override fun immersionBarEnabled() = true

    abstract fun onFirstResume()
    private var dataLoaded = false

    override fun onResume() {
        super.onResume()
        // A fragment hidden at resume waits: showing it later does not call onResume, so
        // onFirstResume runs only at a later resume while visible.
        if (!dataLoaded && !isHidden) {
            onFirstResume()
            dataLoaded = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is made before the views and listeners that may read it, and data loads last.
        initViewModel()
        initView()
        initListeners()
        loadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        immersionHelper.setUserVisibleHint(isVisibleToUser)
    }

    abstract fun initView()

    abstract fun initListeners()

    abstract fun initViewModel()

    abstract fun loadData()
}
