/*
 * Shows the user's friends in a paged pull-to-refresh list, shows the user's groups as rows in
 * llGroups, and turns a tap on a friend into a chat or entry into that friend's live room. Refresh
 * and load-more request pages from ViewModelMessage, and the LiveData observers set up in loadData
 * deliver results, so pageNum must already hold the requested page when onFriendListLoaded runs.
 * Tapping a living friend stores selectedItem and requests room details, which then choose an
 * audience screen by room type. An exclusive room that cannot be entered leads through a dialog
 * and, outside app mode "2", a rose balance check before a private call request.
 */
package com.pelviza.live.blinddate.page.imkit

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.fragment.CommonFragment
import com.pelviza.live.blinddate.databinding.FragmentFriendListBinding
import com.pelviza.live.blinddate.entity.RoomDetailPacket
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.message.FriendListItem
import com.pelviza.live.blinddate.entity.message.GroupDetailBean
import com.pelviza.live.blinddate.page.imkit.adapter.FriendListAdapter
import com.pelviza.live.blinddate.page.imkit.viewModel.ViewModelGroupList
import com.pelviza.live.blinddate.page.imkit.viewModel.ViewModelMessage
import com.pelviza.live.blinddate.page.live.LiveAngelForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSevenForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSingForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveThreeForAudienceActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.ChatNavigator
import unnamed.DensityUtils
import unnamed.EmojiSpan
import unnamed.RoomEntryManager
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.launchActivity
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class FriendListFragment: CommonFragment<FragmentFriendListBinding, ViewModelMessage>(
    FragmentFriendListBinding::inflate) {

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private val mListData = arrayListOf<FriendListItem>()
    private lateinit var mAdapter: FriendListAdapter
    /**
     * Page of the request in flight; onFriendListLoaded reads it to tell a first page from a later
     * one.
     */
    private var pageNum = 1

    /** The last page whose results were actually received. */
    private var loadedPage = 1

    /**
     * Set on every friend tap and read later by the room-detail, dialog and private-call steps, so
     * those steps act on the last tapped friend.
     */
    private var selectedItem: FriendListItem? = null  //当前选中的数据

    /** The user's groups, shown above the friends; a tap opens the group chat. */
    private val groupModel by lazy { ViewModelProvider(this)[ViewModelGroupList::class.java] }

    override fun onFirstResume() {
        // The first resume starts a refresh through the layout, which calls onRefresh and so loads
        // page 1 of friends and the group list.
        mBinding.refreshLayout.autoRefresh()
    }

    override fun initView() {
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = FriendListAdapter(
                activity2,
                mListData,
                emojiFilter = EmojiSpan(activity2))
                .also {
                    mAdapter = it
                }
            // Rows scrolled off screen are not kept in the view cache, so they are rebound when
            // they come back.
            setItemViewCacheSize(0)

            val divider = HorizontalDividerItemDecoration.Builder(context).apply {
                size(DensityUtils.dp2px(5).toInt())
                color(resources.getColor(R.color.transparent))
            }.build()
            addItemDecoration(divider)
        }

        mBinding.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // Load-more happens only on an explicit pull, not automatically when the list reaches
            // its end.
            setEnableAutoLoadMore(false)
        }
    }

    override fun initListeners() {
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                requestFriendList(pageNum)
                // Groups are reloaded only on refresh and always ask for page 1.
                groupModel.loadGroupList(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // This is set before the request, so pageNum already holds the requested
                // page when onFriendListLoaded checks it.
                pageNum = loadedPage + 1
                requestFriendList(pageNum)
            }
        })

        mAdapter.setOnItemClickListener { position ->
            //列表点击
            onFriendItemClick(position)
        }
    }

    override fun loadData() {
        // Any completion signal ends both the refresh and the load-more animation, whatever its
        // value.
        model.getRequestComplete().observe(viewLifecycleOwner) {
            onRefreshStateChanged(it)
        }

        model.getFriendList().observe(viewLifecycleOwner) {
            onFriendListLoaded(it)
        }

        model.getRoomDetail().observe(viewLifecycleOwner) {
            onRoomDetailLoaded(it)
        }

        model.getRoseBalance().observe(viewLifecycleOwner) {
            onRoseBalanceLoaded(it)
        }

        groupModel.groupListLiveData.observe(viewLifecycleOwner) {
            onGroupListLoaded(it.list)
        }
    }

    private fun onGroupListLoaded(groups: List<GroupDetailBean>) {
        // Existing rows are removed first, so a repeated refresh rebuilds the group rows instead
        // of adding duplicates.
        mBinding.llGroups.removeAllViews()
        for (group in groups) {
            // Group rows reuse the friend row layout and holder but are added straight to
            // llGroups, outside the RecyclerView and its adapter.
            val row = FriendListAdapter.Holder(layoutInflater.inflate(R.layout.item_friend_list, mBinding.llGroups, false))
            row.head.setHeadUrl(group.avatarUrl)
            row.name.text = group.groupName
            row.signature.text = group.description
            row.itemView.setOnClickListener { ChatNavigator.startGroupChat(activity2, group.groupId, group.groupName) }
            mBinding.llGroups.addView(row.itemView)
        }
    }

    private fun onFriendItemClick(position: Int){
        val data = mListData[position]
        selectedItem = data
        // A LIVING friend with an empty roomType gets no action; any other status opens a
        // one-to-one chat.
        if (data.livingStatus == "LIVING"){
            if (data.roomType.isNotEmpty()){
                //点击好友进入房间
                model.requestRoomDetail(data.roomId, data.roomType)
            }
        }else{
            ChatNavigator.startChat(activity2, data.userId, data.nickName)
        }
    }

    private fun onRefreshStateChanged(refreshing: Boolean?){
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.finishLoadMore()
    }

    private fun onFriendListLoaded(data: List<FriendListItem>?){
        // loadedPage moves only for page 1 or a page with data: after page 1, load-more asks for
        // page 2; if page 2 comes back empty loadedPage stays 1, so the next pull asks for page 2
        // again.
        if (pageNum == 1 || !data.isNullOrEmpty()) loadedPage = pageNum
        if (data.isNullOrEmpty()){
            // An empty first page clears the list and swaps the RecyclerView for the empty view;
            // an empty later page only marks that there is no more data.
            if (pageNum == 1){
                mListData.clear()
                mBinding.refreshLayout.finishRefresh()
                ViewVisibilityUtils.show(mBinding.flEmpty)
                ViewVisibilityUtils.hide(mBinding.recyclerView)
            }else{
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }else{
            if (pageNum == 1){
                mBinding.refreshLayout.finishRefresh()
                mListData.clear()
                ViewVisibilityUtils.hide(mBinding.flEmpty)
                ViewVisibilityUtils.show(mBinding.recyclerView)
            }else{
                mBinding.refreshLayout.finishLoadMore()
            }
            // Items are appended after the page-1 clear, and the whole list is redrawn with
            // notifyDataSetChanged.
            mListData.addAll(data)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 根据房间信息提示进入房间
     */
    private fun onRoomDetailLoaded(bean: RoomDetailPacket){
        val currentType = bean.currentRoomType
        val roomBean = bean.liveRoomInfoBean
        // Tags the room as entered from this list before it is passed to any room screen.
        roomBean.customSource = "好友列表"

        // Stored on the selected friend because startPrivateCall reads roomName later when an
        // exclusive room leads to a private call.
        selectedItem?.roomName = roomBean.roomName

        if (roomBean.roomType.isNullOrEmpty() || currentType.isNullOrEmpty()){
            ToastUtils.show("该房间不存在!")
            return
        }
        // When the current type equals the room's declared type, the current type picks the screen
        // and an unknown value shows the not-found toast; otherwise the declared roomType picks
        // it.
        if (currentType == roomBean.roomType){
            when(currentType){
                "GLODSEVENANGEL"->{ // 天使房
                    LiveAngelForAudienceActivity.start(activity2,
                        roomBean)
                }
                "SEVENFRIEND", "SEVENANGEL"->{
                    LiveSevenForAudienceActivity.launch(activity2,
                        roomBean)
                }
                "HALL"->{
                    LiveThreeForAudienceActivity.launch(activity2,
                        roomBean)
                }
                "SING"->{ // k歌房
                    LiveSingForAudienceActivity.launch(activity2,
                        roomBean)
                }
                "EXCLUSIVE"->{ //专属
                    // When tryEnter returns false the user is offered the exclusive-room dialog
                    // instead of a screen.
                    if (!RoomEntryManager.getInstance().tryEnter(roomBean)){
                        showExclusiveRoomDialog()
                    }
                }
                else->{
                    ToastUtils.show("该房间不存在!")
                }
            }
        }else {
            when (roomBean.roomType) {
                "HALL"->{
                    LiveThreeForAudienceActivity.launch(activity2,
                        roomBean)
                }
                "SING"->{ // k歌房
                    LiveSingForAudienceActivity.launch(activity2,
                        roomBean)
                }
                "EXCLUSIVE"->{ //专属
                    if (!RoomEntryManager.getInstance().tryEnter(roomBean)){
                        showExclusiveRoomDialog()
                    }
                }
                "GLODSEVENANGEL"->{ // 天使房
                    LiveAngelForAudienceActivity.start(activity2,
                        roomBean)
                }
                "SEVENANGEL", "SEVENFRIEND"-> {
                    LiveSevenForAudienceActivity.launch(activity2,
                        roomBean)
                }
            }
        }
    }

    private fun onRoseBalanceLoaded(data: RoseBalance){
        // The balance arrives as a string: "20" meets the 20-rose threshold and starts the call,
        // while "19" or an empty string shows the toast and a recharge prompt.
        if (data.balance.isNotEmpty() && data.balance.toInt() >= 20){
            startPrivateCall()
        }else{
            ToastUtils.show("余额不足")
            AngelLivePresenter.showConfirmDialog(activity2,
                "专属相亲上麦后将消耗 20玫瑰/分钟，您的余额不足，是否前去充值？",
                "玫瑰不足提醒",
                "取消",
                "去充值",
                onRightClick = {
                    launchActivity(RechargeActivity::class.java)
                })
        }
    }

    private fun startPrivateCall(){
        // Does nothing when no friend is selected; the request carries the account id, the app
        // mode and the roomName set in onRoomDetailLoaded.
        selectedItem?.run {
            model.requestPrivateCall(AppUserState.getAccountId(), AppUserState.getAppMode(),
                roomName)
        }
    }

    private fun requestFriendList(pageNum: Int){
        model.loadFriendList(pageNum)
    }

    private fun showExclusiveRoomDialog(){
        val dialog = AlertDialog.Builder(activity2).apply {
            setContentView(R.layout.dialog_exclusive_room_enter_tip)
            // OK dismisses the dialog, then in app mode "2" starts the private call directly; in
            // any other mode it first requests the rose balance for the selected friend's room,
            // and onRoseBalanceLoaded continues from there.
            setOnClickListener(R.id.tvOk){
                    _, dialog ->
                dialog.dismiss()
                if (AppUserState.getAppMode() == "2") {
                    startPrivateCall()
                } else {
                    selectedItem?.run {
                        model.requestRoseBalance(roomId)
                    }
                }
            }
        }.create()
        val tvPayContent = dialog.getView(R.id.tvPayContent) as TextView
        // Uses the same mode test as the OK button: mode "2" is labelled free, other modes as
        // costing 20 roses per minute once on the mic.
        if (AppUserState.getAppMode() == "2") {
            tvPayContent.text = "免费相亲"
            tvPayContent.setTextColor(resources.getColor(R.color.color_333333))
        } else {
            tvPayContent.text = "上麦后消耗20玫瑰/分钟"
            tvPayContent.setTextColor(resources.getColor(R.color.color_999999))
        }
        dialog.show()
    }

    override fun createViewModel(): ViewModelMessage {
        return ViewModelProvider(this).get(ViewModelMessage::class.java)
    }
}
