/*
 * Shows a two-column, paged grid of rooms limited to one room type, with an optional full-width
 * banner row, and sends a tapped room to the matching audience screen or an entry dialog.
 * onFirstResume reads the filter from the arguments and starts a refresh. The refresh and
 * load-more callbacks ask the view model for a page. The LiveData observers set up in loadData
 * feed the results through refreshRoomList into mArrayRoomList, which is the same list the adapter
 * renders. A tap requests the room detail, and onRoomDetailLoaded then picks a screen or a dialog;
 * the exclusive-room dialog may fetch a rose balance, which onBalanceLoaded checks before applying
 * to join.
 */
package com.pelviza.live.blinddate.page.live

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.base.fragment.CommonFragment
import com.pelviza.live.blinddate.databinding.FragmentBlindListBinding
import com.pelviza.live.blinddate.entity.AppBannerItem
import com.pelviza.live.blinddate.entity.RoomDetailPacket
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.live.FriendLiveRoomCountBean
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.live.adapter.BlindListAdapter
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.blinddate.widget.RecyclerGridDivider
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.LogUtils
import unnamed.RoomEntryManager
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils
import unnamed.dp
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BlindListFragment:
    CommonFragment<FragmentBlindListBinding,ViewModelBlindList>(FragmentBlindListBinding::inflate) {
    /**
     * Assigned only in initView, yet initListeners and refreshRoomList both use it, so initView
     * has to run before either of them.
     */
    private lateinit var mAdapter: BlindListAdapter
    override fun createViewModel(): ViewModelBlindList {
        return ViewModelProvider(this)[ViewModelBlindList::class.java]
    }
    /**
     * Returns the backing list itself, not a copy. The adapter and the span lookup read this same
     * instance, so every change to it has to be followed by an adapter notification.
     */
    fun getRoomList(): ArrayList<RoomListDataBean>{
        return mArrayRoomList
    }
    /**
     * Set when an item is tapped. It is read later, after asynchronous replies, by enterRoom, the
     * exclusive dialog and onRoomDetailLoaded, so a second tap before a reply arrives changes
     * which room those replies act on.
     */
    private var mSelectedRoom: RoomListDataBean? = null
    /**
     * Holds the rows on screen: rooms from every loaded page, plus at most one banner row
     * (messageType 1) that is added only while page 1 is rebuilt.
     */
    private val mArrayRoomList: ArrayList<RoomListDataBean> = ArrayList()
    /**
     * Holds the most recent page delivered by the view model, so onBannersChanged can rebuild page
     * 1 without a new request.
     */
    private val mArrayRoomListTemp: ArrayList<RoomListDataBean> = ArrayList()
    /**
     * mCurPage is the page being requested. loadedPage is the last page that returned rooms and
     * moves only on a non-empty reply, so after an empty page the next load-more asks for that
     * same page again.
     */
    private var mCurPage = 1
    private var loadedPage = 0
    /**
     * Read from the fragment arguments and sent with every page request.
     */
    private var mRoomTypeFilter = ""
    private var banners:ArrayList<AppBannerItem> = arrayListOf()
    /**
     * Does nothing when no room is selected. The payFlag values passed in this class are "1", "2"
     * and "404".
     */
    private fun enterRoom(payFlag: String) {
        if (mSelectedRoom != null) {
            mViewModel.guestApplyJoinRoom(AppUserState.getUserId(), payFlag, mSelectedRoom!!.roomName)
        }
    }
    /**
     * The count is shown only when the host is MainActivity; with any other host it is dropped.
     */
    private fun showFriendRoomCount(friendLiveRoomCountBean: FriendLiveRoomCountBean){
        if(activity!=null && activity is MainActivity){
            (activity as MainActivity).showFloatingRoomCount(friendLiveRoomCountBean)
        }
    }
    private fun loadRoomPage(page: Int) {
        mViewModel.loadBlindList(page,mRoomTypeFilter)
    }

    /**
     * Page 1 clears the list before filling it, and later pages append to it. An empty page 1
     * leaves only the banner row if banners exist, and shows llError otherwise. An empty later
     * page just ends the load-more and leaves the list as it was. For example, a first page of 6
     * rooms with banners puts rooms at indices 0–3, the banner at 4 and rooms at 5–6.
     */
    private fun refreshRoomList(listRepFriend: List<RoomListDataBean>?) {
        if (listRepFriend.isNullOrEmpty()) {
            if (mCurPage == 1) {
                mArrayRoomList.clear()
                binding.refreshLayout.finishRefresh()
                if (banners.isNotEmpty()) {
                    ViewVisibilityUtils.show(binding.recyclerView)
                    ViewVisibilityUtils.hide(binding.llError)
                    val bannerItem = RoomListDataBean(messageType = 1, banners = banners)
                    mArrayRoomList.add(bannerItem)
                    mAdapter.notifyDataSetChanged()
                } else {
                    ViewVisibilityUtils.hide(binding.recyclerView)
                    ViewVisibilityUtils.show(binding.llError)
                }
                return
            } else {
                binding.refreshLayout.finishLoadMore()
            }
        } else {
            if (mCurPage == 1) {
                binding.refreshLayout.finishRefresh()
                mArrayRoomList.clear()
                ViewVisibilityUtils.show(binding.recyclerView)
                ViewVisibilityUtils.hide(binding.llError)
            } else {
                binding.refreshLayout.finishLoadMore()
            }
            // Updated only on this non-empty path, which is what lets an empty page be retried.
            loadedPage = mCurPage
            mArrayRoomList.addAll(listRepFriend)
            if(mCurPage==1 && banners.isNotEmpty()){
                //保证banner位置
                val bannerItem = RoomListDataBean(messageType = 1, banners = banners)

                // Index 4 places the banner after the first two grid rows of two cards. Pages with
                // fewer than 4 rooms get it at the end, for example at index 3 when there are 3
                // rooms.
                if(mArrayRoomList.size>=4){
                    mArrayRoomList.add(4,bannerItem)
                }
                else {
                    mArrayRoomList.add(bannerItem)
                }

            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 显示 专属聊天室付费弹窗
     */
    private fun showExclusiveEnterDialog() {
        // A user whose userType is "2" sees free wording and enters straight away with payFlag
        // "2". Other users see the per-minute cost, and their confirmation requests the rose
        // balance, with the flow continuing in onBalanceLoaded.
        if (mSelectedRoom != null) {
            val builder = AlertDialog.Builder(mActivity)
            builder.setLayout(R.layout.dialog_exclusive_room_enter_tip)
            builder.setClickListener(R.id.tvOk) { view, alertDialog ->
                if (AppUserState.userType == "2") {
                    enterRoom("2")
                } else {
                    mViewModel.loadRoseBalance(mSelectedRoom!!.roomId)
                }
                alertDialog.dismiss()
            }
            val dialog = builder.build()
            val tvContent: TextView = dialog.getView(R.id.tvPayContent)
            if (AppUserState.userType == "2") {
                tvContent.text = "免费聚会"
                tvContent.setTextColor(resources.getColor(R.color.color_333333))
            } else {
                tvContent.text = "上麦后消耗20玫瑰/分钟"
                tvContent.setTextColor(resources.getColor(R.color.color_999999))
            }
            dialog.show()
        }
    }

    /**
     * 显示培训班
     */
    private fun showTrainApplyDialog() {
        // Confirming the dialog applies to join the selected room with payFlag "404".
        val builder = AlertDialog.Builder(mActivity)
        builder.setLayout(R.layout.dialog_train_apply_enter_room)
        builder.setClickListener(R.id.tvOk) { view, alertDialog ->
            enterRoom("404")
            alertDialog.dismiss()
        }
        val dialog = builder.build()
        dialog.show()
    }
    override fun initListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh always restarts at page 1, which makes refreshRoomList clear
                // the list.
                mCurPage = 1
                loadRoomPage(mCurPage)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page after the last loaded one is set before the request, so the response is
                // appended rather than replacing the list.
                mCurPage = loadedPage + 1
                loadRoomPage(mCurPage)
            }
        })
        // The position indexes mArrayRoomList, which includes any banner row. Each of the seven
        // listed roomType values is forwarded unchanged to loadRoomDetail, and any other value
        // makes the tap do nothing.
        mAdapter.setOnItemClickListener {
            mSelectedRoom = mArrayRoomList[it]
            //先通过房间详情来判断房间类型
            if(mSelectedRoom==null){
                return@setOnItemClickListener
            }
            when(mSelectedRoom!!.roomType){
                "SEVENFRIEND" ->{
                    mViewModel.loadRoomDetail(mSelectedRoom!!.roomId,"SEVENFRIEND")
                }
                "SEVENANGEL" -> {
                    mViewModel.loadRoomDetail(mSelectedRoom!!.roomId,"SEVENANGEL")
                }
                "HALL" ->{
                    mViewModel.loadRoomDetail(mSelectedRoom!!.roomId,"HALL")
                }
                "SING" -> {
                    mViewModel.loadRoomDetail(mSelectedRoom!!.roomId,"SING")
                }

                "TRAIN" -> {
                    mViewModel.loadRoomDetail(mSelectedRoom!!.roomId,"TRAIN")
                }

                "EXCLUSIVE" -> {
                    mViewModel.loadRoomDetail(mSelectedRoom!!.roomId,"EXCLUSIVE")
                }
                "GLODSEVENANGEL" -> {
                    mViewModel.loadRoomDetail(mSelectedRoom!!.roomId,"GLODSEVENANGEL")
                }
            }
        }
    }
    /**
     * An empty banner list is ignored and the previous banners stay. The list is cleared before it
     * is refilled, so repeated emissions do not pile up.
     */
    private fun onBannersChanged(list: List<AppBannerItem>){
        if(list.isNotEmpty()){
            banners.clear()
            banners.addAll(list)
            // While only the first page is shown, this rebuilds from the last room list received,
            // so a banner that arrives after the rooms is still inserted without a new load.
            if (mCurPage == 1) {
                refreshRoomList(mArrayRoomListTemp)
            }
        }
    }
    /**
     * The state value is not read; any emission stops both the refresh and the load-more
     * indicators.
     */
    private fun onRefreshStateChanged(state: Boolean?){
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }
    private fun onRecommendRoomsChanged(list: List<RoomListDataBean>) {
        // A copy is kept in mArrayRoomListTemp so a later banner update can replay this same page.
        mArrayRoomListTemp.clear()
        mArrayRoomListTemp.addAll(list)
        refreshRoomList(mArrayRoomListTemp)
    }

    /**
     * The selected room takes the detail's roomName, so a later enterRoom sends that name. When
     * currentRoomType differs from the room's own type, routing follows the room's type; otherwise
     * it follows currentRoomType. For example, roomType "HALL" with current "SING" launches
     * LiveThreeForAudienceActivity. An unknown type in the first branch does nothing, while in the
     * second branch it shows a toast.
     */
    private fun onRoomDetailLoaded(packet: RoomDetailPacket) {
        val roomInfoBean = packet.liveRoomInfoBean
        roomInfoBean.customSource = "相亲模块卡片"
        mSelectedRoom?.apply {
            roomName = roomInfoBean.roomName
        }
        val curRoomType = packet.currentRoomType
        // If either type is null or empty, a toast is shown and nothing is launched.
        if(roomInfoBean.roomType.isNullOrEmpty() || curRoomType.isNullOrEmpty()){
            ToastUtils.show("该房间不存在!")
            return
        }
        if (curRoomType != roomInfoBean.roomType) {
            if(roomInfoBean.roomType == "EXCLUSIVE"){//专属房直接判断是否能进入
               // Exclusive and train rooms show their entry dialog only when RoomEntryManager
               // refuses entry.
               if(!RoomEntryManager.getInstance().canEnterExclusive(roomInfoBean)){
                   showExclusiveEnterDialog()
                   return@onRoomDetailLoaded
               }
            }else if(roomInfoBean.roomType == "HALL"){
                LiveThreeForAudienceActivity.launch(mActivity,roomInfoBean)
                return@onRoomDetailLoaded
            }
            else if(roomInfoBean.roomType == "SEVENANGEL"
                ||roomInfoBean.roomType == "SEVENFRIEND"){
                LiveSevenForAudienceActivity.launch(mActivity,roomInfoBean)
                return@onRoomDetailLoaded
            }else if(roomInfoBean.roomType == "GLODSEVENANGEL"){
                LiveAngelForAudienceActivity.start(mActivity,roomInfoBean)
                return@onRoomDetailLoaded
            }else if(roomInfoBean.roomType == "TRAIN"){
                if(!RoomEntryManager.getInstance().canEnterTrain(roomInfoBean)){
                    showTrainApplyDialog()
                    return@onRoomDetailLoaded
                }

            }else if(roomInfoBean.roomType == "SING"){
                LiveSingForAudienceActivity.launch(mActivity,roomInfoBean)
                return
            }
        } else {
            when(curRoomType){
                "HALL" -> {
                    LiveThreeForAudienceActivity.launch(mActivity, roomInfoBean)
                }
                "SING" -> {
                    LiveSingForAudienceActivity.launch(mActivity,roomInfoBean)
                }
                "SEVENFRIEND","SEVENANGEL" -> {
                    LiveSevenForAudienceActivity.launch(mActivity,roomInfoBean)
                }
                "EXCLUSIVE" ->{
                    if(!RoomEntryManager.getInstance().canEnterExclusive(roomInfoBean)){
                        showExclusiveEnterDialog()
                        return@onRoomDetailLoaded
                    }
                }
                "TRAIN" -> {
                    if(!RoomEntryManager.getInstance().canEnterTrain(roomInfoBean)){
                        showTrainApplyDialog()
                        return@onRoomDetailLoaded
                    }

                }
                "GLODSEVENANGEL" -> {
                    LiveAngelForAudienceActivity.start(mActivity,roomInfoBean)
                }

                else -> {
                    ToastUtils.show("该房间不存在!")
                }
            }
        }
    }
    private fun onBalanceLoaded(roseBalance: RoseBalance) {
        // An empty balance skips toInt and counts as insufficient. The threshold of 20 matches the
        // 20-roses-per-minute rate shown in the text. For example, "35" applies with payFlag "1",
        // while "12" shows a toast and a confirm dialog whose positive action opens
        // RechargeActivity.
        if (roseBalance.balance.isNotEmpty()&&roseBalance.balance.toInt()>=20) {
            enterRoom("1")
        } else {
            ToastUtils.show("余额不足")
            AngelLivePresenter.showConfirmDialog(mActivity,"专属聚会上麦后将消耗 20玫瑰/分钟，您的余额不足，是否前去充值？","玫瑰不足提醒","取消","去充值"){
                ActivityNavigator.navigate(mActivity,RechargeActivity::class.java)
            }
        }
    }

    private fun onFriendRoomCountChanged(friendLiveRoomCountBean: FriendLiveRoomCountBean){
        showFriendRoomCount(friendLiveRoomCountBean)
    }
    /**
     * Every observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
     */
    override fun loadData() {
        mViewModel.banners.observe(viewLifecycleOwner){
            onBannersChanged(it)
        }
        mViewModel.refreshState.observe(viewLifecycleOwner){
            onRefreshStateChanged(it)
        }
        mViewModel.roomList.observe(viewLifecycleOwner) {
            onRecommendRoomsChanged(it)
        }
        mViewModel.roomDetail.observe(viewLifecycleOwner) {
            onRoomDetailLoaded(it)
        }
        mViewModel.roseBalance.observe(viewLifecycleOwner){
            onBalanceLoaded(it)
        }
        mViewModel.friendRoomCount.observe(viewLifecycleOwner){
            onFriendRoomCountChanged(it)
        }
    }

    override fun onFirstResume() {
        // The filter comes only from the arguments that create writes. An empty filter shows a
        // toast, and no page is ever loaded.
        arguments?.apply {
            mRoomTypeFilter = getString("roomTypeFilter","")
        }
        LogUtils.debug(logTag,"mRoomTypeFilter:$mRoomTypeFilter")
        if(mRoomTypeFilter.isNotEmpty()){
            // autoRefresh runs the onRefresh callback, which is what loads page 1 for the first
            // time.
            binding.refreshLayout.autoRefresh()
        }else{
            ToastUtils.show("参数异常")
        }
    }

    override fun initView() {
        binding.recyclerView.apply {
            val manager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
            layoutManager = manager
            // The adapter gets the live list from getRoomList, so refreshRoomList only has to
            // mutate that list and notify.
            mAdapter = BlindListAdapter(this.context, getRoomList())
            adapter = mAdapter
            addItemDecoration(RecyclerGridDivider(context,10.dp.toFloat(),R.color.transparent))
            //设置item宽度占比
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // A banner row (messageType 1) spans both columns and a room card spans one, so a
                // banner at index 4 fills a whole row of its own.
                override fun getSpanSize(position: Int): Int {
                    return if (getRoomList()[position].messageType == 1) {
                        manager.spanCount
                    } else 1
                }
            }
        }
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        // With auto load-more turned off, the next page loads only through the load-more gesture
        // and never just by scrolling to the end.
        binding.refreshLayout.setEnableAutoLoadMore(false)
    }
    companion object{
        /**
         * Stores the filter under the "roomTypeFilter" key, which is the key onFirstResume reads
         * back.
         */
        fun create(roomTypeFilter: String): BlindListFragment{
            return BlindListFragment().apply {
                val bundle = Bundle()
                bundle.putString("roomTypeFilter",roomTypeFilter)
                arguments = bundle
            }
        }
    }
}
