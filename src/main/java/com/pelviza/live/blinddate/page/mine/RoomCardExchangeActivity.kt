/*
 * Shows two groups of room-card exchange options, lets the user pick one option across both
 * groups, and sends that pick to ViewModelWallet for exchange. initObserver starts a forced load
 * and colours the header by user type, and the cardInfo observer rebuilds both FlowLayouts, fills
 * the free-card count and countdowns, and stores the URL that the underlined link opens. The
 * current pick lives in selectedCardId and selectedCardType: option clicks set them, and a
 * successful exchange clears them before reloading. Leaving by toolbar, back key or system back
 * always posts a LiveEventBus event first.
 */
package com.pelviza.live.blinddate.page.mine

import android.graphics.Paint
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityRoomCardExchangeBinding
import com.pelviza.live.blinddate.entity.mine.RoomCardExchangeItem
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.widget.view.FlowLayout
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator
import unnamed.AppUserState
import unnamed.DensityUtils
import unnamed.LiveEventBusHelper
import unnamed.ToastUtils
import unnamed.click
import unnamed.formatTime
import unnamed.gone
import unnamed.visible

class RoomCardExchangeActivity : CommonActivity<ActivityRoomCardExchangeBinding, ViewModelWallet>(
    ActivityRoomCardExchangeBinding::inflate
) {

    /**
     * Zero means no option is picked; the exchange button checks this together with an empty
     * selectedCardType.
     */
    private var selectedCardId: Int = 0//兑换id
    private var selectedCardType: String = ""//兑换card类型
    /**
     * Overwritten on each cardInfo emission; while it is empty, the link click does nothing.
     */
    private var activityUrl: String = "" //活动url

    override fun createViewModel(): ViewModelWallet {
        return ViewModelProvider(this).get(ViewModelWallet::class.java)
    }

    /**
     * Pull-to-refresh calls this with the default false, while the first load and the reload after
     * an exchange pass true.
     */
    fun refreshCardData(isRefresh: Boolean = false) {
        model.loadCardData(isRefresh)
    }

    /**
     * Only resets the views; callers reset selectedCardId and selectedCardType themselves.
     */
    fun clearSelection(flowLayout: FlowLayout) {
        for (i in 0 until flowLayout.childCount) {
            flowLayout.getChildAt(i).isSelected = false
        }
    }

    fun renderCardOptions(
        cardType: Int,
        flowLayout: FlowLayout,
        cards: List<RoomCardExchangeItem>?
    ) {
        // Old options are removed first so each emission rebuilds the group instead of appending
        // to it; a null or empty list leaves the group blank.
        flowLayout.removeAllViews()
        if (cards.isNullOrEmpty()) return
        for (i in cards.indices) {
            val item = cards[i]
            val options =
                layoutInflater.inflate(R.layout.item_room_card_exchange_options, flowLayout, false)
            options.findViewById<TextView>(R.id.tvTime).text = item.cardName
            options.findViewById<TextView>(R.id.tvPrice).text = "${item.freeCardNum}张上麦卡"
            // Each option is a fixed 100 by 63 dp box with a 5 dp top margin; every option but the
            // last gets an 8 dp right margin, so with three cards the first two get 8 dp and the
            // third gets 0.
            val layoutParams = ViewGroup.MarginLayoutParams(
                DensityUtils.dpToPx(100f).toInt(),
                DensityUtils.dpToPx(63f).toInt()
            )
            layoutParams.topMargin = DensityUtils.dpToPx(5f).toInt()
            if (i != cards.size - 1) {
                layoutParams.rightMargin = DensityUtils.dpToPx(8f).toInt()
            } else {
                layoutParams.rightMargin = 0
            }
            flowLayout.addView(options, layoutParams)

            // Both groups are cleared before the toggle, so at most one option is selected across
            // the three- and seven-day containers. Clearing also unselects this view, so the
            // toggle always ends selected and tapping a chosen option keeps it chosen.
            options.setOnClickListener {
                selectedCardId = 0
                selectedCardType = ""
                clearSelection(binding.flSevenContainer)
                clearSelection(binding.flThreeContainer)
                options.isSelected = !options.isSelected
                if (options.isSelected) {
                    selectedCardId = item.cardId
                    // cardType 3 gives THREEROOMCARD; any other value, including the 7 passed for
                    // the second group, gives SEVENROOMCARD.
                    selectedCardType = if (cardType == 3) {
                        "THREEROOMCARD"
                    } else {
                        "SEVENROOMCARD"
                    }
                }
            }
        }
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_live_exchange))
        builder.rightText(getString(R.string.page_sub_title_exchange_record))
        builder.rightClickListener {
            ActivityNavigator.navigate(this, RoomCardExchangeListActivity::class.java)
        }
        // Sends the toolbar back action through onBackPressed so the result event is still posted.
        builder.leftClickListener {
            onBackPressed()
        }
        return builder
    }

    override fun initView() {
        binding.refreshLayout.setOnRefreshListener { refreshCardData() }
        binding.tvExchange.click {
            // Only an option click sets these two together, so a zero id or an empty type means
            // nothing is chosen and no request is sent.
            if (selectedCardType.isEmpty() || selectedCardId == 0) {
                ToastUtils.show("请选择要兑换的选项")
                return@click
            }
            model.exchangeCard(selectedCardType, selectedCardId)
        }
        binding.tvFreeCardMore.click {
            if (activityUrl.isEmpty()) return@click
            // Appends the signed-in user's token as the userToken query parameter.
            WebViewActivity.startWithUrl(this, "$activityUrl?userToken=${AppUserState.instance.token}", "")
        }
    }

    override fun initData() {
        // Stops the refresh spinner on any refreshState emission, whatever value it carries.
        model.refreshState().observe(this) {
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.isRefreshing = false
            }
        }
        model.cardInfo().observe(this) { cards ->
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.isRefreshing = false
            }
            binding.tvFreeCardNum.text = cards.freeCardNum

            activityUrl = cards.activityUrl

            if (cards.activityUrl.isNotEmpty()) {
                binding.tvFreeCardMore.visible()
            } else {
                binding.tvFreeCardMore.gone()
            }

            // For userType "2" the three-day group is hidden in initObserver, and here it is
            // neither given a countdown nor rendered.
            if (AppUserState.instance.userType != "2") {
                if (cards.threeRoomCardLeftTime.isNotEmpty()) {
                    // The string is parsed with toLong, so a non-numeric value throws
                    // NumberFormatException; an empty string keeps the previous text.
                    binding.tvThreeLeftTime.text = (cards.threeRoomCardLeftTime.toLong()).formatTime()
                }
                renderCardOptions(3, binding.flThreeContainer, cards.threeRoomCard)
            }

            if (cards.sevenRoomCardLeftTime.isNotEmpty()) {
                binding.tvSevenLeftTime.text = (cards.sevenRoomCardLeftTime.toLong()).formatTime()
            }
            renderCardOptions(7, binding.flSevenContainer, cards.sevenRoomCard)
        }

        // Only a true result acts: the selection is cleared and a forced reload rebuilds both
        // groups, which also drops the selected view state.
        model.exchangeResult().observe(this) { success ->
            if (success) {
                ToastUtils.show("兑换成功!")
                selectedCardId = 0
                selectedCardType = ""
                refreshCardData(true)
            }
        }
    }

    override fun initObserver() {
        // Forced first load; its result reaches the cardInfo observer.
        refreshCardData(true)

        if (AppUserState.instance.userType == "2") {
            binding.topContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FF6890))
            binding.threeExchangeContainer.gone()
        } else {
            binding.topContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_367EFF))
            binding.threeExchangeContainer.visible()
        }
        // Assigning flags replaces every other paint flag with underline alone, so antialiasing is
        // turned back on right after.
        binding.tvFreeCardMore.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvFreeCardMore.paint.isAntiAlias = true
    }

    /**
     * The back key is consumed and sent through onBackPressed so the event post is not skipped.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                onBackPressed()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The key string is also the payload; listeners are notified before the activity finishes.
        LiveEventBusHelper.with("key_buy_live_card_result")
            .post("key_buy_live_card_result")
        super.onBackPressed()
    }
}
