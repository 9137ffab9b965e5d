/*
 * Searches for a user by id and shows a single result card, then sends a tap on that card either
 * to the user's profile or into their live room. The search action or the search button calls
 * searchById, which asks ViewModelBlindList for the user. The searchedUser observer then fills the
 * card through bindRoomListData and keeps the result in selectedRoom. Tapping a live card requests
 * room details, and the roomDetail observer stores currentRoomInfo and opens the audience screen
 * for that room type, or shows an entry dialog for TRAIN and EXCLUSIVE rooms. Those dialogs end in
 * enterRoom, which relies on currentRoomInfo having been set by a room detail response.
 */
package com.pelviza.live.blinddate.page.live

import android.text.Editable
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.databinding.ActivitySearchBinding
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.blinddate.page.mine.UserHomeActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import androidx.lifecycle.ViewModelProvider
import unnamed.AppUserState
import unnamed.AvatarUtils as AvatarHelper
import unnamed.AngelLivePresenter as CommonDialogHelper
import unnamed.EditTextUtils
import unnamed.ImageLoader
import com.blankj.utilcode.util.KeyboardUtils
import unnamed.RoomEntryManager
import unnamed.FormatUtils as TextWatchers
import unnamed.ToastUtils
import unnamed.hide
import unnamed.invisible
import unnamed.launchActivity
import unnamed.onClick
import unnamed.show

class SearchActivity :
    CommonActivity<ActivitySearchBinding, ViewModelBlindList>(ActivitySearchBinding::inflate) {

    /**
     * Holds the last result accepted by bindRoomListData and stays null until one arrives, so the
     * card click handlers do nothing before that. A later rejected result hides the card but
     * leaves this value in place.
     */
    private var selectedRoom: RoomListDataBean? = null
    /**
     * Holds the room from the latest roomDetail response, already tagged with the search source.
     * enterRoom and the exclusive-room dialog read it, so both depend on a detail load having
     * finished first.
     */
    private var currentRoomInfo: LiveRoomInfoBean? = null

    override fun createViewModel(): ViewModelBlindList = ViewModelProvider(this)[ViewModelBlindList::class.java]

    override fun initObserver() {
    }

    override fun initView() {
        // Returning true for the search action consumes it, so the keyboard's default handling
        // does not also run. Any other action returns false and falls through.
        mBinding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchById()
                true
            } else {
                false
            }
        }
        // Any non-blank edit hides the previous result card, so a visible card always belongs to a
        // finished search rather than to text still being typed. Clearing to blank only makes the
        // clear button invisible, which keeps its layout space.
        mBinding.etSearch.addTextChangedListener(object : TextWatchers.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.toString().trim().isNotEmpty()) {
                        mBinding.ivClear.show()
                        mBinding.llContent.hide()
                    } else {
                        mBinding.ivClear.invisible()
                    }
                }
            }
        })
        mBinding.ivClear.onClick {
            mBinding.etSearch.setText("")
            mBinding.etSearch.requestFocus()
            mBinding.llContent.hide()
        }
        mBinding.ivBack.onClick {
            KeyboardUtils.hideSoftInput(this)
            finishPage()
        }
        mBinding.tvSearch.onClick {
            searchById()
        }
        mBinding.layoutSearch.headViewLayer.onClick {
            selectedRoom?.let { UserHomeActivity.open(it.userId, this) }
        }
        // A card opens a room only when the status is LIVING and both room id and type are
        // non-empty. For example, a LIVING user with an empty roomId falls back to the profile
        // page. The room answer comes back through the roomDetail observer.
        mBinding.itemView.onClick {
            selectedRoom?.let {
                if (it.livingStatus == "LIVING" && it.roomId.isNotEmpty() && it.roomType.isNotEmpty()) {
                    viewModel.loadRoomDetail(it.roomId, it.roomType)
                } else {
                    UserHomeActivity.open(it.userId, this)
                }
            }
        }
    }

    override fun initData() {
        // The balance arrives after the exclusive-room dialog calls loadRoseBalance. A balance of
        // 20 or more joins the room. An empty balance, or one such as 19, shows a toast and a
        // confirm dialog whose confirm action opens RechargeActivity.
        viewModel.roseBalance.observe(this) { rose ->
            if (rose.balance.isNotEmpty() && rose.balance.toInt() >= 20) {
                enterRoom("1")
            } else {
                ToastUtils.show("余额不足")
                CommonDialogHelper.showConfirmDialog(
                    this,
                    "专属聚会上麦后将消耗 20玫瑰/分钟，您的余额不足，是否前去充值？",
                    "玫瑰不足提醒",
                    "取消",
                    "去充值"
                ) {
                    launchActivity(this, RechargeActivity::class.java)
                }
            }
        }

        // The packet carries both the requested room type and the room's own type. When they
        // match, the requested type picks the screen and an unknown type shows a not-found toast.
        // When they differ, the room's own type decides and an unknown type does nothing. If
        // either type is empty, the profile of selectedRoom opens instead.
        viewModel.roomDetail.observe(this) { packet ->
            val roomType = packet.currentRoomType
            val info = packet.liveRoomInfoBean
            // Set before any launch, so every screen that receives info carries the search source.
            info.customSource = "搜索"
            currentRoomInfo = info
            if (info.roomType.isNotEmpty() && roomType.isNotEmpty()) {
                if (roomType == info.roomType) {
                    when (roomType) {
                        "SEVENFRIEND", "SEVENANGEL" -> LiveSevenForAudienceActivity.launch(this, info)
                        "HALL" -> LiveThreeForAudienceActivity.launch(this, info)
                        "SING" -> LiveSingForAudienceActivity.launch(this, info)
                        "TRAIN" -> if (!RoomEntryManager.getInstance().checkTrainEntry(info)) showTrainApplyDialog()
                        "EXCLUSIVE" -> if (!RoomEntryManager.getInstance().checkExclusiveEntry(info)) showExclusiveRoomTip()
                        "GLODSEVENANGEL" -> LiveAngelForAudienceActivity.start(this, info)
                        else -> ToastUtils.show("该房间不存在!")
                    }
                } else {
                    when (info.roomType) {
                        "EXCLUSIVE" -> if (!RoomEntryManager.getInstance().checkExclusiveEntry(info)) showExclusiveRoomTip()
                        "HALL" -> LiveThreeForAudienceActivity.launch(this, info)
                        "TRAIN" -> if (!RoomEntryManager.getInstance().checkTrainEntry(info)) showTrainApplyDialog()
                        "SING" -> LiveSingForAudienceActivity.launch(this, info)
                        "SEVENFRIEND", "SEVENANGEL" -> LiveSevenForAudienceActivity.launch(this, info)
                        "GLODSEVENANGEL" -> LiveAngelForAudienceActivity.start(this, info)
                    }
                }
            } else {
                selectedRoom?.let { UserHomeActivity.open(it.userId, this) }
            }
        }

        viewModel.searchedUser.observe(this) { item ->
            bindRoomListData(item)
        }
    }

    private fun bindRoomListData(item: RoomListDataBean) {
        // Results without an id or sex, and the reserved id 10001, are not shown
        if (item.userId.isNullOrEmpty() || item.userId == "10001" || item.sex.isNullOrEmpty() || item.sex == "0") {
            mBinding.llContent.hide()
            return
        }

        // Stored only after the checks above pass, so the click handlers always act on the card
        // actually on screen.
        selectedRoom = item
        mBinding.llContent.show()
        mBinding.layoutSearch.mTVName.text = item.nickName
        mBinding.layoutSearch.mUserSexWidget.bindSexAge(item.sex, item.age)
        mBinding.layoutSearch.mCityWidget.setCity(item.city)

        // A non-empty goodUserId swaps the plain id text for goodUserView, and only one of the two
        // is visible at a time.
        if (item.goodUserId.isNotEmpty()) {
            mBinding.layoutSearch.goodUserView.setupDataBigSize(item.goodUserId)
            mBinding.layoutSearch.tvUid.hide()
            mBinding.layoutSearch.goodUserView.show()
        } else {
            mBinding.layoutSearch.tvUid.show()
            mBinding.layoutSearch.goodUserView.hide()
            mBinding.layoutSearch.tvUid.text = "ID：${item.userId}"
        }

        if (item.avatarUrl.isNotEmpty()) {
            mBinding.layoutSearch.headViewLayer.setHeadUrl(item.avatarUrl, item.avatarStrokeIconUrl)
        } else {
            // Without an avatar URL, the default head is picked by sex, which the earlier check
            // guarantees is non-empty.
            mBinding.layoutSearch.headViewLayer.setDefaultHead(AvatarHelper.defaultAvatar(item.sex), item.avatarStrokeIconUrl)
        }

        // Each known room type sets its badge background and label. Any other type gives an empty
        // label, and the check below then hides the badge.
        val roomTypeName = when (item.roomType) {
            "SEVENFRIEND" -> {
                mBinding.layoutSearch.containerRoomType.setBackgroundResource(R.drawable.shape_gradient_fd6ecb_f94681_round_9)
                "交友中"
            }
            "SEVENANGEL" -> {
                mBinding.layoutSearch.containerRoomType.setBackgroundResource(R.drawable.shape_gradient_fece8e_fd8328_round_9)
                "天使中"
            }
            "HALL" -> {
                mBinding.layoutSearch.containerRoomType.setBackgroundResource(R.drawable.shape_gradient_fc6ef4_c74dfa_round_9)
                "聚会中"
            }
            "TRAIN" -> {
                mBinding.layoutSearch.containerRoomType.setBackgroundResource(R.drawable.shape_gradient_38a3fc_2cd3fd_round_9)
                "培训中"
            }
            "EXCLUSIVE" -> {
                mBinding.layoutSearch.containerRoomType.setBackgroundResource(R.drawable.shape_gradient_feda62_fc50ad_round_9)
                "专属中"
            }
            else -> ""
        }
        mBinding.layoutSearch.mTVRoomTitle.text = roomTypeName
        // The badge shows only for a LIVING user in a known room type. Otherwise it is hidden and
        // the icon is cleared with resource 0, so an icon from an earlier result does not linger.
        if (item.livingStatus == "LIVING") {
            if (roomTypeName.isNotEmpty()) {
                mBinding.layoutSearch.containerRoomType.show()
                ImageLoader.with(this).load(R.drawable.living_white).into(mBinding.layoutSearch.mIVTypeIcon)
            } else {
                mBinding.layoutSearch.containerRoomType.hide()
                mBinding.layoutSearch.mIVTypeIcon.setImageResource(0)
            }
        } else {
            mBinding.layoutSearch.containerRoomType.hide()
            mBinding.layoutSearch.mIVTypeIcon.setImageResource(0)
        }
    }

    private fun searchById() {
        val id = EditTextUtils.text(mBinding.etSearch)
        // Empty or null text shows a prompt toast and sends no request.
        if (id.isNullOrEmpty()) {
            ToastUtils.show(getString(R.string.text_input_search_id))
            return
        }
        KeyboardUtils.hideSoftInput(this)
        // The result returns through searchedUser, which is observed in initData.
        viewModel.searchUser(id)
    }

    private fun enterRoom(time: String) {
        // Does nothing when no room detail has loaded yet. The time argument is passed to
        // guestApplyJoinRoom unchanged.
        currentRoomInfo?.let { room -> viewModel.guestApplyJoinRoom(AppUserState.userId(), time, room.roomName) }
    }

    private fun showExclusiveRoomTip() {
        val builder = AlertDialog.Builder(this)
        builder.setLayout(R.layout.dialog_exclusive_room_enter_tip)
        builder.setConfirmListener(R.id.tvOk) { _, dialog ->
            dialog.dismiss()
            // Users whose kind is "2" join at once. Everyone else first loads the rose balance,
            // and the roseBalance observer turns that result into either a join or a recharge
            // prompt.
            if (AppUserState.kind() == "2") {
                enterRoom("2")
            } else {
                viewModel.loadRoseBalance(currentRoomInfo!!.roomId)
            }
        }
        val dialog = builder.build()
        val tvContent = dialog.getView<TextView>(R.id.tvPayContent)
        // Uses the same kind check as the confirm action, so the text shown matches what
        // confirming will do.
        if (AppUserState.kind() == "2") {
            tvContent.text = "免费聚会"
            tvContent.setTextColor(resources.getColor(R.color.color_333333))
        } else {
            tvContent.text = "上麦后消耗20玫瑰/分钟"
            tvContent.setTextColor(resources.getColor(R.color.color_999999))
        }
        dialog.show()
    }

    /**
     * Confirming joins straight away with no balance check, unlike the exclusive-room path.
     */
    private fun showTrainApplyDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setLayout(R.layout.dialog_train_apply_enter_room)
        builder.setConfirmListener(R.id.tvOk) { _, dialog ->
            enterRoom("404")
            dialog.dismiss()
        }
        builder.build().show()
    }
}
