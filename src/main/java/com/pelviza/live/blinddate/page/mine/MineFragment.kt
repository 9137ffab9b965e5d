/*
 * Runs the user's own profile page: it asks ViewModelUser for page data and fills the header,
 * banner carousel, ID, level, patrol switch, photo album grid and decoration preview from each
 * MineData emission. Album photos go pick (request 998), compress, Base64, uploadAlbum, then a
 * commit of the merged URL list; the avatar goes pick (999), crop (69), compress, uploadAvatar,
 * then a commit. photoItems backs the grid and may end with one "holder" add tile, while albumUrls
 * and uploadedUrls hold the saved album and are rewritten on load, delete, upload and drag
 * reorder. initListeners reads the lateinit mPhotoAdapter, so initView must run before it.
 */
package com.pelviza.live.blinddate.page.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.base.fragment.CommonFragment
import com.pelviza.live.blinddate.databinding.FragmentMineBinding
import com.pelviza.live.blinddate.entity.AppBannerItem
import com.pelviza.live.blinddate.entity.mine.DecorateItem
import com.pelviza.live.blinddate.entity.mine.MineData
import com.pelviza.live.blinddate.entity.upload.UploadFileBean
import com.pelviza.live.blinddate.page.dynamic.UserDynamicListActivity
import com.pelviza.live.blinddate.page.invite.InviteFriendsActivity
import com.pelviza.live.blinddate.page.live.LiveOwnerApplyActivity
import com.pelviza.live.blinddate.page.live.PreviewBeautyActivity
import com.pelviza.live.blinddate.page.mine.adapter.AlbumPhotoAdapter
import com.pelviza.live.blinddate.page.mine.adapter.MineBannerAdapter
import com.pelviza.live.blinddate.page.mine.auth.AuthCenterActivity
import com.pelviza.live.blinddate.page.mine.decorate.DecorateListActivity
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.blinddate.page.setting.SettingActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.tools.drag.DefaultItemTouchHelper
import com.pelviza.live.blinddate.widget.RecyclerGridDivider
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.ActivityNavigator
import unnamed.AvatarUtils
import unnamed.Base64Utils
import unnamed.SpUtils as CacheStore
import unnamed.ChatNavigator
import unnamed.DensityUtils
import unnamed.DialogHelper
import unnamed.FileUtils
import unnamed.H5UrlConfig as H5Urls
import unnamed.ImagePreviewer
import unnamed.ItemTouchCallbackListener
import unnamed.LogUtils
import unnamed.ImageCompressor as PhotoCompressor
import unnamed.PhotoItem
import com.blankj.utilcode.util.PathUtils
import unnamed.FormatUtils as TextFormatter
import unnamed.TimeUtils
import unnamed.UserInfoRequest as UserInfoModifier
import unnamed.AppUserState as UserManager
import unnamed.CaptureStrategy
import unnamed.click
import com.permissionx.guolindev.PermissionX
import unnamed.gone
import unnamed.Matisse
import unnamed.onPermissionsGranted
import unnamed.MimeType
import com.bumptech.glide.Glide
import unnamed.toast
import unnamed.toastError
import unnamed.UCrop
import io.reactivex.disposables.Disposable
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.visible
import unnamed.DefaultImageEngine
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Collections

class MineFragment :
    CommonFragment<FragmentMineBinding, ViewModelUser>(FragmentMineBinding::inflate) {
    /**
     * Latest page data, read only by the copy-ID handler; while it is null, tapping copy does
     * nothing.
     */
    private var mineData: MineData? = null
    /**
     * Holds only the most recent commit subscription; each new commit overwrites it, so onDestroy
     * disposes just that last one.
     */
    private var disposable: Disposable? = null
    /**
     * Set in onMove and consumed in clearView, so the album is saved once per drag that actually
     * moved an item, not on a bare long press.
     */
    private var isDragging = false
    /**
     * "1" shows the patrol row and enables its switch; any other value hides it and forces the
     * cached flag off.
     */
    private var patrolStatus = ""
    /**
     * Non-empty means a head tap previews the avatar; empty means the tap opens the picker
     * instead.
     */
    private var avatarUrl = ""
    private var anchorIncomeUrl = ""
    /**
     * Cleared and refilled in place on each load, so the banner page-click listener always indexes
     * the current list.
     */
    private var bannerList = ArrayList<AppBannerItem>()
    /**
     * Cleared the first time the upload-real-avatar dialog shows, so later reloads in the same
     * fragment never show it again.
     */
    private var showRealHeadTip = true
    private var anchorIncomeSwitch: String = ""
    private lateinit var mPhotoAdapter: AlbumPhotoAdapter
    /**
     * Backing list shared directly with the adapter: real photos first, then at most one trailing
     * "holder" item that acts as the add tile.
     */
    private val photoItems = ArrayList<PhotoItem>()
    /**
     * Saved album URLs used as the base when new uploads are merged; an upload commits this list
     * plus the new URLs.
     */
    private val uploadedUrls = ArrayList<String>()
    /**
     * Saved album URLs sent to the server when a photo is deleted; kept equal to uploadedUrls by
     * load, upload and drag.
     */
    private val albumUrls = ArrayList<String>()
    /**
     * Built on first use, because baseActivity is only needed once a preview is actually opened.
     */
    private val photoPicker by lazy {
        ImagePreviewer(baseActivity)
    }

    override fun createViewModel(): ViewModelUser =
        ViewModelProvider(this)[ViewModelUser::class.java]

    /**
     * Each handler only reads fields filled by the mineData observer, so before the first load
     * some taps use empty defaults.
     */
    override fun initListeners() {
        mBinding.llStatement.click {
            // The statement page opens only when the switch is "1" and a URL was sent; the token
            // is appended with "?", so the URL is expected to carry no query string of its own.
            if (anchorIncomeSwitch == "1") {
                if (anchorIncomeUrl.isNotEmpty()) {
                    WebViewActivity.start(
                        baseActivity,
                        "$anchorIncomeUrl?userToken=${UserManager.getUserToken()}", ""
                    )
                } else {
                    "暂未开放".toast()
                }
            } else {
                "无查看权限".toast()
            }
        }
        mBinding.ivApply.click {
            ActivityNavigator.launch(baseActivity, LiveOwnerApplyActivity::class.java)
        }
        mBinding.containerSetting.click {
            ActivityNavigator.launchFromFragment(this@MineFragment, SettingActivity::class.java)
        }
        mBinding.containerFeedback.click {
            ReportActivity.start(baseActivity, "")
            // Analytics events in this fragment all carry the same "fjTime" value from
            // TimeUtils.getFjStaticTime.
            val map = HashMap<String, Any>()
            map["fjTime"] = TimeUtils.getFjStaticTime()
            MobclickAgent.onEventObject(context, "event_feedbackClick", map)
        }
        mBinding.llRoseExchange.click {//玫瑰兑换
            val map = HashMap<String, Any>()
            map["fjTime"] = TimeUtils.getFjStaticTime()
            MobclickAgent.onEventObject(context, "event_roseExchangeClick", map)
            // The token and the fixed exchange flag are sent as query parameters on the rose
            // exchange page.
            val url = "${H5Urls.getRoseExchangeUrl()}?userToken=${UserManager.getUserToken()}&exchange=exchange"
            WebViewActivity.start(baseActivity, url, "玫瑰兑换")
        }
        mBinding.decorateCenter.click {
            DecorateListActivity.start(baseActivity)
        }
        mBinding.llExchange.click {
            val url = "${H5Urls.getExchangeUrl()}?userToken=${UserManager.getUserToken()}"
            WebViewActivity.start(baseActivity, url, "星光")
        }
        mBinding.checkProblem.click {
            ActivityNavigator.launch(baseActivity, IssueFixActivity::class.java)
            val map = HashMap<String, Any>()
            map["fjTime"] = TimeUtils.getFjStaticTime()
            MobclickAgent.onEventObject(context, "event_issueFixClick", map)
        }
        mBinding.llCustomerService.click {
            ChatNavigator.startChat(baseActivity, "10000", "客服")
        }
        mBinding.llQuestion.click {
            WebViewActivity.start(baseActivity, "https://apph5.example/agreement/commonProblem.html", "常见问题")
            val map = HashMap<String, Any>()
            map["fjTime"] = TimeUtils.getFjStaticTime()
            MobclickAgent.onEventObject(context, "event_FAQ", map)
        }
        mBinding.llBlindEdu.click {//直播规范
            val url = "https://apph5.example/agreement/liveSpecification.html?userToken=${UserManager.getUserToken()}"
            WebViewActivity.start(baseActivity, url, "")
        }
        // Pull-to-refresh only starts a reload; the spinner is stopped by the loadFinished and
        // mineData observers.
        mBinding.refreshLayout.setOnRefreshListener {
            reloadData()
        }
        // Opens the home page for the current user, passing the user's own ID under "key_user_id".
        mBinding.clUserData.click {
            val bundle = Bundle()
            bundle.putString("key_user_id", UserManager.getUserId())
            ActivityNavigator.launchFromFragment(
                this@MineFragment,
                UserHomeActivity::class.java,
                bundle
            )
        }
        mBinding.llBasicData.click {
            ActivityNavigator.launchFromFragment(
                this@MineFragment,
                EditUserDataActivity::class.java
            )
        }
        mBinding.llAuthContainer.click {
            ActivityNavigator.launchFromFragment(
                this@MineFragment,
                AuthCenterActivity::class.java
            )
        }
        mBinding.containerReport.click { }
        // Request 999 with type 1 picks a single image that is then sent to cropping; with no
        // avatar known, a head tap opens that picker instead of a preview.
        mBinding.headView.setOnClickListener {
            if (avatarUrl.isNotEmpty()) { // 预览头像
                photoPicker.preview(arrayListOf(avatarUrl), 0)
            } else {
                checkPermissionsAndPick(999, 1)
            }
        }
        // The corner badge always picks a new avatar, even when one already exists.
        mBinding.headView.setBottomRightViewClickListener {
            checkPermissionsAndPick(999, 1)
        }
        mPhotoAdapter.setOnItemChildClickListener { _, view, position ->
            if (photoItems.isEmpty() || photoItems.size <= position) return@setOnItemChildClickListener
            val photo = photoItems[position]
            when {
                // The add tile opens multi-select picking (request 998, type 2) instead of the
                // photo menu.
                photo.url == "holder" -> {
                    checkPermissionsAndPick(998, 2)
                }

                view.id == R.id.ivPhoto -> {
                    val builder = AlertDialog.Builder(baseActivity)
                    builder.setContentView(R.layout.dialog_big_photo_or_del)
                    builder.setFromBottom(true)
                    builder.setOnClickListener(R.id.tvCancel) { _, dialog -> dialog.dismiss() }
                    builder.setOnClickListener(R.id.tvPhoto) { _, dialog ->
                        previewPhotos(position)
                        dialog.dismiss()
                    }
                    builder.setOnClickListener(R.id.tvDel) { _, dialog ->
                        dialog.dismiss()
                        // The URL is removed from both lists before the commit, so saveAlbum sends
                        // the reduced album. The grid item is removed only after the server
                        // accepts the change, and addPlaceholder then brings back the add tile
                        // once fewer than 12 items remain.
                        DialogHelper.showConfirmDialog(
                            baseActivity,
                            "删除后异性的关注可能会降低哦,确定删除?",
                            "删除",
                            onConfirmClick = {
                                val url = photo.url
                                albumUrls.remove(url)
                                uploadedUrls.remove(url)
                                saveAlbum(albumUrls, onSuccess = {
                                    photoItems.removeAt(position)
                                    mPhotoAdapter.notifyItemRemoved(position)
                                    addPlaceholder()
                                })
                            }
                        )
                    }
                    builder.show()
                }
            }
        }
        // The empty-album button uses the same multi-photo flow as the add tile.
        mBinding.ivAddPhoto.click {
            checkPermissionsAndPick(998, 2)
        }
        mBinding.llRoseTotal.click {
            ActivityNavigator.launchFromFragment(this@MineFragment, RechargeActivity::class.java)
            val map = HashMap<String, Any>()
            map["fjTime"] = TimeUtils.getFjStaticTime()
            MobclickAgent.onEventObject(context, "event_mine_myRoseClick", map)
        }
        mBinding.llInvite.click {
            val map = HashMap<String, Any>()
            map["fjTime"] = TimeUtils.getFjStaticTime()
            map["source"] = "mine"
            MobclickAgent.onEventObject(context, "event_inviteFriendClick", map)
            ActivityNavigator.launch(baseActivity, InviteFriendsActivity::class.java)
        }
        mBinding.llBeauty.click {//开启美颜
            // Beauty preview needs camera, microphone and storage; the explain and settings
            // dialogs come from PermissionX, and only a full grant opens the preview.
            val builder = PermissionX.init(this@MineFragment).permissions(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            builder.onExplainRequestReason { scope, deniedList, _ ->
                scope.showRequestReasonDialog(deniedList, "请在设置中开启以下权限", "确定", "取消")
            }
            builder.onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "你需要去设置中开启权限", "确定", "取消")
            }
            builder.request { allGranted, _, _ ->
                if (allGranted) {
                    onPermissionsGranted()
                    ActivityNavigator.launchFromFragment(this@MineFragment, PreviewBeautyActivity::class.java)
                } else {
                    "缺少必要权限!".toastError()
                }
            }
        }
        mBinding.tvCopy.click {
            val clipboard = baseActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            mineData?.apply {
                // A non-empty goodUserId takes precedence over userId; the same text serves as
                // both the clip label and its content.
                val label = goodUserId.ifEmpty { userId }
                clipboard.setPrimaryClip(ClipData.newPlainText(label, label))
                "复制成功!".toast()
                LogUtils.log(TAG, "==>> $label")
            }
        }
        // The switch state is persisted under "key_administrator_patrol"; bindPatrolSwitch reads
        // the same key to restore it.
        mBinding.switchPatrol.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mBinding.textPatrol.text = "已开启"
                CacheStore.put("key_administrator_patrol", true)
            } else {
                mBinding.textPatrol.apply {
                    text = "已关闭"
                }
                CacheStore.put("key_administrator_patrol", false)
            }
        }
        mBinding.llDynamic.click {
            UserDynamicListActivity.start(baseActivity, UserManager.getUserId())
        }
    }

    @SuppressLint("CheckResult")
    override fun loadData() {
        // Stops the pull-to-refresh spinner whenever the ViewModel reports that loading has
        // finished, separately from the data observer.
        viewModel.loadFinished.observe(viewLifecycleOwner) {
            if (mBinding.refreshLayout.isRefreshing) {
                mBinding.refreshLayout.isRefreshing = false
            }
        }
        // Only a payload equal to the key itself triggers a reload; the update-page event below
        // reloads on any payload.
        LiveEventBus.get<String>("key_refresh_decorate_list").observe(viewLifecycleOwner) {
            if (it == "key_refresh_decorate_list") {
                reloadData()
            }
        }
        LiveEventBus.get<String>("key_bus_update_mine_page").observe(viewLifecycleOwner) {
            reloadData()
        }
        // Merges the upload result into the full album: with uploadedUrls [a, b] and new URLs [c],
        // the commit sends [a, b, c]. Local lists grow only after the commit succeeds, and
        // bindAlbum then appends just c before the add tile, because photoItems is not cleared
        // here.
        viewModel.albumUploadResult.observe(viewLifecycleOwner) {
            val newUrls = it.fileUrl
            val urls = arrayListOf<String>()
            if (newUrls.isEmpty()) return@observe
            urls.clear()
            urls.addAll(uploadedUrls)
            urls.addAll(newUrls)
            showLoading()
            val modifier = UserInfoModifier.getInstance()
            modifier.setAlbum(urls)
            modifier.commit()
                .doOnSubscribe { disposable = it }
                .subscribe({
                    uploadedUrls.addAll(newUrls)
                    albumUrls.addAll(newUrls)
                    "资料已修改".toast()
                    hideLoading()
                    bindAlbum(newUrls)
                }, { throwable ->
                    hideLoading()
                    if (throwable.message.isNullOrEmpty())
                        "资料修改失败!".toast()
                    else
                        throwable.message.toast()
                })
        }
        // Only the first returned URL becomes the avatar. On success, the header uses the avatar
        // URL echoed back by the commit, and only if that URL is non-empty.
        viewModel.avatarUploadResult.observe(viewLifecycleOwner) {
            val url = it.fileUrl
            if (url.isEmpty()) return@observe
            showLoading()
            val modifier = UserInfoModifier.getInstance()
            modifier.setAvatarUrl(url[0])
            modifier.commit()
                .doOnSubscribe { disposable = it }
                .subscribe({
                    "资料已修改".toast()
                    hideLoading()
                    if (it.avatarUrl.isNotEmpty()) {
                        mBinding.headView.setHeadUrl(it.avatarUrl)
                        avatarUrl = it.avatarUrl
                    }
                }, { throwable ->
                    hideLoading()
                    if (throwable.message.isNullOrEmpty())
                        "资料修改失败!".toast()
                    else
                        throwable.message.toast()
                })
        }
        // Every load rebuilds the whole page from this emission, including the three album lists,
        // so local edits since the last load are replaced by server data.
        viewModel.mineData.observe(viewLifecycleOwner) {
            mineData = it
            patrolStatus = it.isPatrol
            if (mBinding.refreshLayout.isRefreshing) {
                mBinding.refreshLayout.isRefreshing = false
            }
            // For non-patrol accounts, the cached flag is forced to false so a stale "on" value
            // never persists.
            if (patrolStatus == "1") {
                mBinding.llPatrol.visible()
                mBinding.switchPatrol.isEnabled = true
                bindPatrolSwitch()
            } else {
                mBinding.llPatrol.gone()
                mBinding.switchPatrol.isEnabled = false
                CacheStore.put("key_administrator_patrol", false)
                mBinding.textPatrol.text = "已关闭"
            }
            // With no avatar, a sex-specific default image is shown and avatarUrl keeps its
            // previous value.
            if (it.avatarUrl.isNotEmpty()) {
                mBinding.headView.setHeadUrlWithStroke(
                    it.avatarUrl,
                    it.avatarStrokeUrl
                )
                avatarUrl = it.avatarUrl
                UserManager.saveAvatarUrl(it.avatarUrl)
            } else {
                val defUrl = AvatarUtils.getDefaultAvatar(it.sex)
                mBinding.headView.setDefaultHeadWithStroke(defUrl, it.avatarStrokeUrl)
            }
            if (it.nickName.isNotEmpty()) {
                UserManager.saveNickName(it.nickName)
            }
            // The banner pager is refreshed only when banners exist; otherwise it is hidden.
            bannerList.let { banners ->
                banners.clear()
                banners.addAll(it.bannerList)
                if (!bannerList.isEmpty()) {
                    mBinding.bannerViewPager.refreshData(bannerList)
                    mBinding.bannerViewPager.visible()
                } else {
                    mBinding.bannerViewPager.gone()
                }
            }
            anchorIncomeSwitch = it.anchorIncomeSwitch
            anchorIncomeUrl = it.anchorIncomeUrl
            // The tip appears when the avatar is empty or ends with one of the two default image
            // file names. The flag is cleared before the dialog is built, so it is shown once even
            // if later emissions arrive.
            if (showRealHeadTip) {
                //显示真实头像弹窗
                it.avatarUrl.let { url ->
                    if (url.endsWith("avatar_female.png") ||
                        url.endsWith("avatar_male.png") ||
                        url.isNullOrEmpty()
                    ) {
                        showRealHeadTip = false
                        val builder = AlertDialog.Builder(baseActivity)
                        builder.setContentView(R.layout.dialog_upload_real_head_tip)
                        builder.setCancelable(false)
                        builder.setOnClickListener(R.id.ivClose) { _, dialog ->
                            dialog.dismiss()
                        }
                        builder.setOnClickListener(R.id.tvUploadHead) { _, dialog ->
                            dialog.dismiss()
                            checkPermissionsAndPick(999, 1)
                        }
                        val dialog = builder.create()
                        val leftHeadView = dialog.getView(R.id.leftHeadView) as HeadView
                        val rightHeadView = dialog.getView(R.id.rightHeadView) as HeadView
                        // The right head shows the example image for sex "2" and the other example
                        // for every other value; the left head shows the user's current avatar.
                        if (it.sex == "2") {
                            rightHeadView.setHeadUrl(R.drawable.icon_example_female)
                        } else {
                            rightHeadView.setHeadUrl(R.drawable.icon_example_male)
                        }
                        if (it.avatarUrl.isNotEmpty()) {
                            // The query string asks the image host for a copy scaled to fit within
                            // 300 by 300.
                            leftHeadView.setHeadUrl("${it.avatarUrl}?x-oss-process=image/resize,m_lfit,h_300,w_300")
                        } else {
                            leftHeadView.setHeadUrl(AvatarUtils.getDefaultAvatar(it.sex))
                        }
                        dialog.show()
                    }
                }
            }
            mBinding.headView.setTipRightBottomUrl(R.drawable.mine_head_camera)
            mBinding.tvUserName.text = it.nickName

            // The age text is shown only when age is set; the age-city separator needs both age
            // and city, so with no age it stays hidden even when a city is present.
            if (it.age.isNullOrEmpty()) {
                mBinding.tvAge.gone()
            } else {
                mBinding.tvAge.visible()
                mBinding.tvAge.text = TextFormatter.format("%s岁", it.age)
                UserManager.saveAge(it.age)
            }
            if (!it.age.isNullOrEmpty()) {
                if (!it.city.isNullOrEmpty()) {
                    mBinding.tvAgeCityLine.visible()
                } else {
                    mBinding.tvAgeCityLine.gone()
                }
            } else {
                mBinding.tvAgeCityLine.gone()
            }
            mBinding.tvCity.text = it.city
            // A sex value that is non-empty and not "0" is cached and used; otherwise the
            // previously cached sex is used for the label.
            val gender = run {
                if (it.sex.isNotEmpty() && it.sex != "0") {
                    UserManager.saveSex(it.sex)
                    it.sex
                } else {
                    UserManager.getSex()
                }
            }
            mBinding.tvSex.text = DensityUtils.getSexText(gender)
            if (it.level.isNotEmpty()) {
                mBinding.groupLevel.visibility = View.VISIBLE
                mBinding.tvLevel.text = " Lv ${it.level}"
            } else {
                mBinding.groupLevel.visibility = View.GONE
            }
            mBinding.ivApply.run {
                // The apply-to-host icon is hidden only when applyStatus is "2".
                if (it.applyStatus == "2") {
                    gone()
                } else {
                    visible()
                }
            }
            val goodUserId = it.goodUserId
            // A goodUserId replaces the plain ID line with its dedicated view; the two are never
            // shown together.
            if (goodUserId.isNotEmpty()) {
                mBinding.goodUserView.setupDataBigSize(goodUserId)
                mBinding.goodUserView.visible()
                mBinding.tvUserId.gone()
            } else {
                mBinding.tvUserId.text = TextFormatter.format("ID：%s", it.userId)
                mBinding.goodUserView.gone()
                mBinding.tvUserId.visible()
            }
            // photoItems is cleared so bindAlbum rebuilds the grid from scratch. With an empty
            // album, the grid is hidden and no add tile is added, leaving the empty container's
            // button as the way to add photos.
            uploadedUrls.clear()
            uploadedUrls.addAll(it.album)
            albumUrls.clear()
            albumUrls.addAll(it.album)
            photoItems.clear()
            bindAlbum(it.album)
            bindDecoratePreview(it.decorateImageList)
        }
    }

    /**
     * Data loads only on the first resume; later refreshes come from pull-to-refresh or the two
     * event-bus keys.
     */
    override fun onFirstResume() {
        reloadData()
    }

    override fun initView() {
        // The adapter shares photoItems itself, so each mutation followed by a notify call updates
        // the grid.
        mPhotoAdapter = AlbumPhotoAdapter(baseActivity, photoItems)
        mBinding.recyclerView.apply {
            layoutManager = GridLayoutManager(baseActivity, 4)
            adapter = mPhotoAdapter
            addItemDecoration(
                RecyclerGridDivider
                    (context, DensityUtils.dp2px(5), R.color.transparent)
            )
            itemAnimator = DefaultItemAnimator()
        }
        // Must follow adapter creation, because addPlaceholder reads the adapter's item count; it
        // gives the empty grid an add tile.
        addPlaceholder()
        initDragSort()
        bindPatrolSwitch()
        mBinding.bannerViewPager.run {
            val layoutParams = layoutParams
            //宽度
            val carouselViewWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(28f)).toInt()
            if (carouselViewWidth > 0) {
                layoutParams.width = carouselViewWidth
                layoutParams.height = (carouselViewWidth * 60f / 347f).toInt()
            } else {
                layoutParams.width = DensityUtils.dp2px(347f).toInt()
                layoutParams.height = DensityUtils.dp2px(60f).toInt()
            }
            setLayoutParams(layoutParams)
            registerLifecycleObserver(this@MineFragment.lifecycle)
            setAutoPlay(true)
            setCanLoop(true)
            // Auto-play changes page every 7 seconds, and each slide animates over 250 ms.
            setInterval(1000 * 7)
            setScrollDuration(250)
            setIndicatorStyle(0)
            setIndicatorSliderGap(DensityUtils.dp2px(2f).toInt())
            setIndicatorSliderRadius(DensityUtils.dp2px(6f).toInt())
            setIndicatorGravity(0)
            setIndicatorSliderColor(
                this@MineFragment.resources.getColor(R.color.alpha40_white),
                this@MineFragment.resources.getColor(R.color.white)
            )
            setIndicatorSlideMode(3)
            setIndicatorMargin(0, 0, 0, DensityUtils.dp2px(3f).toInt())
            setAdapter(MineBannerAdapter(baseActivity))
            setUserInputEnabled(true)
            disallowParentInterceptDownEvent(true)
            // The analytics event is logged before the bounds check, so clicks on a stale position
            // are still counted. Type 1 with a link opens the web page with the token; type 2
            // navigates by appGotoUrl name; any other combination does nothing.
            setOnPageClickListener { _, position ->
                val dataList = bannerList
                val map = HashMap<String, Any>()
                map["fjTime"] = TimeUtils.getFjStaticTime()
                MobclickAgent.onEventObject(this@MineFragment.context, "event_clickMineAd", map)
                if (dataList.isEmpty() || position >= dataList.size) return@setOnPageClickListener
                val item = dataList[position]
                if (item.type == 1 && item.hrefUrl.isNotEmpty()) {
                    val url = "${item.hrefUrl}?userToken=${UserManager.getUserToken()}"
                    WebViewActivity.start(baseActivity, url, item.title)
                } else if (item.type == 2) {
                    if (item.appGotoUrl == "inviteSharePage") {
                        ActivityNavigator.launch(baseActivity, InviteFriendsActivity::class.java)
                    } else if (item.appGotoUrl == "rechargePage") {
                        ActivityNavigator.launch(baseActivity, RechargeActivity::class.java)
                    }
                }
            }
            // Called last so that every option above is applied before the pager is built.
            create()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers or crops, and results without an intent, are ignored for every request
        // code.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            999 -> {
                val uris = Matisse.obtainResult(data)
                if (uris.isNullOrEmpty()) return
                // Only the first selection is cropped, since the avatar picker allows one image.
                cropImage(uris[0])
            }

            998 -> {
                // The add tile is removed before compressing; it comes back when bindAlbum runs
                // after a successful album commit.
                removePlaceholder()
                val originalPaths = Matisse.obtainPathResult(data)
                // Keyed by Base64 content, so identical images collapse into one entry while the
                // LinkedHashMap keeps their order. For example, three paths with two identical
                // images produce two uploads.
                val compressMap = LinkedHashMap<String, String>()
                val photos = arrayListOf<UploadFileBean.Image>()
                var done = 0
                PhotoCompressor.compressPictures(
                    baseActivity, originalPaths,
                    object : PhotoCompressor.CompressCallback() {
                        override fun onSuccess(file: File) {
                            val basedPhoto = Base64Utils.fileToBase64(file.absolutePath)
                            //相同内容的图片只记录一次
                            if (!compressMap.containsKey(basedPhoto)) {
                                compressMap[basedPhoto] = FileUtils.getFileExtension(file)
                            }
                            //全部压缩完成后再上传
                            if (++done == originalPaths.size) {
                                compressMap.forEach { (key, value) ->
                                    photos.add(UploadFileBean.Image(key, value))
                                }
                                if (photos.size == compressMap.size) {
                                    viewModel.uploadAlbum(photos.toTypedArray())
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            "图片压缩出错 ${e.message}".toast()
                        }
                    }
                )
            }

            // 69 is the request code UCrop uses when started from a fragment, as cropImage does.
            69 -> {
                val resultUri = UCrop.getOutput(data)
                if (resultUri == null) return
                val options = BitmapFactory.Options()
                // Reads only the image dimensions into options, without decoding pixels.
                options.inJustDecodeBounds = true
                if ("content" == resultUri.scheme) {
                    var inputStream: InputStream? = null
                    try {
                        inputStream =
                            baseActivity.contentResolver.openInputStream(resultUri)
                        BitmapFactory.decodeStream(inputStream, null, options)
                    } catch (ignored: FileNotFoundException) {
                        LogUtils.logWithThrowable(TAG, ignored.message, ignored)
                    } finally {
                        try {
                            inputStream?.close()
                        } catch (ignored: IOException) {
                            LogUtils.logWithThrowable(TAG, ignored.message, ignored)
                        }
                    }
                } else {
                    BitmapFactory.decodeFile(File(resultUri.path).absolutePath, options)
                }
                // Compresses the cropped file by its path, which is the cache file cropImage
                // chose; the !! throws if the output URI has no path.
                PhotoCompressor.compressPicture(
                    baseActivity, resultUri.path!!,
                    object : PhotoCompressor.CompressCallback() {
                        override fun onSuccess(file: File) {
                            val basedPhoto = Base64Utils.fileToBase64(file.absolutePath)
                            viewModel.uploadAvatar(
                                UploadFileBean.Image(basedPhoto, FileUtils.getFileExtension(file))
                            )
                        }

                        override fun onError(e: Throwable) {
                            "图片压缩出错 ${e.message}".toast()
                        }
                    })
            }
        }
    }

    /**
     * Disposes only the latest commit subscription held in disposable.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Every reload path, including the first resume, refresh, event-bus messages and
     * permission-free taps, funnels through this single ViewModel call.
     */
    private fun reloadData() {
        viewModel.loadMyPageData()
    }

    /**
     * requestCode and type pass straight through to openPhotoPicker, so the same permission flow
     * serves both avatar and album picks.
     */
    private fun checkPermissionsAndPick(requestCode: Int, type: Int) {
        val builder = PermissionX.init(baseActivity).permissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        )
        builder.onExplainRequestReason { scope, deniedList, _ ->
            scope.showRequestReasonDialog(
                deniedList,
                "请在设置中开启以下权限",
                "确定",
                "取消"
            )
        }
        builder.onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(
                deniedList,
                "你需要去设置中开启权限",
                "确定",
                "取消"
            )
        }
        builder.request { allGranted, _, _ ->
            if (allGranted) {
                onPermissionsGranted()
                openPhotoPicker(requestCode, type)
            } else {
                "缺少必要权限!".toastError()
            }
        }
    }

    private fun openPhotoPicker(requestCode: Int, type: Int) {
        // Album picks are limited to the free slots out of 12, and the add tile's slot counts as
        // free. For example, 5 photos plus the tile is 6 items, so 12 - 6 + 1 = 7. An avatar pick
        // is limited to one image.
        val maxSelectable = if (type == 2) {//去除一张占位图
            if (hasPlaceholder()) 12 - photoItems.size + 1 else 12 - photoItems.size
        } else 1
        val creator = Matisse.from(this@MineFragment).choose(setOf(MimeType.JPEG, MimeType.PNG))
        creator.countable(true)
        creator.maxSelectable(maxSelectable)
        creator.thumbnailScale(0.85f)
        creator.showSingleMediaType(true)
        // Camera capture writes through a FileProvider whose authority is the package name plus
        // ".FileProvider"; it must match the provider declared for the app.
        creator.captureStrategy(CaptureStrategy(true, "${baseActivity.packageName}.FileProvider"))
        creator.capture(true)
        creator.imageEngine(DefaultImageEngine())
        creator.theme(R.style.Matisse_Dracula)
        creator.restrictOrientation(1)
        creator.forResult(requestCode)
    }

    @SuppressLint("CheckResult")
    private fun saveAlbum(
        urls: ArrayList<String>,
        onSuccess: (() -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        // Works on a copy, so the caller's list can change without affecting the request that is
        // sent.
        val urlArray = ArrayList<String>().apply { addAll(urls) }
        //相册为空时提交一个空地址
        if (urlArray.isEmpty()) urlArray.add("")
        showLoading()
        val modifier = UserInfoModifier.getInstance()
        modifier.setAlbum(urlArray)
        modifier.commit()
            .doOnSubscribe {
                disposable = it
            }
            .subscribe({
                "资料已修改".toast()
                hideLoading()
                onSuccess?.invoke()
            }, { throwable ->
                hideLoading()
                // A failure shows the server message when there is one, otherwise a generic
                // failure toast; onError runs after the loading dialog is hidden.
                if (throwable.message.isNullOrEmpty())
                    "资料修改失败!".toast()
                else
                    throwable.message.toast()
                onError?.invoke()
            })
    }

    /**
     * Toggles grid and empty views by the list passed in. It appends rather than replaces, so
     * callers clear photoItems first for a full rebuild, while the upload observer passes only new
     * URLs.
     */
    private fun bindAlbum(list: List<String>?) {
        if (list == null || list.isEmpty()) {
            mBinding.albumEmptyContainer.visible()
            mBinding.recyclerView.gone()
        } else {
            mBinding.albumEmptyContainer.gone()
            mBinding.recyclerView.visible()
        }
        if (!list.isNullOrEmpty()) {
            // The add tile is taken out before appending, so new photos land in front of it and it
            // is re-added last if room remains.
            removePlaceholder()
            list.forEach {
                photoItems.add(PhotoItem(it, true, false))
            }
            addPlaceholder()
            mPhotoAdapter.notifyDataSetChanged()
        }
    }

    private fun removePlaceholder() {
        // Removes only the first "holder"; addPlaceholder never adds a second one.
        val index = photoItems.indexOfFirst { it.url == "holder" }
        if (index != -1) {
            photoItems.removeAt(index)
        }
    }

    //相册未满时在末尾添加一个占位项，用于添加照片
    private fun addPlaceholder() {
        // The album holds at most 12 items. With 11 photos the count is 11, so a tile is added and
        // the grid becomes 12; with 12 photos no tile is added.
        val maxPhotoNum = 12
        val photoItemCount = mPhotoAdapter.itemCount
        if (photoItemCount >= maxPhotoNum) return
        // Skips the add when the last item is already the tile, so repeated calls never stack
        // tiles.
        if (photoItemCount != 0 && photoItems[photoItemCount - 1].url == "holder") return
        photoItems.add(PhotoItem("holder", false))
        mPhotoAdapter.notifyDataSetChanged()
    }

    private fun hasPlaceholder(): Boolean = photoItems.any { it.url == "holder" }

    /**
     * Shows at most four icons, because the return inside the inline forEachIndexed leaves the
     * whole method at index 4. Old views are removed first, so reloads never stack icons.
     */
    private fun bindDecoratePreview(data: List<DecorateItem>) {
        if (data.isEmpty()) {
            mBinding.llDecoratePreView.gone()
        } else {
            mBinding.llDecoratePreView.visible()
            mBinding.llDecoratePreView.removeAllViews()
            val spacing = DensityUtils.dp2px(2f).toInt()
            data.forEachIndexed { index, item ->
                if (index > 3) return
                val iv = ImageView(baseActivity)
                // Zero width with weight 1 splits the row equally among the shown icons, with 2dp
                // on each side.
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                params.weight = 1f
                params.leftMargin = spacing
                params.rightMargin = spacing
                mBinding.llDecoratePreView.addView(iv, params)
                Glide.with(baseActivity).load(item.iconUrl).into(iv)
            }
        }
    }

    /**
     * Restores the switch from the cached flag. If the change listener is already registered,
     * setting isChecked also runs it, which writes the same value and label back.
     */
    private fun bindPatrolSwitch() {
        val isOpen = CacheStore.get("key_administrator_patrol", false)
        if (isOpen) {
            mBinding.textPatrol.apply {
                text = "已开启"
            }
            mBinding.switchPatrol.isChecked = true
        } else {
            mBinding.switchPatrol.isChecked = false
            mBinding.textPatrol.apply {
                text = "已关闭"
            }
        }
    }

    private fun initDragSort() {
        // Only dragging is enabled, so onSwiped never fires and stays empty.
        val defaultItemTouchHelper = DefaultItemTouchHelper(object : ItemTouchCallbackListener {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = source.adapterPosition
                val toPosition = target.adapterPosition
                // A drop onto the add tile is refused, which keeps the tile last.
                if (toPosition < photoItems.size && photoItems[toPosition].url == "holder") return false
                // Adjacent swaps shift every item in between. Moving from 0 to 2 swaps (0,1) then
                // (1,2), so the dragged photo lands at 2 and the others move up one.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(photoItems, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(photoItems, i, i - 1)
                    }
                }
                isDragging = true
                mPhotoAdapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                //选中时变色
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
                    // Greys the item while it is being dragged; clearView restores a transparent
                    // background and resets any horizontal offset.
                    viewHolder.itemView?.setBackgroundColor(Color.GRAY)
                }
            }

            // Runs when the drag ends. A move saves the new order without the tile to both local
            // lists and the server, and this save has no success or failure callbacks.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                viewHolder.itemView.setBackgroundColor(0) //恢复原样
                ViewCompat.setTranslationX(viewHolder.itemView, 0f)
                if (isDragging) {
                    isDragging = false
                    val photos = photoItems.map { it.url }
                        .filter { it != "holder" }
                    val urls = arrayListOf<String>()
                    urls.addAll(photos)
                    albumUrls.clear()
                    albumUrls.addAll(photos)
                    uploadedUrls.clear()
                    uploadedUrls.addAll(photos)
                    saveAlbum(urls)
                }
            }
        })
        defaultItemTouchHelper.setDragEnable(true)
        defaultItemTouchHelper.setSwipeEnable(false)
        defaultItemTouchHelper.attachToRecyclerView(mBinding.recyclerView)
    }

    /**
     * Because the tile always sits last, a grid position equals its index in this filtered list,
     * so the tapped photo opens first.
     */
    private fun previewPhotos(position: Int) {
        val urls = ArrayList<String>().apply {
            val itemCount = mPhotoAdapter.itemCount
            for (i in 0 until itemCount) {
                val url = photoItems[i].url
                if (url != "holder") {
                    add(url)
                }
            }
        }
        photoPicker.preview(
            urls,
            position
        )
    }

    /**
     * 图片裁剪
     */
    private fun cropImage(uri: Uri) {
        // Every crop writes to the same file in the internal cache, overwriting the previous
        // result.
        val file = File(PathUtils.getInternalAppCachePath(), "SampleCropImage.jpg")
        val destinationUri = Uri.fromFile(file)
        val options = UCrop.Options()
        //压缩格式 JPEG
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(100)
        options.setToolbarColor(Color.parseColor("#212121"))
        options.setStatusBarColor(Color.parseColor("#212121"))
        options.setRootViewBackgroundColor(Color.parseColor("#000000"))
        options.setToolbarWidgetColor(Color.WHITE)
        options.setToolbarTitle("裁剪图片")
        options.setToolbarCancelDrawable(R.drawable.bar_arrow_back_black)
        options.setActiveControlsWidgetColor(Color.WHITE)
        options.setCropGridColor(Color.parseColor("#757575"))
        options.setCropGridColumnCount(2)
        options.setHideBottomControls(true)
        options.setShowCropGrid(true)
        options.setDimmedLayerColor(Color.parseColor("#AA000000"))
        options.setCircleDimmedLayer(false)
        options.setShowCropFrame(true)
        // The crop is square and at most 720 by 720. Starting it with this fragment sends the
        // result to this fragment's onActivityResult.
        val uCrop = UCrop.of(uri, destinationUri)
        uCrop.withAspectRatio(1f, 1f)
        uCrop.withMaxResultSize(720, 720)
        uCrop.withOptions(options)
        uCrop.start(baseActivity, this)
    }

}
