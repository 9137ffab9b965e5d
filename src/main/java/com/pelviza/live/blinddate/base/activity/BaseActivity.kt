/*
 * Base activity that builds a shared screen frame, runs a fixed setup order and shows floating
 * banners from IM payloads. The final onCreate applies the orientation rule and calls super. It
 * then either inflates activity_base with an optional BarView, a content container and a
 * SlidingLayout, or lets the subclass supply its whole content view. Last, it calls the subclass
 * hooks in a set order. The resumed flag, set by onResume, onPause, onDestroy and setForeground,
 * gates onImPayload, which parses payloads and queues lazy view factories on slidingLayout. One
 * lazily created LoadingDialog is shared by the show and hide helpers and by onBackPressed.
 */
package com.pelviza.live.blinddate.base.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.widget.SlidingLayout
import com.pelviza.live.blinddate.widget.slideview.SlideItemView
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityTracker
import unnamed.AppUserState
import unnamed.AvatarUtils
import unnamed.BusManager
import unnamed.JsonUtils
import unnamed.LoadingDialog
import unnamed.LogUtils
import unnamed.PayloadListener
import unnamed.RoomDialogManager
import unnamed.SlideItemData
import com.gyf.immersionbar.ImmersionBar
import unnamed.StatusConfigProvider
import unnamed.ViewVisibilityUtils

/**
 * 页面架构类
 * 继承该类可以继常用的方法,如设置状态栏颜色，监听导航返回等
 */
abstract class BaseActivity : AppCompatActivity(), StatusConfigProvider, PayloadListener {

    //  baseBarContainer  导航栏容器
    protected lateinit var baseBarContainer: FrameLayout
    //  mBaseContentContainer 内容容器
    protected lateinit var mBaseContentContainer: FrameLayout
    /**
     * Found in activity_base, so it stays null when isContentViewSelfManaged() is true;
     * setRootBackground and setRootBackgroundColor then do nothing.
     */
    protected var rootContainer: FrameLayout? = null
    /**
     * Assigned in onCreate from getContentViewOrLayoutId(), after the base layout is set up and
     * before any init hook runs, so hooks can read it.
     */
    protected lateinit var mContentRootView: View
    // 导航栏，configureBar 返回 null 时不显示
    protected var barView: BarView? = null
    /**
     * Null when the content view is self-managed; every banner in onImPayload goes through ?. and
     * is then dropped.
     */
    protected var slidingLayout: SlidingLayout? = null
    /**
     * True only between onResume and onPause, unless setForeground overrides it; onImPayload
     * ignores payloads while it is false.
     */
    protected var resumed = false

    private var containerContentView: View? = null

    /**
     * 是否需要启用 ImmersionBar
     * @return true 表示需要启用   默认为 true
     */
    open fun useImmersionBar(): Boolean = true

    /**
     *  状态栏颜色，非导航栏，为状态栏
     */
    protected open val statusBarColor : String
        get() = "#121212"

    /**
     *  该方法作用与 Fragment 中的 view 初始化类似，可以初始化一些伴随 Activity 的变量
     */
    protected open fun initExtras() {}

    /**
     *  可以在该方法中初始化 BarView
     * @return 返回 BarView.Builder 类型 默认隐藏导航条
     */
    protected open fun configureBar(builder: BarView.Builder): BarView.Builder? = null

    /**
     * 此方法用于初始化 StatckBar 若在改方法内创建则会使用而当前方法，
     * 若改方法返回null，则会使用默认{@link ImmersionBar#statusBarColor}
     */
    protected open fun configureImmersionBar(immersionBar: ImmersionBar):ImmersionBar? = null

    /**
     * 初始化 View 的回调，初始化相关 view 和设置额外的设置
     */
    protected abstract fun initView()
    /**
     * 用于初始化相关数据的方法触发 NEVER 创建 view 时切勿轻易需修改该方法执行时机
     */
    protected abstract fun initData()

    /**
     * 返回 true 时跳过布局及后续初始化
     */
    protected open fun shouldSkipInit() = false

    /**
     * Runs before super.onCreate and before any layout exists, so an override must not touch views
     * or the content fields.
     */
    open fun beforeOnCreate() {
    }

    /**
     * 在初始化 view 之前初始化监听，方便在initData() 中触发监听等操作
     */
    protected open fun initListener() {}

    /**
     * 判断 activity 是否设置透明窗口
     *
     * @return true 已设置透明
     */
    protected fun isTranslucentActivity(): Boolean {
        // Reads the hidden Window styleable array by reflection, resolves those attributes against
        // this activity's theme and asks the hidden ActivityInfo.isTranslucentOrFloating for the
        // answer; any reflection failure is logged and counts as not translucent.
        return try {
            val cls = Class.forName("com.android.internal.R\$styleable")
            var stylesableWindow = cls.getDeclaredField("Window")
            stylesableWindow.isAccessible = true
            val typedArray = obtainStyledAttributes(stylesableWindow.get(null) as IntArray)
            val method = ActivityInfo::class.java.getDeclaredMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            method.isAccessible = true
            (method.invoke(null, typedArray) as Boolean).also { typedArray.recycle() }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * 返回布局资源 id 或者 View
     */
    protected abstract fun getContentViewOrLayoutId(): Any

    /**
     * Called after initListener and initExtras and before initView, so observers exist before
     * views and data are set up.
     */
    protected open fun initObserver() {

    }

    /**
     * The tracker is told after the platform finish call, and that happens for every finish path,
     * including finishWithAnimation.
     */
    override fun finish() {
        super.finish()
        ActivityTracker.onFinish(this)
    }

    @CallSuper
    override fun onDestroy() {
        // Undoes the bus registration made in onCreate and the drift listener registration made in
        // onResume, then releases the banner layout before super.onDestroy.
        BusManager.getInstance().unregister(this)

        RoomDialogManager.getInstance().unRegisterOnDriftListener(this)
        slidingLayout?.release()
        resumed = false
        super.onDestroy()
    }


    /**
     * When true, onCreate skips activity_base and uses the subclass view as the whole window
     * content. baseBarContainer and mBaseContentContainer are then never assigned, and reading
     * either throws UninitializedPropertyAccessException.
     */
    open fun isContentViewSelfManaged()= false

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        // Unregistering first keeps one registration per activity even when onResume runs many
        // times.
        RoomDialogManager.getInstance().unRegisterOnDriftListener(this)
        RoomDialogManager.getInstance().registerOnDriftListener(this)
        resumed = true
    }

    /**
     * The base version ignores animationType and just finishes; onBackPressed calls it with the
     * default 3.
     */
    open fun finishWithAnimation (animationType: Int = 3) {
        finish()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    final override fun onCreate(savedInstanceState: Bundle?) {

        // Runs first, before the orientation handling and super.onCreate, so overrides cannot rely
        // on a window or on saved state being restored.
        beforeOnCreate()
        //解决安卓8.0上因为透明背景而调用setRequestedOrientation()而崩溃的问题
        if (android.os.Build.VERSION.SDK_INT == 26) {
            // On API 26 a translucent activity is not locked to portrait; its recorded orientation
            // is reset to unspecified instead. A non-translucent one gets no portrait request here
            // either.
            if (isTranslucentActivity()) {
                val result = resetScreenOrientation()
                LogUtils.logInfo(simpleName, "onCreate fixOrientation when Oreo, result = $result")
            }
        } else {
            // This assignment goes through the overridden setRequestedOrientation below, which on
            // these API levels passes it straight to the platform.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        // Returning here skips the layout, the bus registration, the status bar setup and every
        // init hook, so lateinit fields stay unassigned.
        if (shouldSkipInit()) {
            return
        }
        val inflateFromBuilder =
            if (isContentViewSelfManaged()) true else false
        if (!inflateFromBuilder) {
            // The base layout must be set before the findViewById calls below, since they look up
            // views inside activity_base.
            setContentView(R.layout.activity_base)
            baseBarContainer = findViewById(R.id.baseBarContainer)
            // A null result from configureBar means no bar: the container is hidden, and barView
            // stays null.
            val barBuilder = configureBar(BarView.Builder(this))
            if (barBuilder != null) {
                barView = barBuilder.build()
                baseBarContainer.addView(barView)
            } else {
                ViewVisibilityUtils.hide(baseBarContainer)
            }
            mBaseContentContainer = findViewById(R.id.base_content_container)
            rootContainer = findViewById(R.id.baseRootView)
            containerContentView = findViewById(R.id.containerContent)

            slidingLayout = findViewById(R.id.slidingView)
        }
        // Reached in both modes: a framed page adds the view to mBaseContentContainer, and a
        // self-managed page installs it as the window content just below.
        mContentRootView = inflateContentView()
        if (isContentViewSelfManaged()) {
            setContentView(mContentRootView)
        }
        LogUtils.logDebug(simpleName, "==============>>> $simpleName")
        // The matching unregister is in onDestroy.
        BusManager.getInstance().register(this)
        if (useImmersionBar()) {
            // A non-null builder from configureImmersionBar is initialised as returned. For null,
            // a default bar is applied with statusBarColor and dark font turned off.
            val immersionBar: ImmersionBar? = configureImmersionBar(ImmersionBar.with(this))
            immersionBar?.init() ?: ImmersionBar.with(this).apply {
                statusBarColor(this@BaseActivity.statusBarColor)
                statusBarDarkFont(false, 0.2f)
                init()
            }
        }
        // Order matters: listeners first so that initData can already trigger them, and initView
        // before initData so data has views to fill.
        initListener()
        initExtras()
        initObserver()
        initView()
        initData()
    }

    private fun inflateContentView() : View{
        // Only a View or an Int layout id is accepted; any other return type throws
        // IllegalArgumentException during onCreate.
        val layout: Any = getContentViewOrLayoutId()
        var userContentView: View
        when (layout) {
            is View -> {
                userContentView = layout
            }
            is Int -> {
                userContentView = layoutInflater.inflate(layout, null, false)
            }
            else -> {
                throw IllegalArgumentException("getContentViewOrLayoutId() 必须是一个布局资源 id 或者 View!!!  " + layout.javaClass)
            }
        }
        // Match-parent on both axes (-1, -1) inside the base content container; a self-managed
        // view is not attached here.
        if (!isContentViewSelfManaged()){
            mBaseContentContainer.addView(userContentView, FrameLayout.LayoutParams(-1, -1))
        }
        return userContentView
    }

    //解决安卓8.0上因为透明背景而调用setRequestedOrientation()而崩溃的问题
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 any orientation request from a translucent activity is silently dropped; on
        // other levels it always reaches the platform.
        if (android.os.Build.VERSION.SDK_INT == 26) {
            if (!isTranslucentActivity()) {
                super.setRequestedOrientation(requestedOrientation)
            }
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }


    fun resetScreenOrientation() : Boolean {
        try {
            // Edits the hidden mActivityInfo field by reflection; true only when the write
            // succeeds, false after any exception.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            (field.get(this) as ActivityInfo).screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun setRootBackground(drawable: Drawable) {
        rootContainer?.let {
            it.background = drawable
        }
    }

    fun setRootBackgroundColor(color: Int) {
        rootContainer?.let {
            it.setBackgroundColor(color)
        }
    }

    /**
     * While the loading dialog is showing, a back press only dismisses it, and a second press then
     * leaves through finishWithAnimation.
     */
    @CallSuper
    override fun onBackPressed() {
        //加载弹窗显示时先关闭弹窗
        if (loadingDialog.isShowing) {
            hideLoadingDialog()
        } else {
            finishWithAnimation()
        }
    }

    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every event still reaches super whether or not tracking is on, so turning tracking off
        // never changes touch handling.
        if (touchTrackingEnabled) {
            ActivityTracker.onTouch(this, ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A subclass can set this false to drop every payload, even while resumed.
     */
    open var payloadEnabled = true

    override fun onImPayload(imPayloadContent: String,
                             type: Int, conversationType:String) {
        // Payload types other than 118, 112, 115 and 120 fall through the when and are ignored.
        if (!resumed || !payloadEnabled) {
            return
        }
        when (type) {
            // 在线广播飘屏，等级 40 及以上才显示
            118 -> {
                // The level must be a non-empty, all-digit string. For example "45" queues a
                // banner and "95" does too with the lv90 style, while "30", "" or "4a" queue
                // nothing.
                val coolDraftBean = JsonUtils.fromJson(imPayloadContent, PayloadRoomApplyBlind::class.java)
                val level = coolDraftBean.level
                if (level.isNotEmpty() && TextUtils.isDigitsOnly(level)) {
                    val level2 = level.toInt()
                    if (level2 >= 40) {
                        // The factory defers inflation until SlidingLayout asks for the view, so
                        // the parsed bean is captured and used later.
                        slidingLayout?.addItem(object : SlidingLayout.ItemViewFactory() {
                            override fun createView(): View {
                                return buildOnlineBroadcastView(coolDraftBean)
                            }
                        })
                    }
                }
            }
            // 守护飘屏
            112 -> {
                // Unlike type 118, no level check applies; each guard payload queues a banner.
                val draftBean = JsonUtils.fromJson(imPayloadContent, LiveChatBean::class.java)
                // When the payload's userId is the current user, its non-empty nickName is saved
                // as the stored nickname.
                if (draftBean.userId == AppUserState.currentUserId()) {
                    if (draftBean.nickName.isNotEmpty())
                        AppUserState.saveNickName(draftBean.nickName)
                }
                // Queued even when the sender is the current user, after the nickname has been
                // saved.
                slidingLayout?.addItem(object : SlidingLayout.ItemViewFactory() {
                    override fun createView(): View {
                        return buildGuardItemView(draftBean)
                    }
                })
            }
            // 情人节飘屏
            115 -> {
                // No level filter; each valentine payload queues a banner.
                val coolDraftBean = JsonUtils.fromJson(imPayloadContent, PayloadRoomApplyBlind::class.java)
                slidingLayout?.addItem(object : SlidingLayout.ItemViewFactory() {
                    override fun createView(): View {
                        return buildValentineView(coolDraftBean)
                    }
                })
            }
            // 自定义飘屏
            120 -> {
                // Parsing happens inside createView, so it runs only when the banner is shown.
                slidingLayout?.addItem(object : SlidingLayout.ItemViewFactory() {
                    override fun createView(): View {
                        val slideItemView = SlideItemView(this@BaseActivity)

                        // If parsing or setData throws, the error is logged and an empty
                        // SlideItemView is still shown.
                        try {
                            val slideItemData = JsonUtils.fromJson(imPayloadContent, SlideItemData::class.java)
                            slideItemView.setData(slideItemData)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return slideItemView
                    }
                })
            }
        }
    }

    /**
     * Created on first access, which may be the isShowing check in onBackPressed, and reused from
     * then on.
     */
    protected val loadingDialog: LoadingDialog by lazy { LoadingDialog(this, R.style.LoadingDialog) }

    protected var touchTrackingEnabled = true
    /**
     * Captured at construction from the runtime class, so it holds the concrete subclass name used
     * in logs.
     */
    val simpleName: String = javaClass.simpleName
    val simpleName2: String get() = simpleName

    /** The activity's coroutine scope under the names callers use. */
    val statusConfig get() = lifecycleScope
    val valueStatus get() = lifecycleScope
    val mainScope get() = lifecycleScope
    fun getCoroutineScope() = lifecycleScope
    fun getActivityScope() = lifecycleScope

    /** Marks the page as in front (resumed) or not. */
    fun setForeground(foreground: Boolean) {
        // Overrides what onResume and onPause set, until the next lifecycle callback changes it
        // again.
        resumed = foreground
    }

    protected fun showLoading() {
        showLoadingDialog()
    }

    protected fun dismissLoadingDialog() {
        loadingDialog.dismiss()
    }

    protected fun showLoadingDialog() {
        // Calling it while the dialog is already visible does nothing, so repeated calls never
        // stack dialogs.
        if (loadingDialog.isShowing)
            return
        loadingDialog.show()
    }

    protected fun hideLoadingDialog() {
        dismissLoadingDialog()
    }

    private fun buildGuardItemView(draftBean: LiveChatBean): View {
        val driftItemView = layoutInflater.inflate(R.layout.layout_drift_item_guard, null, false)
        val headViewLeft = driftItemView.findViewById<HeadView>(R.id.leftHeadView)
        val headViewRight = driftItemView.findViewById<HeadView>(R.id.rightHeadView)
        val tvLeftNick = driftItemView.findViewById<TextView>(R.id.tvLeftName)
        val tvRightNick = driftItemView.findViewById<TextView>(R.id.tvRightName)

        // Left side is the sender and right side the recipient; an empty avatar URL falls back to
        // a default avatar chosen by that side's sex, and a non-empty one gets a fixed resize
        // query appended.
        if (draftBean.avatarUrl.isNotEmpty()) {
            val fromAvatarUrl = draftBean.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100"
            headViewLeft.setHeadUrl(fromAvatarUrl)
        } else {
            val defaultHeadUrl = AvatarUtils.defaultAvatarUrl(draftBean.sex)
            headViewLeft.setHeadUrl(defaultHeadUrl)
        }

        if(draftBean.toAvatarUrl.isNotEmpty()){
            val headUrl = draftBean.toAvatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100"
            headViewRight.setHeadUrl(headUrl)
        }else{
            val defaultHeadUrl = AvatarUtils.defaultAvatarUrl(draftBean.toSex)
            headViewRight.setHeadUrl(defaultHeadUrl)
        }

        // An empty nickname on either side is shown as "匿名".
        tvLeftNick.text = if (draftBean.nickName.isNotEmpty()) draftBean.nickName else "匿名"
        tvRightNick.text = if (draftBean.toNickName.isNotEmpty()) draftBean.toNickName else "匿名"
        return driftItemView
    }

    private fun buildValentineView(toastData: PayloadRoomApplyBlind): View {
        val driftItemView = layoutInflater.inflate(R.layout.layout_drift_item_valentine, null, false)
        val headViewLeft = driftItemView.findViewById<HeadView>(R.id.leftHeadView)
        val headViewRight = driftItemView.findViewById<HeadView>(R.id.rightHeadView)
        val nickLeft = driftItemView.findViewById<TextView>(R.id.tvNickLeft)
        val nickRight = driftItemView.findViewById<TextView>(R.id.tvNickRight)

        if (toastData.fromAvatarUrl.isNotEmpty()) {
            val fromAvatarUrl = toastData.fromAvatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100"
            headViewLeft.setHeadUrl(fromAvatarUrl)
        } else {
            val defaultHeadUrl = AvatarUtils.defaultAvatarUrl(toastData.sex)
            headViewLeft.setHeadUrl(defaultHeadUrl)
        }

        if (toastData.toAvatarUrl.isNotEmpty()) {
            val headUrl = toastData.toAvatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100"
            headViewRight.setHeadUrl(headUrl)
        } else {
            val defaultHeadUrl = AvatarUtils.defaultAvatarUrl(toastData.sex)
            headViewRight.setHeadUrl(defaultHeadUrl)
        }

        nickLeft.text = if (toastData.fromNickName.isNotEmpty()) toastData.fromNickName else "匿名"
        nickRight.text = if (toastData.toNickName.isNotEmpty()) toastData.toNickName else "匿名"
        return driftItemView
    }

    private fun buildOnlineBroadcastView(toastData: PayloadRoomApplyBlind): View {
        val level = toastData.level
        val driftItemView : View
        val defaultStroke : Int
        // Callers only get here with a level of 40 or more, so 40 to 89 uses the lv40 layout and
        // stroke and 90 and above uses the lv90 ones.
        if (level.isNotEmpty() && TextUtils.isDigitsOnly(level) && level.toInt() >= 90) {
            defaultStroke = R.drawable.draft_head_stroke_lv90
            driftItemView = layoutInflater.inflate(R.layout.layout_drift_item_online_broadcast_lv90, null, false)
        }else{
            defaultStroke = R.drawable.draft_head_stroke_lv40
            driftItemView = layoutInflater.inflate(R.layout.layout_drift_item_online_broadcast_lv40, null, false)
        }

        val headViewLeft = driftItemView.findViewById<HeadViewLayer>(R.id.headViewLayer)
        val tvContent = driftItemView.findViewById<TextView>(R.id.tvContent)

        tvContent.text = toastData.fromNickName
        // Null marks a missing avatar; the stroke is applied either way.
        val headUrl = if (toastData.fromAvatarUrl.isNotEmpty()) toastData.fromAvatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100" else null
        headViewLeft.setHeadUrlAndStroke(headUrl,defaultStroke)
        // Set after setHeadUrlAndStroke, so the default avatar for the sender's sex is the image
        // that stays when there is no URL.
        if (headUrl == null) headViewLeft.headView.setHeadUrl(AvatarUtils.defaultAvatarUrl(toastData.sex))
        return driftItemView
    }
}
