/*
 * Shows a dialog for sending a song-request gift to one seated singer in a KTV room. newInstance
 * packs the room name, seat users and a default selected position into arguments. initData reads
 * them, fills the seat head view and starts the first gift load. loadData observes the gift view
 * model: a loaded gift fills the gift card, a finished load stops the refresh spinner, and a send
 * result is broadcast on the event bus before the dialog closes. Singer selection arrives through
 * onGuestChanged, and the send button only submits when a flagged singer and a loaded gift are
 * both present.
 */
package com.pelviza.live.blinddate.page.live.ktv.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.dialog.CommonDialogFragment
import com.pelviza.live.blinddate.databinding.KtvDialogSendSongGiftBinding
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.ktv.ChooseSongItemGift
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.helper.gift.ViewModelGift
import com.pelviza.live.blinddate.widget.view.SeatSongHeadView
import com.njtonggong.ruhuo.live.R
import unnamed.ImageLoader
import unnamed.LiveEventBusHelper
import unnamed.ToastUtils
import unnamed.ViewUtils

class SongGiftSendDialog : CommonDialogFragment<KtvDialogSendSongGiftBinding, ViewModelGift>(),
    SeatSongHeadView.OnGuestChangeListener {

    /**
     * Set only from onGuestChanged, and only to a user whose customKtvSelect is true; the send
     * button checks that flag again before sending.
     */
    private var selectedUserInfo: ShortUserInfo? = null
    /**
     * Filled by onGiftLoaded; while it is null, pressing send shows an error toast and dismisses
     * the dialog.
     */
    private var chooseSongItemGift: ChooseSongItemGift? = null

    private var roomName = ""

    private var seatUserList = arrayListOf<ShortUserInfo>()
    /**
     * Position string handed to the seat head view so it can preselect a seat; "-1" is the
     * fallback when the argument is absent.
     */
    private var defaultSelectTargetPosition = "-1"

    /**
     * Bound to the main looper so the delayed syncClickItem runs on the UI thread; its
     * handleMessage ignores messages, and here it is used only to post runnables.
     */
    private val handler: Handler = MessageHandler(Looper.getMainLooper())

    private class MessageHandler(mainLooper: Looper) : Handler(mainLooper) {
        override fun handleMessage(msg: Message) {}
    }

    companion object {
        /**
         * initData reads these arguments back under the same keys, so the keys must stay in step
         * there; the seat list is stored as a Serializable.
         */
        fun newInstance(
            roomName: String,
            seatUserInfoList: ArrayList<ShortUserInfo>,
            selectPosition: String
        ): SongGiftSendDialog {
            val args = Bundle()
            args.putString("key_room_name", roomName)
            args.putString("key_default_select_target_position", selectPosition)
            args.putSerializable("key_seat_user_list", seatUserInfoList)
            val fragment = SongGiftSendDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initWindow() {
        applyWindowStyle()
    }

    override fun initView() {
        binding?.apply {
            refreshLayout.setOnRefreshListener {
                reloadGift()
            }
            ViewUtils.click(ivBack) {
                this@SongGiftSendDialog.dismiss()
            }

            // Opens the play list dialog for the same room as a child fragment of this dialog.
            ViewUtils.click(containerSongList) {
                SongPlayListDialog.newInstance(roomName)
                    .show(childFragmentManager, "SongPlayPlanDialog")

            }

            ViewUtils.click(ivSend) {
                // The current selection must still carry customKtvSelect; the gift is then sent
                // with a count of one.
                if (selectedUserInfo?.customKtvSelect == true) {
                    if (chooseSongItemGift != null) {
                        val gift = chooseSongItemGift!!
                        val giftItemBean = GiftItemBean(
                            gift.giftIcon,
                            gift.giftId.toInt(),
                            gift.giftName,
                            gift.giftPrice.toInt(),
                            giftEffects = gift.giftEffects,
                            giftPlayType = gift.giftPlayType,
                            giftNum = 1
                        )
                        // The outcome comes back through sendResultLiveData and is handled by
                        // onSendResult.
                        model?.sendGift(giftItemBean, selectedUserInfo!!, roomName)
                    } else {
                        ToastUtils.show(getString(R.string.data_error_please_retry_open))
                        dismiss()
                    }
                } else {
                    ToastUtils.show(getString(R.string.text_please_select_singer))
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): KtvDialogSendSongGiftBinding {
        return KtvDialogSendSongGiftBinding.inflate(inflater)
    }

    override fun createViewModel(): ViewModelGift {
        return ViewModelProvider(this)[ViewModelGift::class.java]
    }

    override fun initData() {
        setLoading(false)
        seatUserList.clear()
        val data = arguments
        if (data == null) {
            ToastUtils.show("参数异常")
            return
        }
        roomName = data.getString("key_room_name").orEmpty()
        defaultSelectTargetPosition =
            data.getString("key_default_select_target_position", "-1")
        seatUserList = data.getSerializable("key_seat_user_list") as ArrayList<ShortUserInfo>
        // On either failure the dialog stays open with only a toast, so no selection listener is
        // set and no gift load starts.
        if (roomName.isNullOrEmpty() || seatUserList.isEmpty()) {
            ToastUtils.show("参数异常")
            return
        }
        binding.seatSongHeadView.setOnSelectGuestChangeListener(this)

        // The head view is reset before the new list is applied, and the default position is
        // passed along so a seat can start selected.
        binding.seatSongHeadView.reset()

        binding.seatSongHeadView.setData(seatUserList, SeatSongHeadView.PageType.SEND, defaultSelectTargetPosition)

        //开始第一次加载礼物列表
        binding.refreshLayout.post {
            // Posted to the view's queue rather than run inline: the spinner is switched on and
            // the first load starts, and later loads come from pull-to-refresh.
            binding.refreshLayout.isRefreshing = true
            reloadGift()
        }
    }

    override fun loadData() {
        val giftViewModel = model ?: return
        // Each observer is tied to this fragment's lifecycle, so updates stop once the fragment is
        // destroyed.
        giftViewModel.selectedGiftLiveData().observe(this) {
            onGiftLoaded(it)
        }
        giftViewModel.sendResultLiveData().observe(this) {
            onSendResult(it)
        }
        giftViewModel.loadFinishLiveData().observe(this) {
            onLoadingFinished()
        }
    }

    /**
     * Stores the gift for the send button and stops the spinner; the price label is the price
     * string with a unit suffix appended, and the count shows how many songs have already been
     * chosen.
     */
    private fun onGiftLoaded(selectedGift: ChooseSongItemGift) {
        chooseSongItemGift = selectedGift
        binding?.apply {
            refreshLayout.isRefreshing = false
            ImageLoader.with(mContext).load(selectedGift.giftIcon).into(ivGiftIcon)
            tvGiftName.text = selectedGift.giftName
            tvGiftPrice.text = selectedGift.giftPrice + "玫瑰"
            tvSongCount.text = "已点歌单${selectedGift.hadChooseSongNum}"
        }
    }

    private fun onLoadingFinished() {
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Posts the packet under KEY_SONG_GIFT_SEND_RESULT for listeners outside this dialog, then
     * closes it.
     */
    private fun onSendResult(result: SendGiftPacket) {
        ToastUtils.show("点歌成功")
        //发送点歌成功事件消息到上层
        LiveEventBusHelper.get("KEY_SONG_GIFT_SEND_RESULT").post(result)
        dismiss()
    }

    /**
     * A null selection, or one without the flag, is ignored, so the previous selection stays in
     * place.
     */
    override fun onGuestChanged(beanSelect: ShortUserInfo?) {
        if ((beanSelect?.customKtvSelect == true)) {
            selectedUserInfo = beanSelect
        }
        if (beanSelect?.customKtvSelect == true) {
            // The cross-seat sync runs 150 ms later on the main handler instead of inside the
            // callback.
            handler.postDelayed({ syncClickItem(beanSelect) }, 150)
        }
    }

    private fun syncClickItem(beanSelect: ShortUserInfo?) {
        for (info in seatUserList) {
            // A seat keeps its flag if it matches the selection by position or by user id; only
            // seats that differ in both are cleared. For a selection at position "2" with user 7,
            // a seat at "3" that also has user 7 stays flagged.
            if (info.position != beanSelect?.position && info.userId != beanSelect?.userId) {
                info.customKtvSelect = false
            }
        }
        binding?.seatSongHeadView?.refreshData(seatUserList)
    }

    override fun onRestoreState(state: Bundle?) {
    }


    /**
     * Results arrive through the observers registered in loadData.
     */
    private fun reloadGift() {
        model?.loadSongGifts(roomName)
    }

}
