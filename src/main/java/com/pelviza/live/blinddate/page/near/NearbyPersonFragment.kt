/*
 * Shows a paged list of nearby users and sends a tap either to that user's home page or, when the
 * user is live in a room, into that room. Pull-to-refresh and load-more both go through
 * loadNearbyPage, which asks ViewModelBlindList for a page. The replies come back through LiveData
 * observers registered in loadData, and these read the shared page field to decide whether to
 * replace or append. A tap on a live user requests room details, and the roomDetail observer picks
 * the audience activity by room type. For exclusive rooms that cannot be entered directly, a tip
 * dialog leads either straight to a join request or to a rose-balance check, which the roseBalance
 * observer handles.
 */
package com.pelviza.live.blinddate.page.near

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.fragment.CommonFragment
import com.pelviza.live.blinddate.databinding.FragmentNearbyPersonBinding
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.near.NearbyPersonBean
import com.pelviza.live.blinddate.page.live.LiveAngelForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSevenForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveSingForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveThreeForAudienceActivity
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.blinddate.page.mine.UserHomeActivity
import com.pelviza.live.blinddate.page.near.adapter.NearbyPersonAdapter
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator
import unnamed.SpUtils as CacheStore
import unnamed.AngelLivePresenter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.RoomEntryManager
import com.gyf.immersionbar.ImmersionBar
import unnamed.ToastUtils
import unnamed.AppUserState as UserManager

/**
 * 附近的人
 */
class NearbyPersonFragment:
    CommonFragment<FragmentNearbyPersonBinding, ViewModelBlindList>(FragmentNearbyPersonBinding::inflate){

    /**
     * Assigned in initView. initListeners and the nearbyPersons observer use it, so initView must
     * have run before them or the lateinit access throws.
     */
    private lateinit var adapter : NearbyPersonAdapter
    /**
     * Last room delivered by roomDetail. enterLiveRoom and the balance request in
     * showExclusiveRoomTip read it, so it must be set before the exclusive-room dialog's button is
     * pressed.
     */
    private var liveRoomInfo : LiveRoomInfoBean? = null
    /**
     * Becomes true only once a non-empty city has been posted. Until then, every page request
     * rereads the cached location and tries again.
     */
    private var cityCached = false  // 是否已发送城市
    /**
     * Page of the request in flight. A value of 1 means a refresh, so the nearbyPersons observer
     * clears the list instead of appending.
     */
    private var page = 1
    /**
     * Last page that returned rows, left unchanged on an empty reply. So after loadedPage 2 and an
     * empty page 3, the next load-more asks for page 3 again.
     */
    private var loadedPage = 0
    /**
     * Passed to the adapter and changed only in the nearbyPersons observer, with each change
     * followed by notifyDataSetChanged.
     */
    private val persons = arrayListOf<NearbyPersonBean>()

    /**
     * Read once in onFirstResume and sent with every list request. No other code rereads it.
     */
    private var sexFilter = ""
    /**
     * Same cached value as cityName. This copy is a request parameter and is not reread after
     * onFirstResume.
     */
    private var ipLocation = ""
    /**
     * Posted on the event bus, and reread from the cache before each post attempt in
     * loadNearbyPage.
     */
    private var cityName = ""

    override fun createViewModel(): ViewModelBlindList = ViewModelProvider(this).get(ViewModelBlindList::class.java)

    /**
     * autoRefresh fires onRefresh, so the filters must be read before it for the first page-1
     * request to carry them.
     */
    override fun onFirstResume() {
        sexFilter = UserManager.getSexFilter()
        ipLocation = getIpLocation()
        cityName = getIpLocation()
        binding.refreshLayout.autoRefresh()
    }

    /**
     * Returns the value cached under KEY_USER_IP_LOCATION, defaulting to an empty string when
     * nothing is stored.
     */
    private fun getIpLocation() : String{
        return CacheStore.get("KEY_USER_IP_LOCATION", "") as String
    }

    override fun initView() {

        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            statusBarDarkFont(true, .2f)
            navigationBarColor(R.color.white)
            init()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        adapter = NearbyPersonAdapter(baseActivity, persons)
        binding.recyclerView.adapter = adapter

        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        // With auto load-more off, the next page is requested only when the user pulls up past the
        // end of the list.
        binding.refreshLayout.setEnableAutoLoadMore(false)
    }

    override fun initListeners() {

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts at page 1, which makes the observer clear the list
                // when the reply arrives.
                page = 1
                loadNearbyPage(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page after the last loaded one is set before the request. The nearbyPersons
                // observer reads page to decide whether to replace or append, so it must match the
                // request in flight.
                page = loadedPage + 1
                loadNearbyPage(page)
            }
        })

        /**
         * 点击用户
         */
        adapter.setOnItemClickListener { position ->

            if (persons.isNotEmpty() && persons.size > position){

                // The bounds check above guards against a position outside the current list, for
                // example after a refresh has emptied it.
                val bean = persons[position]

                /**
                 * 检测当前状态，判断用户是否处于厅房
                 */
                if (bean.livingStatus == "LIVING" && bean.roomType.isNotEmpty() && bean.roomId.isNotEmpty()){
                    // The type string is passed unchanged to loadRoomDetail, and the room arrives
                    // later in the roomDetail observer. TRAIN and any type not listed start no
                    // request.
                    when(bean.roomType){
                        "HALL" -> {
                            model.loadRoomDetail(bean.roomId, "HALL")
                        }
                        "SEVENFRIEND" -> {
                            model.loadRoomDetail(bean.roomId, "SEVENFRIEND")
                        }
                        "SEVENANGEL" -> {
                            /**
                             * 七大天使
                             */
                            model.loadRoomDetail(bean.roomId, "SEVENANGEL")
                        }
                        "SING" -> {
                            model.loadRoomDetail(bean.roomId, "SING")
                        }
                        "TRAIN" -> {
                            /**
                             * 培训房
                             */
                            ToastUtils.show("该房间为培训房间,不支持直接进入!")
                        }
                        "EXCLUSIVE" -> {
                            /**
                             * 专属相亲
                             */
                            model.loadRoomDetail(bean.roomId, "EXCLUSIVE")
                        }
                        "GLODSEVENANGEL" -> {
                            /**
                             * 金7大天使
                             */
                            model.loadRoomDetail(bean.roomId, "GLODSEVENANGEL")
                        }
                    }
                }else{
                    /**
                     * 跳转到用户个人主页
                     */
                    UserHomeActivity.start(bean.userId, baseActivity)
                }
            }
        }
    }

    override fun loadData() {

        /**
         * 刷新结束
         */
        model.requestFinished.observe(viewLifecycleOwner){
            // Ends both the refresh and load-more indicators, whichever one is running, each time
            // the view model reports a finished request.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }

        /**
         * 附近的人列表
         */
        model.nearbyPersons.observe(viewLifecycleOwner){
            // A null or empty reply on page 1 empties the list. On a later page it marks the end,
            // so the footer stops offering more.
            if (it == null || it.isEmpty()){
                if (page == 1){
                    persons.clear()
                    adapter.notifyDataSetChanged()
                    binding.refreshLayout.finishRefresh()
                }else{
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }else{
                // Example: page 1 with 20 rows clears the list and fills 20. Then page 2 with 20
                // rows appends to 40 and sets loadedPage to 2.
                if (page == 1){
                    binding.refreshLayout.finishRefresh()
                    persons.clear()
                }else{
                    binding.refreshLayout.finishLoadMore()
                }
                loadedPage = page
                persons.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }

        /**
         * 房间信息
         */
        model.roomDetail.observe(viewLifecycleOwner){
            // currentRoomType is compared with the room's own roomType. Both must be non-empty, or
            // the room-missing toast is shown.
            val currentRoomType = it.currentRoomType
            val liveRoomInfoBean = it.liveRoomInfoBean
            // Tags the room info with its entry source before any activity receives it.
            liveRoomInfoBean.customSource = "附近的人"
            // Kept so the exclusive-room dialog and the balance reply can still reach the room
            // after this callback returns.
            this.liveRoomInfo = it.liveRoomInfoBean
            val roomType = liveRoomInfoBean.roomType
            if (roomType.isNullOrEmpty() || currentRoomType.isNullOrEmpty()){
                ToastUtils.show("该房间不存在!")
                return@observe
            }
            // When the types differ, dispatch uses roomType. When they match, it uses
            // currentRoomType, which then equals roomType, so both branches send HALL,
            // SEVENANGEL/SEVENFRIEND, SING, EXCLUSIVE and GLODSEVENANGEL to the same targets.
            if (currentRoomType != roomType){
                /**
                 * 观众身处 A 房间，去 b 房间
                 */
                if (roomType == "HALL"){
                    LiveThreeForAudienceActivity.launch(baseActivity, liveRoomInfoBean)
                }else if (roomType == "SEVENANGEL" || roomType == "SEVENFRIEND"){
                    // SEVENANGEL and SEVENFRIEND share one audience activity.
                    LiveSevenForAudienceActivity.launch(baseActivity, liveRoomInfoBean)
                }else if (roomType == "SING"){
                    LiveSingForAudienceActivity.launch(baseActivity, liveRoomInfoBean)
                }else if (roomType == "TRAIN"){
                    /**
                     * 培训房
                     */
                    ToastUtils.show("该房间为培训房间,不支持直接进入!")
                }else if (roomType == "EXCLUSIVE"){
                    /**
                     * 专属相亲
                     */
                    if (!RoomEntryManager.getInstance().tryEnterRoom(liveRoomInfoBean)){
                        /**
                         * 专属相亲付费提示
                         */
                        showExclusiveRoomTip()
                    }
                }else if (roomType == "GLODSEVENANGEL"){
                    /**
                     * 金7大天使
                     */
                    LiveAngelForAudienceActivity.start(baseActivity, liveRoomInfoBean)
                }
            }else{
                /**
                 * 观众身处 A 房间，要去 A 房间
                 */
                when(currentRoomType){
                    "HALL" -> {
                        LiveThreeForAudienceActivity.launch(baseActivity, liveRoomInfoBean)
                    }
                    "SEVENANGEL","SEVENFRIEND" -> {
                        LiveSevenForAudienceActivity.launch(baseActivity, liveRoomInfoBean)
                    }
                    "SING" -> {
                        LiveSingForAudienceActivity.launch(baseActivity, liveRoomInfoBean)
                    }
                    "TRAIN" -> {
                        /**
                         * 培训房
                         */
                        ToastUtils.show("该房间为培训房间,不支持直接进入!")
                    }
                    "EXCLUSIVE" -> {
                        /**
                         * 专属相亲
                         */
                        if (!RoomEntryManager.getInstance().tryEnterRoom(liveRoomInfoBean)){
                            /**
                             * 专属相亲付费提示
                             */
                            showExclusiveRoomTip()
                        }
                    }
                    "GLODSEVENANGEL" -> {
                        /**
                         * 金7大天使
                         */
                        LiveAngelForAudienceActivity.start(baseActivity, liveRoomInfoBean)
                    }
                    else -> {
                        ToastUtils.show("该房间不存在!")
                    }
                }
            }
        }

        /**
         * 玫瑰余额
         */
        model.roseBalance.observe(viewLifecycleOwner){
            // The balance arrives as a string and is parsed as an integer. A value of "25" enters
            // the room, while "15" or "" shows the recharge prompt. The threshold of 20 matches
            // the per-minute cost stated in the dialog.
            val balance = it.balance
            if (balance.isNotEmpty() && balance.toInt() >= 20){
                enterLiveRoom()
            }else{
                ToastUtils.show("余额不足")
                // Only the confirm action is supplied, and it opens RechargeActivity.
                AngelLivePresenter.showConfirmDialog(
                    baseActivity, "专属相亲上麦后将消耗 20玫瑰/分钟，您的余额不足，是否前去充值？","玫瑰不足提醒", "取消", "去充值"){
                    ActivityNavigator.startActivity(baseActivity, RechargeActivity::class.java)
                }
            }
        }
    }


    /**
     * 发送用户所在城市
     */
    private fun cacheCity(){
        // With an empty city nothing is posted and cityCached stays false, so the next page
        // request tries again.
        if (cityName.isNotEmpty()){
            cityCached = true
            LiveEventBus.get<String>("key_near_city").post(cityName)
        }
    }

    /**
     * 请求附近的人
     */
    private fun loadNearbyPage(nextPage : Int){
        // The request is sent first, and its reply comes back later through nearbyPersons and
        // requestFinished.
        model.loadNearbyPersonList(nextPage, sexFilter, ipLocation)

        if (!cityCached){
            /**
             * 更新用户所在地市
             */
            cityName = getIpLocation()
            // cityName is reread from the cache so that a location stored after onFirstResume can
            // still be posted.
            cacheCity()
        }
    }

    private fun enterLiveRoom() {
        // Does nothing until a room detail has been received. Otherwise it sends a join request
        // built from the current user and the stored room's name.
        liveRoomInfo?.let { liveRoomInfo ->
            model.guestApplyJoinRoom(UserManager.getUserId(), UserManager.getSex(), liveRoomInfo.roomName)
        }
    }

    /**
     * 专属相亲付费提示
     */
    private fun showExclusiveRoomTip() {
        // The OK button dismisses the dialog first, then either joins directly or queries the
        // balance. The roseBalance observer handles that reply and may join or prompt a recharge.
        AlertDialog.Builder(baseActivity).apply {
            setContentView(R.layout.dialog_exclusive_room_enter_tip)
            setOnClickListener(R.id.tvOk) { view, dialog ->
                dialog.dismiss()
                // Users whose sex value is "2" skip the balance check, matching the free-entry
                // text set below.
                if (UserManager.getSex() == "2"){
                    enterLiveRoom()
                }else{
                    /**
                     * 查询玫瑰余额
                     */
                    model.loadRoseBalance(liveRoomInfo!!.roomId)
                }
            }
        }.create().apply {
            // The content text uses the same sex check as the button handler, so the wording and
            // the action stay in step.
            val tvPayContent = getView(R.id.tvPayContent) as TextView
            if (UserManager.getSex() == "2"){
                tvPayContent.text = "免费相亲"
                tvPayContent.setTextColor(resources.getColor(R.color.color_333333))
            }else{
                tvPayContent.text = "上麦后消耗20玫瑰/分钟"
                tvPayContent.setTextColor(resources.getColor(R.color.color_999999))
            }
            /**
             * 显示
             */
            show()
        }
    }
}
