/*
 * Lists the rooms of the user's friends with pull-to-refresh and paged load-more, and sends a
 * tapped room either to its owner's profile or into a live room. Tapping a living room stores it
 * in selectedRoom and asks the view model for room details. The roomDetail observer then picks an
 * audience activity by room type, or shows a dialog for exclusive and training rooms that
 * RoomEntryManager refuses. The exclusive dialog either applies for the mic at once or first loads
 * the rose balance, whose observer then applies or offers recharge. All results arrive through
 * view-model LiveData observed in initData.
 */
package com.pelviza.live.blinddate.page.rec

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityLiveroomsForFriendBinding
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.blinddate.page.live.LiveAngelForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSevenForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSingForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveThreeForAudienceActivity
import com.pelviza.live.blinddate.page.live.adapter.FriendLiveRoomListAdapter
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.blinddate.page.mine.UserHomeActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.DensityUtils
import unnamed.RoomEntryManager
import com.opensource.svgaplayer.SVGAParser
import unnamed.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.gone
import unnamed.runVisible
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class LiveRoomForFriendActivity :
    CommonActivity<ActivityLiveroomsForFriendBinding, ViewModelBlindList>(BindingInflater) {

    /**
     * Created in initObserver over roomList, and initView attaches its click listener, so it must
     * be assigned before that listener is set.
     */
    private lateinit var adapter: FriendLiveRoomListAdapter
    private val roomList = ArrayList<RoomListDataBean>()
    /**
     * Set on each item tap, and read later by applyForMic and by the rose balance request.
     */
    private var selectedRoom: RoomListDataBean? = null
    /**
     * Set when room details arrive, and used by the training-room apply path.
     */
    private var selectedRoomInfo: LiveRoomInfoBean? = null
    /**
     * Page most recently requested; the friendRoom observer reads it to tell a first page from an
     * appended one.
     */
    private var page = 1
    /**
     * Last page that returned rooms, and only non-empty results advance it. After pages 1 and 2
     * load, load-more asks for 3; if page 3 comes back empty, the next load-more asks for 3 again.
     */
    private var loadedPage = 0

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_friend_room))
        builder.showLine(false)
        builder.backgroundColor(R.color.dark_background)
        builder.titleColor(R.color.text_secondary)
        return builder
    }

    override fun initView() {

        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestRoomList(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout
            ) {
                page = loadedPage + 1
                requestRoomList(page)
            }
        })

        // The click position indexes roomList directly, which works because the adapter was built
        // over this same list.
        adapter.setOnItemClickListener { position ->
            val room = roomList[position]
            selectedRoom = room
            // Only rooms whose livingStatus is "LIVING" are opened; any other room goes to the
            // owner's profile by userId.
            if (room.livingStatus == "LIVING") {
                model.loadRoomDetail(room.roomId, room.roomType)
            } else {
                UserHomeActivity.start(room.userId, this)
            }
        }
    }

    override fun createViewModel(): ViewModelBlindList {
        return ViewModelProvider(this).get(ViewModelBlindList::class.java)
    }

    override fun initData() {

        // Ends both the refresh and load-more animations whenever the view model signals
        // completion.
        model.refreshFinished.observe(this) {
            mBinding.refreshLayout.finishLoadMore()
            mBinding.refreshLayout.finishRefresh()
        }

        model.friendRoom.observe(this) { friendListBean ->
            val friendList = friendListBean.friendList
            // An empty first page clears the list and swaps the list for the empty view. An empty
            // later page marks the end of data and keeps the current rows.
            if (friendList.isEmpty()) {
                if (page == 1) {
                    roomList.clear()
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.friendEmptyContainer.runVisible()
                    mBinding.recyclerView.gone()
                } else {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                if (page == 1) {
                    mBinding.friendEmptyContainer.gone()
                    mBinding.recyclerView.runVisible()
                    mBinding.refreshLayout.finishRefresh()
                    roomList.clear()
                } else {
                    mBinding.refreshLayout.finishLoadMore()
                }
                // Recorded only for non-empty pages, and it drives the next load-more page number.
                loadedPage = page
                roomList.addAll(friendList)
                adapter.notifyDataSetChanged()
            }
        }

        model.roomDetail.observe(this) { packet ->
            val type = packet.currentRoomType
            val liveRoom = packet.liveRoomInfoBean
            selectedRoomInfo = liveRoom
            liveRoom.customSource = "好友房间"
            val roomType = liveRoom.roomType
            // A missing type from either source is treated as a room that does not exist.
            if (roomType.isNullOrEmpty() || type.isNullOrEmpty()) {
                ToastUtils.show("该房间不存在!")
            } else if (type != roomType) {
                if (roomType == "EXCLUSIVE") {
                    // For exclusive and training rooms this screen shows a dialog only when
                    // RoomEntryManager refuses entry; when entry is allowed, nothing further
                    // happens here.
                    if (!RoomEntryManager.getInstance().canEnterExclusiveRoom(liveRoom)) {
                        showExclusiveRoomTip()
                    }
                } else if (roomType == "HALL") {
                    LiveThreeForAudienceActivity.launch(
                            this,
                            liveRoom
                    )
                } else if (roomType == "SEVENANGEL" || roomType == "SEVENFRIEND") {
                    LiveSevenForAudienceActivity.launch(
                            this,
                            liveRoom
                    )
                } else if (roomType == "SING") {
                    LiveSingForAudienceActivity.launch(this, liveRoom)
                } else if (roomType == "GLODSEVENANGEL") {
                    LiveAngelForAudienceActivity.start(this, liveRoom)
                } else if (roomType == "TRAIN") {
                    if (!RoomEntryManager.getInstance().canEnterTrainRoom(liveRoom)) {
                        showTrainApplyDialog()
                    }
                }
            } else {
                when (type) {
                    "HALL" -> LiveThreeForAudienceActivity.launch(
                            this,
                            liveRoom
                    )
                    "SEVENFRIEND", "SEVENANGEL" -> LiveSevenForAudienceActivity.launch(
                            this,
                            liveRoom
                    )
                    "GLODSEVENANGEL" -> LiveAngelForAudienceActivity.start(
                            this,
                            liveRoom
                    )
                    "SING" -> LiveSingForAudienceActivity.launch(this, liveRoom)
                    "EXCLUSIVE" -> if (!RoomEntryManager.getInstance().canEnterExclusiveRoom(liveRoom)) {
                        showExclusiveRoomTip()
                    }
                    "TRAIN" -> if (!RoomEntryManager.getInstance().canEnterTrainRoom(liveRoom)) {
                        showTrainApplyDialog()
                    }

                    else -> ToastUtils.show("该房间不存在!")
                }
            }
        }

        model.roseBalance.observe(this) { balanceBean ->
            if (balanceBean.balance.isEmpty() || balanceBean.balance.toInt() < 20) {
                ToastUtils.show("余额不足")
                AngelLivePresenter.showConfirmDialog(
                    this,
                    "专属聚会上麦后将消耗 20玫瑰/分钟，您的余额不足，是否前去充值？",
                    "玫瑰不足提醒", "取消", "去充值",
                ) { ActivityNavigator.startActivity(this, RechargeActivity::class.java) }
            } else {
                applyForMic()
            }
        }
    }

    override fun initObserver() {

        mBinding.recyclerView.let {

            it.layoutManager = LinearLayoutManager(it.context)
            adapter = FriendLiveRoomListAdapter(
                    it.context,
                    roomList,
                    svgaParser = SVGAParser(this)
            )
            it.adapter = adapter
            // With a cache size of 0, rows scrolled just off screen are not kept bound and are
            // rebound through the adapter when they return.
            it.setItemViewCacheSize(0)

            // Divider lines are 0.5 dp thick and inset 75 dp from the left and 15 dp from the
            // right.
            val dividerItemDecoration =
                    HorizontalDividerItemDecoration.Builder(this)
                            .size(DensityUtils.dpToPx(0.5f).toInt())
                            .margin(DensityUtils.dpToPx(75f).toInt(), DensityUtils.dpToPx(15f).toInt())
                            .color(it.resources.getColor(R.color.color_EEEEEE))
                            .build()
            it.addItemDecoration(dividerItemDecoration)
        }

        mBinding.refreshLayout.setEnableRefresh(true)
        mBinding.refreshLayout.setEnableLoadMore(true)
        // Load-more happens only when the user pulls up at the bottom, not automatically on
        // reaching it.
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        // Triggers onRefresh, which requests page 1, so the first list load starts here.
        mBinding.refreshLayout.autoRefresh()
    }

    private fun requestRoomList(page: Int) {
        model.loadFriendRoomList(page)
    }


    /**
     * Applies with the user's own member type for the room tapped last, and does nothing if no
     * room has been tapped.
     */
    private fun applyForMic() {
        selectedRoom?.let {
            model.guestApplyJoinRoom(
                    AppUserState.userId,
                    AppUserState.memberType,
                    it.roomName
            )
        }
    }

    /**
     * Uses the room name from the room details and a caller-supplied member type instead of the
     * user's own.
     */
    private fun applyForMicOfRoom(memberType: String) {
        selectedRoomInfo?.let {
            model.guestApplyJoinRoom(AppUserState.userId, memberType, it.roomName)
        }
    }

    private fun showExclusiveRoomTip() {
        val dialog = AlertDialog.Builder(this)
        dialog.setLayout(R.layout.dialog_exclusive_room_enter_tip)
        dialog.setClickListener(R.id.tvOk) { _, alertDialog ->
            alertDialog.dismiss()
            // Member type "2" applies straight away; any other type first loads the rose balance,
            // whose observer then either applies or prompts recharge.
            if (AppUserState.memberType == "2") {
                applyForMic()
            } else {
                selectedRoom?.let {
                    model.loadRoseBalance(it.roomId)
                }
            }
        }
        val alertDialog = dialog.build()

        val tvMessage = alertDialog.getView(R.id.tvPayContent) as TextView
        // The message text follows the same member-type split as the click handler above.
        if (AppUserState.memberType == "2") {
            tvMessage.text = "免费聚会"
            tvMessage.setTextColor(resources.getColor(R.color.color_333333))
        } else {
            tvMessage.text = "上麦后消耗20玫瑰/分钟"
            tvMessage.setTextColor(resources.getColor(R.color.color_999999))
        }

        alertDialog.show()
    }

    private fun showTrainApplyDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setLayout(R.layout.dialog_train_apply_enter_room)
        dialog.setClickListener(R.id.tvOk) { _, alertDialog ->
            applyForMicOfRoom("404")
            alertDialog.dismiss()
        }
        dialog.build().show()

    }

}
