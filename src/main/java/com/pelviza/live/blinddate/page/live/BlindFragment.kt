/*
 * Hosts the live tab: a three-page pager with a tab indicator, a search button, a start-live
 * button and a floating red-pack button. The start-live button requests permissions and then asks
 * the view model for a pre-create check; the result comes back through the preCreateRoom observer,
 * which chooses the apply page, the verification page, a confirm dialog or the live config page.
 * The red-pack state (id, status string and latest bean) is written by the searchRedPack and
 * openRedAction observers and read by the float click, showRedPack and the countdown dialog.
 * onResume refreshes that state with the same model call used for status "1" clicks.
 */
package com.pelviza.live.blinddate.page.live

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.pelviza.live.blinddate.base.fragment.CommonFragment
import com.pelviza.live.blinddate.databinding.FragmentBlindNavBinding
import com.pelviza.live.blinddate.entity.SearchRedPackBean
import com.pelviza.live.blinddate.entity.live.CheckPreCreateRoom
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.blinddate.page.mine.auth.VolcAuthActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.lib.common.widget.adapter.FragmentPagerAdapter
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.pelviza.live.lib.common.widget.magicindicator.MagicIndicator
import com.pelviza.live.lib.common.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.pelviza.live.lib.common.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.pelviza.live.lib.common.widget.magicindicator.buildins.commonnavigator.titles.CustomPagerTitleView
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

import unnamed.ActivityNavigator
import unnamed.CommonNavigatorAdapter
import unnamed.DensityUtils
import io.reactivex.disposables.Disposable
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import unnamed.IPagerIndicator
import unnamed.IPagerTitleView
import com.permissionx.guolindev.PermissionX
import unnamed.PermissionHelper as PermissionUtils
import unnamed.RxTimer
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.UIUtil
import unnamed.AppUserState as UserManager
import unnamed.ViewPagerHelper
import unnamed.H5UrlConfig as WebUrls
import unnamed.hide
import unnamed.setClickListener
import unnamed.show

class BlindFragment :
    CommonFragment<FragmentBlindNavBinding, ViewModelBlindList>(FragmentBlindNavBinding::inflate) {

    /**
     * These three fields mirror the last searchRedPack result; openRedAction then moves
     * redPackStatus forward without touching the id or bean.
     */
    private var redPackId: String = ""
    /**
     * The code in this class uses "1" to "4": "1" and "3" come from searchRedPack, openRedAction
     * turns "1" into "2" and "3" into "4", and the float click branches on all four.
     */
    private var redPackStatus: String = ""
    private var redPackBean: SearchRedPackBean? = null
    /**
     * titles and fragments are filled in the same order, so index n of one matches page n of the
     * other and the tab the indicator draws for it.
     */
    private val titles = arrayListOf<String>()

    private val fragments = arrayListOf<Fragment>()
    private lateinit var mIndicatorView: MagicIndicator
    /**
     * Holds only the owner confirm dialog; onStop and navigateToLiveConfig dismiss it, and they do
     * not touch the countdown dialog.
     */
    private var dialog: AlertDialog? = null
    /**
     * The current countdown subscription; it is replaced in doOnSubscribe and disposed on close,
     * container click, dismiss, reaching zero and onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Keeps the latest countdown dialog so a new one can dismiss the old one first.
     */
    private var countdownDialog: AlertDialog? = null

    override fun createViewModel(): ViewModelBlindList {
        // Scoped to this fragment, so the observers in loadData and the click handlers share one
        // view model instance.
        return ViewModelProvider(this).get(ViewModelBlindList::class.java)
    }

    override fun initListeners() {
        mBinding.ivHomeSearch.setClickListener {
            // Navigation happens first, then the click is logged as an analytics event with the
            // time value and the user's sex.
            ActivityNavigator.navigate(this, SearchActivity::class.java)
            val event_params: HashMap<String, Any> = HashMap<String, Any>()
            event_params.put("fjTime", TimeUtils.getFjStaticTime())
            event_params.put("sex", UserManager.sex)
            MobclickAgent.onEventObject(context, "event_clickSearch", event_params)
        }
        mBinding.ivStartLive.setClickListener {
            val event_params: HashMap<String, Any> = HashMap<String, Any>()
            event_params.put("fjTime", TimeUtils.getFjStaticTime())
            MobclickAgent.onEventObject(context, "event_clickEnterLiveStart", event_params)
            // The click is logged before the permission request, so it is counted even when
            // permissions are later denied.
            val build = PermissionX.init(this)
                .permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            // With this set, PermissionX calls onExplainRequestReason with beforeRequest true
            // before the system prompt appears, which gives the first message; after a denial it
            // is called again with false.
            build.explainReasonBeforeRequest()
            build.onExplainRequestReason { scope: ExplainScope, deniedList: List<String>, beforeRequest: Boolean ->
                if (beforeRequest) {
                    scope.showRequestReasonDialog(
                        deniedList,
                        "为了能让 示例 正常进行视频聚会,我们需要获取摄像头、麦克风和电话权限", "确定", "取消"
                    )
                } else {
                    scope.showRequestReasonDialog(
                        deniedList,
                        "请在设置中开启以下权限", "确定", "取消"
                    )
                }
            }
            // Used once the denied permissions can no longer be requested in-app, so the user is
            // sent to system settings instead.
            build.onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "你需要去设置中开启权限", "确定", "取消"
                )
            }
            build.request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // The cache is cleared only when every permission was granted; a partial grant
                    // just shows the missing-permission toast.
                    PermissionUtils.clearCache()
                    // The result does not come back here; it arrives through the preCreateRoom
                    // observer registered in loadData.
                    model.checkPreCreateRoom(0)
                } else {
                    ToastUtils.showToast("缺少必要权限!")
                }
            }
        }
        mBinding.ivFloatRedView.setClickListener {
            // Status "1" refreshes through withdrawRedPack, "3" reopens the countdown dialog if a
            // bean is held, and "2" or "4" open the red-pack page with type "1" and the default
            // show "0"; any other status does nothing.
            if (redPackStatus == "1") {
                model.withdrawRedPack()
            } else if (redPackStatus == "3" && redPackBean != null) {
                showRedPack(redPackBean!!)
            } else if (redPackStatus == "2" || redPackStatus == "4") {
                WebViewActivity.startWithUrl(
                    activity2,
                    buildRedPackUrl("1", redPackId),
                    "红包好礼"
                )
            }
        }
    }


    override fun loadData() {
        // Only results with customType 0 are acted on; any other value is ignored.
        model.preCreateRoom.observe(viewLifecycleOwner) {
            if (it.customType == 0) {
                if (it.applyStatus == "0") {//去申请
                    ActivityNavigator.navigate(
                        activity2,
                        LiveOwnerApplyActivity::class.java
                    )
                } else if (it.hasCertification == "1") {
                    if (it.alert == "1") {
                        showOwnerConfirmDialog(it)
                    } else {
                        navigateToLiveConfig(it)
                    }
                } else {
                    ActivityNavigator.navigate(activity2, VolcAuthActivity::class.java)
                }
            }
        }
        // Status "1" becomes "2" and opens the page with show "1"; "3" becomes "4" and shows the
        // open dialog if a bean is held. Other values leave the state unchanged.
        model.openRedAction.observe(viewLifecycleOwner) { status ->
            if (status == "1") {
                redPackStatus = "2"
                WebViewActivity.startWithUrl(
                    activity2,
                    buildRedPackUrl("1", redPackId, "1"),
                    "红包好礼"
                )
            } else if (status == "3") {
                redPackStatus = "4"
                redPackBean?.let {
                    showRedPackOpenDialog(it)
                }
            }
        }
        // Every new result replaces all three mirrored fields before the float view and dialog
        // read them, so both see the fresh id and status.
        model.searchRedPack.observe(viewLifecycleOwner) {
            redPackBean = it
            redPackStatus = it.status
            redPackId = it.redPackId
            updateFloatRedView(true)
            showRedPack(it)
        }
    }

    private fun showRedPack(it: SearchRedPackBean) {
        // An id that is empty, non-numeric or not above zero (for example "", "abc" or "0") shows
        // nothing.
        if (it.redPackId.isNotEmpty()) {
            val toIntOrNull = it.redPackId.toIntOrNull()
            if (toIntOrNull == null || toIntOrNull <= 0) {
                return
            }
            // expireTime is parsed with TimeUtils.DATE_PATTERN and the current time is subtracted,
            // giving the remaining milliseconds that the countdown starts from.
            val timeMillis = TimeUtils.parseTime(it.expireTime, TimeUtils.DATE_PATTERN)
            val lastTimeMillis =
                timeMillis - System.currentTimeMillis()
            // 已开启状态("3")不受剩余时间限制
            if (lastTimeMillis > 0 && it.status == "1" || it.status == "3") {
                showCountdownDialog(lastTimeMillis, it)
            }
        }
    }

    /**
     * The button appears only when visible is true and redPackId parses to a positive integer; for
     * example "12" shows it, while "", "x" and "0" hide it.
     */
    private fun updateFloatRedView(visible: Boolean) {
        if (visible) {
            if (redPackId.isNotEmpty()) {
                val toIntOrNull = redPackId.toIntOrNull()
                if (toIntOrNull != null && toIntOrNull > 0) {
                    mBinding.ivFloatRedView.show()
                } else {
                    mBinding.ivFloatRedView.hide()
                }
            } else {
                mBinding.ivFloatRedView.hide()
            }
        } else {
            mBinding.ivFloatRedView.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the red-pack state is fetched again each time the user comes
        // back to this tab.
        model.withdrawRedPack()
    }

    override fun onStop() {
        super.onStop()
        // Only the owner confirm dialog is closed here; a countdown dialog stays until it is
        // closed or the fragment is destroyed.
        dialog?.dismiss()
    }

    private fun showOwnerConfirmDialog(room: CheckPreCreateRoom) {
        // Not cancelable, so the only way out is tvOk, which goes on to the live config page.
        val builder = AlertDialog.Builder(activity2)
            .setLayout(R.layout.dialog_forbidden_fraud_for_owner)
            .setCancelable(false)
            .setWidth((DensityUtils.screenWidth() * 0.9).toInt())
            .setClickListener(R.id.tvOk) { v, dialog ->
                navigateToLiveConfig(room)
                // This dialog is the lambda parameter, not the field; navigateToLiveConfig has
                // already dismissed the field.
                dialog.dismiss()
            }
        dialog = builder.build()
        dialog?.show()
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(activity2)
        // The adapter reads titles each time it is queried, so titles must be filled before the
        // navigator is bound; initView does that.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CustomPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.text_secondary)
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.purple_blue)
                simplePagerTitleView.selectedTextSize = 20f
                simplePagerTitleView.normalTextSize = 16f
                simplePagerTitleView.setTypeface(null, Typeface.BOLD)
                // Clicking a tab moves the pager, and ViewPagerHelper.bind moves the indicator to
                // follow it.
                simplePagerTitleView.setOnClickListener {
                    mBinding.viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineHeight =
                    UIUtil.dip2px(context, 4.0)
                indicator.lineWidth =
                    UIUtil.dip2px(context, 18.0)
                indicator.roundRadius =
                    UIUtil.dip2px(context, 2.0)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(
                    ContextCompat.getColor(
                        context,
                        R.color.color_C74DFA
                    )
                )
                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                // Every tab gets weight 1, so the three titles share the width evenly.
                return 1.0f
            }
        }
        mIndicatorView = mBinding.indicatorView
        mIndicatorView.navigator = commonNavigator
        ViewPagerHelper.bind(mIndicatorView, mBinding.viewPager)
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Any exception while building or sending the page-view event is swallowed, so the
                // analytics call cannot break paging.
                try {
                    val event_params: HashMap<String, Any> = HashMap<String, Any>()
                    event_params.put("fjTime", TimeUtils.getFjStaticTime())
                    event_params.put("pageType", titles[position])
                    MobclickAgent.onEventObject(context, "event_blindModule", event_params)
                } catch (e: Exception) {
                }
            }
        })
    }


    override fun initView() {
        // Both lists are cleared first, so calling initView again replaces the pages instead of
        // adding duplicates.
        titles.clear()
        titles.apply {
            add(getString(R.string.bottom_nav_title_blind))
            add(getString(R.string.text_make_friend))
            add(getString(R.string.text_exclusive))
        }.also {
            // Runs after the three titles are added, so getCount sees 3 when the indicator is
            // built.
            initIndicator()
        }
        fragments.clear()
        fragments.add(BlindListFragment.create("BLINDDATE"))
        fragments.add(BlindListFragment.create("MAKEFRIEND"))
        fragments.add(BlindListFragment.create("EXCLUSIVE"))
        mBinding.viewPager.adapter = FragmentPagerAdapter(childFragmentManager, fragments)
        // With three pages, a limit of 2 keeps every list fragment alive on either side of the
        // current page.
        mBinding.viewPager.offscreenPageLimit = 2
    }

    override fun onFirstResume() {
    }

    private fun navigateToLiveConfig(room: CheckPreCreateRoom) {
        // Dismisses the confirm dialog if one is still showing, so it does not stay behind the
        // config page.
        dialog?.dismiss()
        LiveConfigActivity.start(activity2, room)
    }

    private fun buildRedPackUrl(
        type: String,
        redPackId: String,
        show: String = "0"
    ): String {
        // Only avatarUrl and nickName are passed through Uri.encode; for type "1" and id "12" the
        // query ends "&type=1&redPackId=12&show=0".
        return WebUrls.redPackUrl + "?userToken=" + UserManager.token +
                "&avatarUrl=" + Uri.encode(UserManager.avatarUrl) +
                "&nickName=" + Uri.encode(UserManager.nickName) +
                "&type=" + type +
                "&redPackId=" + redPackId +
                "&show=" + show
    }

    /**
     * 红包开启提示对话框
     */
    private fun showRedPackOpenDialog(bean: SearchRedPackBean) {
        // Shows totalAmount in tvCount; tapping the container opens the page with type "2", using
        // the redPackId field rather than the bean's id.
        val builder = AlertDialog.Builder(activity2)
            .setLayout(R.layout.dialog_withdraw_red_package_open)
            .setClickListener(R.id.ivClose) { view, dialog ->
                dialog.dismiss()
            }
            .setClickListener(com.mobile.auth.R.id.container) { v, dialog ->
                WebViewActivity.startWithUrl(
                    activity2,
                    buildRedPackUrl("2", redPackId),
                    "红包好礼"
                )
                dialog.dismiss()
            }
            .setText(R.id.tvCount, bean.totalAmount)
        builder.show()
    }

    /**
     * 红包准备完毕显示倒计时
     */
    @SuppressLint("CheckResult")
    private fun showCountdownDialog(lastTimeMillis: Long, b: SearchRedPackBean) {
        // The close button, the container tap and dismiss all dispose the timer, so no
        // subscription keeps updating views after the dialog is gone.
        val builder = AlertDialog.Builder(activity2)
            .setLayout(R.layout.dialog_withdraw_red_package)
            .setClickListener(R.id.ivClose) { _, dialog ->
                disposable?.dispose()
                dialog.dismiss()
            }
            .setClickListener(com.mobile.auth.R.id.container) { _, dialog ->
                disposable?.dispose()
                // The bean's own status is passed on, so a "1" pack and a "3" pack are opened with
                // matching arguments.
                if (b.status == "1") {
                    model.openRedPackage(b.redPackId, "1")
                } else if (b.status == "3") {
                    model.openRedPackage(b.redPackId, "3")
                }
                dialog.dismiss()
            }
            .setDismissListener { dialog ->
                disposable?.dispose()
            }
        val dialog = builder.build()
        // Dismisses any earlier countdown dialog before storing the new one, so at most one is
        // held.
        countdownDialog?.dismiss()
        countdownDialog = dialog
        val containerReady = dialog.getView<View>(R.id.containerReady)
        val containerSuccess = dialog.getView<View>(R.id.containerSuccess)
        // Status "1" shows the ready panel and "3" the success panel; other statuses leave both as
        // the layout defines them.
        if (b.status == "1") {
            containerReady.show()
            containerSuccess.hide()
        } else if (b.status == "3") {
            containerReady.hide()
            containerSuccess.show()
        }
        val tvHourView = dialog.getView(R.id.tvHour) as TextView
        val tvMinuteView = dialog.getView(R.id.tvMinute) as TextView
        val tvSecondView = dialog.getView(R.id.tvSecond) as TextView
        // Fills the views once before showing, so the first frame already shows the remaining
        // time.
        updateCountdownViews(lastTimeMillis, tvHourView, tvMinuteView, tvSecondView)
        dialog.setOnShowListener { dialogInterface ->
            if (b.status == "1") {
                // Only status "1" starts a timer; lastTimeMillis is turned into whole seconds, so
                // 3725900 ms becomes 3725.
                RxTimer.countdown(lastTimeMillis / 1000)
                    .doOnSubscribe { m ->
                        disposable?.dispose()
                        disposable = m
                    }.subscribe { timeContent ->
                        if (timeContent < 1) {
                            disposable?.dispose()
                        }
                        // The value is turned back into milliseconds because updateCountdownViews
                        // expects milliseconds.
                        updateCountdownViews(timeContent * 1000, tvHourView, tvMinuteView, tvSecondView)
                    }
            }
        }
        dialog.show()
    }

    private fun updateCountdownViews(
        timeMills: Long,
        tvHourView: TextView,
        tvMinuteView: TextView,
        tvSecondView: TextView
    ) {
        try {
            // The formatted string is split on colons; the first three pieces fill hour, minute
            // and second in that order.
            TimeUtils.formatTime(timeMills, "HH:mm:ss").split(":")
                .forEachIndexed { index: Int, time: String ->
                    if (index == 0) {
                        tvHourView.text = time
                    } else if (index == 1) {
                        tvMinuteView.text = time
                    } else if (index == 2) {
                        tvSecondView.text = time
                    } else {
                        // Any piece past the third sets all three views to "88", as does an
                        // exception below.
                        tvHourView.text = "88"
                        tvMinuteView.text = "88"
                        tvSecondView.text = "88"
                    }
                }
        } catch (e: Exception) {
            tvHourView.text = "88"
            tvMinuteView.text = "88"
            tvSecondView.text = "88"
        }
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so the timer stops once the fragment is destroyed.
        disposable?.dispose()
        super.onDestroy()
    }
}
