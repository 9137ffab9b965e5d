/*
 * Shows one group's details and lets its owner or admins edit them. The group id comes from the
 * intent, and every load goes through the view model's fetchGroupDetail. The LiveData observers
 * fill the header, the member preview grid and the buttons, which depend on the user's role. In
 * the edit dialog, the avatar is picked with Matisse (request code 997), compressed,
 * base64-encoded and uploaded. The uploaded URL goes into avatarUrl, which the dialog then
 * submits. mPartAdapter is lateinit and only assigned in initObserver, so the listener
 * registration in initView needs initObserver to have run first.
 */
package com.pelviza.live.blinddate.page.imkit

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.databinding.ActivityGroupDetailBinding
import com.pelviza.live.blinddate.entity.message.EditGroupBean
import com.pelviza.live.blinddate.entity.message.GroupDetailBean
import com.pelviza.live.blinddate.entity.message.GroupMemberItem
import com.pelviza.live.blinddate.entity.upload.UploadFileBean
import com.pelviza.live.blinddate.page.imkit.adapter.GroupPartMemberAdapter
import com.pelviza.live.blinddate.page.imkit.viewModel.ViewModelMessage
import com.pelviza.live.blinddate.page.mine.UserHomeActivity
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.gyf.immersionbar.ImmersionBar
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import java.io.File
import unnamed.AppUserState
import unnamed.Base64Utils
import unnamed.CaptureStrategy
import unnamed.DefaultImageEngine
import unnamed.DensityUtils
import unnamed.EditTextUtils
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.ImageCompressor
import unnamed.ImageLoader
import unnamed.LiveEventBusHelper
import unnamed.LoadingHelper
import unnamed.LogUtils
import unnamed.Matisse
import unnamed.MimeType
import unnamed.PermissionRequester
import unnamed.ToastUtils
import unnamed.UploadManager
import unnamed.ViewVisibilityUtils

class GroupDetailActivity : CommonActivity<ActivityGroupDetailBinding, ViewModelMessage>(ActivityGroupDetailBinding::inflate) {
    /**
     * Filled from the "key_group_id" extra in initObserver; if it is empty the activity finishes.
     * Every fetch, join and edit uses it.
     */
    private var groupId: String = ""
    /**
     * Copied from each loaded detail; "OWNER" or "ADMIN" unlocks the member grid and the manage
     * button.
     */
    private var role: String = ""
    /**
     * Stays null until the first detail arrives; the edit dialog prefills from it and
     * onDetailUpdated refetches only when it is set.
     */
    private var groupDetail: GroupDetailBean? = null
    /**
     * Set from a non-empty loaded avatar or from a finished upload; the edit confirm refuses to
     * submit while it is empty.
     */
    private var avatarUrl: String = ""
    /**
     * Holds the most recently built edit dialog so onGroupEdited can dismiss it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Avatar view inside the current dialog; the upload callback shows the new image through it.
     */
    private var headView: HeadView? = null
    /**
     * Passed to the adapter by reference, so changes only show after notifyDataSetChanged.
     */
    private val mDatas = arrayListOf<GroupMemberItem>()
    private lateinit var mPartAdapter: GroupPartMemberAdapter

    override fun configureImmersionBar(immersionBar: ImmersionBar): ImmersionBar {
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor(R.color.white)
        return immersionBar
    }

    override fun createViewModel(): ViewModelMessage {
        return ViewModelProvider(this)[ViewModelMessage::class.java]
    }

    override fun initView() {
        // Pull-to-refresh only refetches; the spinner is cleared by the refreshing or detail
        // observers.
        mBinding.swipeRefresh.setOnRefreshListener { onRefreshDetail() }

        // 更多成员
        val tvMore = mBinding.tvMore
        ViewVisibilityUtils.setOnClick(tvMore) { GroupMemberActivity.start(groupId, this) }

        // 加入群聊
        val tvJoin = mBinding.tvJoin
        ViewVisibilityUtils.setOnClick(tvJoin) { model.joinGroup(groupId) }

        // 群设置
        val tvManage = mBinding.tvManage
        // Each click builds a fresh dialog and replaces the dialog and headView references.
        ViewVisibilityUtils.setOnClick(tvManage) {
            // 处理编辑群管理
            val builder = AlertDialog.Builder(this)
            builder.setContentView(R.layout.dialog_create_group)
            builder.setCancelable(false)
            builder.setFullWidth(true)
            builder.setDefaultAnimation()
            builder.setText(R.id.textTitle, "编辑群资料")
            builder.setText(R.id.tvConfirm, "保存")
            // Cancel only dismisses, so any avatarUrl uploaded while the dialog was open is kept.
            builder.setOnClickListener(R.id.ivCancel) { _, d -> d.dismiss() }
            dialog = builder.create()

            val etGroupName = dialog!!.getView(R.id.etGroupName) as EditText
            val etGroupDes = dialog!!.getView(R.id.etGroupDes) as EditText
            headView = dialog!!.getView(R.id.headCover) as HeadView
            // Tapping the avatar asks for permissions and then opens the picker; the picked image
            // comes back in onActivityResult.
            headView!!.setOnClickListener { requestMediaPermissions() }

            // Before the first load the fields stay blank, but avatarUrl may still be empty.
            if (groupDetail != null) {
                // 填入当前群资料
                val detail = groupDetail!!
                EditTextUtils.setText(etGroupName, detail.groupName)
                EditTextUtils.setText(etGroupDes, detail.description)
                if (detail.avatarUrl.isNotEmpty()) {
                    headView!!.setHeadUrl(detail.avatarUrl)
                }
            }

            // Checks name, description and avatar in that order, and stops at the first empty one
            // with a toast. The dialog stays open until editResult fires.
            ViewVisibilityUtils.setOnClick(dialog!!.getView(R.id.tvConfirm)) {
                val groupName = EditTextUtils.text(etGroupName)
                val groupDes = EditTextUtils.text(etGroupDes)
                if (groupName.isEmpty()) {
                    ToastUtils.showToast("群组名称不能为空!")
                    return@setOnClick
                }
                if (groupDes.isEmpty()) {
                    ToastUtils.showToast("群介绍不能为空!")
                    return@setOnClick
                }
                if (avatarUrl.isEmpty()) {
                    ToastUtils.showToast("请上传群组头像")
                    return@setOnClick
                }
                // The constructor order is id, name, avatar, description; onGroupEdited reads
                // groupDescription and groupCoverUrl back from it.
                val bean = EditGroupBean(groupId, groupName, avatarUrl, groupDes)
                model.editGroup(bean)
            }

            dialog!!.show()
        }

        mPartAdapter.setOnItemClickListener { onMemberItemClick(it) }
    }

    // 成员item事件触发
    private fun onMemberItemClick(position: Int) {
        // The position indexes mDatas directly. For example, with three members listed, the invite
        // entry sits at 3 and the delete entry at 4.
        val item = mDatas[position]
        when (item.customType) {
            // 邀请
            1 -> {
                val detail = groupDetail
                if (detail != null) {
                    // Does nothing if the detail has not loaded yet, because the invite screen
                    // needs its name and avatar.
                    InviteJoinGroupListActivity.start(this, detail.groupId, detail.groupName, detail.avatarUrl)
                }
            }
            // 删除成员
            2 -> {
                // Opens the member list with mode 2, which is used here for removing members.
                GroupMemberActivity.start(groupId, this, 2)
            }
            else -> {
                // Tapping your own avatar shows a toast instead of opening your own home page.
                if (item.userId == AppUserState.userId()) {
                    ToastUtils.showToast("去看看别人吧")
                } else {
                    UserHomeActivity.start(item.userId, this)
                }
            }
        }
    }

    override fun initData() {
        model.refreshing().observe(this) { onRefreshFinished(it) } // 加载结束
        model.groupDetailResult().observe(this) { onGroupDetailLoaded(it) } // 群详情数据更新
        model.editResult().observe(this) { onGroupEdited(it) } // 编辑群组数据
        model.loadResult().observe(this) { onLoadStateChanged(it) }
        model.detailUpdated().observe(this) { onDetailUpdated(it) }
        // Refetches only when the posted string equals the key itself; any other payload is
        // ignored.
        LiveEventBusHelper
            .get<String>("key_update_group_detail")
            .observe(this) { onDetailUpdateEvent(it) }
    }

    private fun onDetailUpdateEvent(event: String) {
        if (event == "key_update_group_detail") {
            loadGroupDetail()
        }
    }

    /**
     * The Boolean is ignored; a refetch happens only after a detail has been shown once.
     */
    private fun onDetailUpdated(b: Boolean?) {
        if (groupDetail != null) {
            loadGroupDetail()
        }
    }

    /**
     * The list argument is unused; any emission just resets the load state.
     */
    private fun onLoadStateChanged(list: ArrayList<*>?) {
        setLoadState()
    }

    /**
     * Updates the header from the submitted bean without refetching. The cover uses centerCrop
     * here but circleCrop on load. The bean is then re-posted on "key_edit_group_data" for other
     * listeners.
     */
    private fun onGroupEdited(bean: EditGroupBean) {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        mBinding.tvGroupName.text = bean.groupName
        mBinding.tvGroupDescription.text = bean.groupDescription
        ImageLoader.with(this).load(bean.groupCoverUrl).centerCrop().into(mBinding.ivGroupCover)
        val leader = LiveEventBusHelper.get<Any>("key_edit_group_data")
        leader.post(bean)
    }

    private fun onGroupDetailLoaded(detail: GroupDetailBean) {
        // A load result also ends the pull-to-refresh spinner, not only the refreshing observer.
        if (mBinding.swipeRefresh.isRefreshing) {
            mBinding.swipeRefresh.isRefreshing = false
        }
        groupDetail = detail
        role = detail.role

        // 设置群头像
        if (detail.avatarUrl.isNotEmpty()) {
            ImageLoader.with(this).load(detail.avatarUrl).circleCrop().into(mBinding.ivGroupCover)
            avatarUrl = detail.avatarUrl
        }

        // 基础数据更新
        mBinding.tvGroupName.text = detail.groupName
        mBinding.tvGroupId.text = FormatUtils.format("ID：%s", detail.groupId)
        mBinding.tvGroupDescription.text = detail.description

        // 群成员数据
        if (role == "OWNER" || role == "ADMIN") {
            ViewVisibilityUtils.visible(mBinding.containerMembers)
            // The female count is shown only when it is non-empty; for example, number "12" and
            // femaleNumber "5" give "（共12人，女生5人）".
            val prompt = if (detail.femaleNumber.isNotEmpty()) {
                FormatUtils.format("（共%s人，女生%s人）", detail.number, detail.femaleNumber)
            } else {
                FormatUtils.format("（共%s人）", detail.number)
            }
            mBinding.tvMemberCount.text = prompt

            // 设置群主id
            mPartAdapter.setLeaderUserId(detail.groupLeaderUserId)
            if (detail.members.isNotEmpty()) {
                mDatas.clear()
                // Keeps indices 0 to 2, so a group of 8 contributes only its first three members.
                detail.members.forEachIndexed { index, member ->
                    if (index <= 2) {
                        mDatas.add(member)
                    }
                }
            }
            // The two action entries follow the members, so three members plus these fill one row
            // of the 5-column grid.
            mDatas.add(GroupMemberItem(customName = "邀请", customType = 1))
            mDatas.add(GroupMemberItem(customName = "删除成员", customType = 2))
            mPartAdapter.notifyDataSetChanged()
        } else {
            ViewVisibilityUtils.gone(mBinding.containerMembers)
        }

        // 判断用户角色
        if (detail.role == "OWNER" || detail.role == "ADMIN") {
            ViewVisibilityUtils.gone(mBinding.tvJoin)
            ViewVisibilityUtils.visible(mBinding.tvManage)
        } else {
            ViewVisibilityUtils.gone(mBinding.tvManage)
            if (detail.isGroupMember == "1") {
                ViewVisibilityUtils.gone(mBinding.tvJoin)
            } else {
                ViewVisibilityUtils.visible(mBinding.tvJoin)
            }
        }
    }

    // 下拉刷新加载结束
    private fun onRefreshFinished(b: Boolean?) {
        if (mBinding.swipeRefresh.isRefreshing) {
            mBinding.swipeRefresh.isRefreshing = false
        }
    }

    override fun initObserver() {
        // 参数判断
        groupId = intent.getStringExtra("key_group_id").orEmpty()
        if (groupId.isEmpty()) {
            ToastUtils.showToast("参数异常!")
            finish()
            return
        }

        // 开始刷新
        mBinding.swipeRefresh.post { startRefreshing() }

        // 成员列表
        val rvMember = mBinding.rvMembers
        // Five columns per row, matching at most three members plus the two actions.
        rvMember.layoutManager = GridLayoutManager(rvMember.context, 5, GridLayoutManager.VERTICAL, false)
        mPartAdapter = GroupPartMemberAdapter(rvMember.context, mDatas)
        rvMember.adapter = mPartAdapter

        // 分割线
        val builder: VerticalDividerItemDecoration.Builder = VerticalDividerItemDecoration.Builder(rvMember.context)
        builder.color(rvMember.resources.getColor(R.color.transparent))
        builder.size(DensityUtils.dp(10).toInt())
        val divider: FlexibleDividerDecoration = builder.build()
        rvMember.addItemDecoration(divider)
    }

    // 开始刷新
    private fun startRefreshing() {
        // Shows the spinner before fetching; it is cleared when the refreshing or detail results
        // arrive.
        mBinding.swipeRefresh.isRefreshing = true
        loadGroupDetail()
    }

    override fun isContentViewSelfManaged(): Boolean {
        return true
    }

    private fun onRefreshDetail() {
        loadGroupDetail()
    }

    // 获取群头像
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are dropped without a message.
        if (resultCode == RESULT_OK && data != null) {
            // 997: 图片选择器的请求码
            if (requestCode == 997) {
                // 拿到图片数据
                val list = Matisse.obtainPathResult(data)
                // maxSelectable(1) means the list holds at most one path.
                if (list.isNotEmpty()) {
                    ImageCompressor.compress(this, list, object : ImageCompressor.Listener {
                        override fun onError(e: Throwable) {
                            ToastUtils.showToast("图片压缩出错 ${e.message}")
                        }

                        override fun onSuccess(file: File) {
                            LogUtils.d(simpleName2, "图盘压缩成功 " + file.absolutePath)
                            // 先上传图片
                            val basedPhoto = Base64Utils.encodeFile(file.absolutePath)
                            UploadManager.getInstance().upload(
                                arrayOf(UploadFileBean.Image(basedPhoto, FileUtils.getFileExtension(file))),
                                {
                                    LogUtils.d(simpleName2, "图盘上传成功成功")
                                    // Only the first returned URL is used; an empty result list
                                    // leaves avatarUrl as it was.
                                    if (it.fileUrl.isNotEmpty()) {
                                        avatarUrl = it.fileUrl[0]
                                        headView?.setHeadUrl(avatarUrl)
                                    }
                                }
                            )
                        }
                    })
                }
            }
        }
    }

    // 获取数据
    private fun loadGroupDetail() {
        // The initial load, pull-to-refresh and both update signals all refetch through this one
        // call.
        model.fetchGroupDetail(groupId)
    }

    // ----------------------------------拾取图片-------------------------------------------
    private fun requestMediaPermissions() {
        // Requests storage and camera permissions, because the picker both reads the gallery and
        // can take a photo.
        PermissionRequester.request(this)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .onRationale { scope, deniedList, _ ->
                scope.showRationaleDialog(deniedList, "请在设置中开启以下权限", "确定", "取消")
            }
            .onDenied { scope, deniedList ->
                scope.showForwardDialog(deniedList, "你需要去设置中开启权限", "确定", "取消")
            }
            .onResult { isAllGranted, _, _ ->
                if (isAllGranted) {
                    // 拉起选择器
                    LoadingHelper.hide()
                    // The picker allows one JPEG or PNG, in portrait only. Camera capture uses the
                    // "<package>.FileProvider" authority.
                    Matisse
                        .from(this)
                        .choose(setOf(MimeType.JPEG, MimeType.PNG))
                        .countable(true)
                        .maxSelectable(1)
                        .thumbnailScale(0.85f)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "$packageName.FileProvider"))
                        .setAutoHideToolbar(true)
                        .imageEngine(DefaultImageEngine())
                        .theme(R.style.Matisse_Dracula)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .forResult(997)
                } else {
                    // Shown when any of the three permissions is still denied; the picker is not
                    // opened.
                    ToastUtils.showWarning("缺少必要权限!")
                }
            }
    }
}
