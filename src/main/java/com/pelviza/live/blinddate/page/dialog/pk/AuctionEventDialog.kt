/*
 * Shows a non-cancelable auction card for a GoldPKData passed in through the fragment arguments.
 * newInstance stores the data under one bundle key, and initData reads it back and dismisses when
 * it is missing. A pkStatus of "1" fills the begin layout. A status of "2" ranks senderPkData with
 * AmountComparator and shows success only when the top amount reaches auctionStartingPrice, and
 * the fail layout otherwise. Any other status leaves the inflated layout untouched. Once data is
 * present, a countdown starts whose subscription goes to addDisposable and whose tick below 1
 * dismisses the dialog; both buttons dismiss it at once.
 */
package com.pelviza.live.blinddate.page.dialog.pk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.pelviza.live.blinddate.base.dialog.CommonDialogFragment
import com.pelviza.live.blinddate.databinding.DialogAuctionBeginBinding
import com.pelviza.live.blinddate.entity.GoldPKData
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import com.njtonggong.ruhuo.live.R

import unnamed.FormatUtils
import unnamed.LogUtils
import unnamed.RxTimer
import unnamed.goneGone
import unnamed.singleClicks
import unnamed.singleVisible
import io.reactivex.disposables.Disposable

class AuctionEventDialog: CommonDialogFragment<DialogAuctionBeginBinding, ViewModelLiveBase>() {

    /**
     * Set only in initData from the arguments; nullable because the parcelable may be absent.
     */
    private var pkData: GoldPKData? = null
    /**
     * Reused across renders; holds the auctioned user's avatar and then the winner's, in that
     * order, for the multi-head view.
     */
    private var avatarUrls = arrayListOf<String>()

    companion object Factory {
        private val STATUS_BEGIN = "1"
        private val STATUS_END = "2"
        fun newInstance(goldPKData: GoldPKData) : AuctionEventDialog {
            val dialog = AuctionEventDialog()
            val bundle = Bundle()
            // This key must match the one read in initData, or the dialog dismisses itself for
            // lack of data.
            bundle.putParcelable("key_gold_pk_data", goldPKData)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * With cancel disabled, the dialog closes only through its buttons, the countdown, or initData
     * when data is missing.
     */
    override fun isDialogCancelable(): Boolean = false

    override fun initDialog() {
        super.initDialog()
    }

    override fun initView() {
        mBinding?.let {
            it.tvOk.singleClicks {
                dismiss()
            }
            it.tvKnow.singleClicks {
                dismiss()
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogAuctionBeginBinding {
        return DialogAuctionBeginBinding.inflate(inflater)
    }

    override fun createViewModel(): ViewModelLiveBase {
        return ViewModelProvider(this)[ViewModelLiveBase::class.java]
    }

    /**
     * The Disposable returned by subscribe is not kept; the subscription is captured through
     * doOnSubscribe instead, hence the suppression.
     */
    @SuppressLint("CheckResult")
    override fun initData() {
        super.initData()
        val pkData = arguments
        if (pkData == null) {
            dismiss()
        } else {
            this.pkData = pkData.getParcelable("key_gold_pk_data")
            if (this.pkData == null) {
                dismiss()
                return
            }
            // pkData is a mutable property, so Kotlin cannot smart-cast it after the null check,
            // and !! is used.
            val isBegin = this.pkData!!.pkStatus == STATUS_BEGIN
            if (isBegin) {
                this.pkData.also {
                    showAuctionBegin(it)
                }
            } else {
                if (this.pkData!!.pkStatus == STATUS_END) {
                    this.pkData.also {
                        if (it == null) {
                            return@also
                        }

                        // An empty bid list counts as a failed auction and also keeps
                        // senderPkData[0] below from going out of range.
                        if (it.senderPkData.isEmpty()) {
                            showAuctionFail(it)
                            return@also
                        }

                        // sortedWith returns a new list with the highest amount first; the sort is
                        // stable, so among equal amounts the earlier bid stays ahead.
                        val senderPkData =
                            it.senderPkData.sortedWith(AmountComparator())

                        val auctionSuccessItem = senderPkData[0]

                        // For example, with a starting price of 100, a top amount of 100 succeeds
                        // while 99 falls through to the fail layout.
                        if (auctionSuccessItem.amount >= it.auctionStartingPrice) {

                            // Cleared first so that a second pass through initData does not leave
                            // older URLs ahead of the new pair.
                            avatarUrls.clear()

                            mBinding.ivTitle.setImageResource(R.drawable.text_title_auction_success)
                            mBinding.containerOuter.setBackgroundResource(R.drawable.shape_gradient_ff8d36_fec160_fee9cc_round_18)
                            mBinding.containerInner.setBackgroundResource(R.drawable.shape_gradient_fee9cb_white_round_15)
                            mBinding.ivLeft.setImageResource(R.drawable.left_695)
                            mBinding.ivRight.setImageResource(R.drawable.right_695)
                            mBinding.ivSuccessBg.singleVisible()
                            mBinding.containerSingleHead.goneGone()
                            mBinding.containerMultiHead.singleVisible()
                            mBinding.tvCongratulation.text = FormatUtils.format(
                                getString(R.string.text_holder_auction_congratulation),
                                auctionSuccessItem.nickName
                            )

                            avatarUrls.add(it.auctionedUserAvatarUrl)
                            avatarUrls.add(auctionSuccessItem.avatarUrl)
                            mBinding.ivMultiHead.setAvatars(avatarUrls)
                            mBinding.containerAuctionContent.singleVisible()
                            mBinding.tvOk.singleVisible()
                            mBinding.tvAuctionFail.goneGone()
                            mBinding.tvKnow.goneGone()
                            mBinding.tvAuctionRelation.text = it.auctionRelation
                            mBinding.tvAuctionDuration.text = "${it.auctionDuration}天"
                            mBinding.tvPriceLabel.text = "成交价："
                            // The success view shows the winning amount here, whereas
                            // showAuctionBegin puts the starting price in the same field.
                            mBinding.tvPrice.text = auctionSuccessItem.amount.toString()
                        } else {
                            showAuctionFail(it)
                        }
                    }
                }
            }

            // Reached for every status, including ones matching neither constant, so each such
            // dialog gets the same countdown.
            RxTimer.countdown(6).doOnSubscribe {
                onCountdownStart(it)
            }.subscribe({
                onCountdownTick(it)
            },{
                onCountdownError(it)
            })

        }
    }

    /**
     * Switches to the fail palette and a single avatar with the auctioned user's nickname. It
     * hides the auction details and shows the fail text with tvKnow.
     */
    private fun showAuctionFail(goldPKData: GoldPKData) {
        mBinding.ivTitle.setImageResource(R.drawable.text_title_auction_fail)
        mBinding.containerOuter.setBackgroundResource(R.drawable.shape_gradient_37637e_86b4cc_eaf6ff_round_18)
        mBinding.containerInner.setBackgroundResource(R.drawable.shape_gradient_eaf6ff_white_round_15)
        mBinding.ivLeft.setImageResource(R.drawable.fail_left_695)
        mBinding.ivRight.setImageResource(R.drawable.fail_right_695)
        mBinding.tvKnow.setBackgroundResource(R.drawable.shape_gradient_8bb8cf_38647f)
        mBinding.ivSuccessBg.goneGone()
        mBinding.containerSingleHead.singleVisible()
        mBinding.containerMultiHead.goneGone()
        mBinding.ivSingleHead.setHeadUrl(goldPKData.auctionedUserAvatarUrl)
        mBinding.tvNickName.text = goldPKData.auctionedUserNickName
        mBinding.containerAuctionContent.goneGone()
        mBinding.tvAuctionFail.singleVisible()
        mBinding.tvKnow.singleVisible()
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
    }

    override fun loadData() {
    }

    private fun onCountdownStart(it: Disposable) {
        // Hands the countdown subscription to addDisposable, the only place it is kept, since the
        // result of subscribe is discarded.
        addDisposable(it)
    }

    private fun onCountdownTick(it: Long) {
        // Ticks of 1 or more are ignored; the first value below 1 dismisses the dialog.
        if (it < 1L) {
            dismiss()
        }
    }

    private fun onCountdownError(it: Throwable) {
        LogUtils.logError(logTag, it)
    }

    /**
     * Nullable because initData passes pkData through also; a null value leaves the layout as
     * inflated.
     */
    private fun showAuctionBegin(pkData: GoldPKData?) {
        if (pkData == null) {
            return
        }

        mBinding.ivTitle.setImageResource(R.drawable.text_title_auction_begin) // 拍卖开始标题
        mBinding.ivSuccessBg.goneGone()
        mBinding.containerSingleHead.singleVisible()
        mBinding.containerMultiHead.goneGone()
        mBinding.tvNickName.text = pkData.auctionedUserNickName // 拍卖者昵称
        // An empty avatar URL falls back to the default avatar drawable instead of loading
        // nothing.
        if (pkData.auctionedUserAvatarUrl.isNotEmpty()) { // 拍卖者头像
            mBinding.ivSingleHead.setHeadUrl(pkData.auctionedUserAvatarUrl)
        } else {
            mBinding.ivSingleHead.setHeadUrl(R.drawable.avatar_default)
        }
        mBinding.containerAuctionContent.singleVisible()
        mBinding.tvOk.singleVisible()
        mBinding.tvAuctionFail.goneGone()
        mBinding.tvKnow.goneGone()
        mBinding.tvAuctionRelation.text = pkData.auctionRelation // 拍卖标签
        mBinding.tvAuctionDuration.text = "${pkData.auctionDuration}天" // 拍卖时长
        mBinding.tvPrice.text = pkData.auctionStartingPrice.toString() // 起拍价
    }
}
