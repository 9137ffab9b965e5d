/*
 * newInstance stores the receiver as JSON in the fragment arguments, and onCreateView decodes it
 * and builds the whole panel in code. onViewCreated shows the cached gift list at once, then
 * fetches a fresh list and the rose balance in one coroutine. Tapping a row records it in selected
 * and highlights only that row. send needs a selection and passes the gift, the receiver and the
 * last loaded balance to the host activity before dismissing.
 */
package com.pelviza.live.blinddate.helper.gift

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import kotlinx.coroutines.launch
import unnamed.ApiProvider
import unnamed.GiftEffectManager
import unnamed.SeatApi
import unnamed.UserApi

/**
 * 礼物面板: the gift list and our rose balance; pick a gift and send it to the user the panel was
 * opened for. Sending goes to the host page (OnSendGiftListener), which asks the server.
 */
class GiftDialogFragment : DialogFragment() {

    /**
     * The host activity implements this; from this panel sendFreeType is always "NOTFREE", and
     * roseBalance is whatever balance had loaded, possibly empty.
     */
    interface OnSendGiftListener {
        fun onSendGift(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?, roseBalance: String)
    }

    /**
     * Decoded from the arguments in onCreateView; when it is null the title reads just "送给 " and
     * null is passed on to the listener.
     */
    private var receiver: ShortUserInfo? = null
    private var selected: GiftItemBean? = null
    /**
     * Stays empty until the balance request succeeds, so a send made before then reports an empty
     * balance.
     */
    private var balance = ""
    private lateinit var giftContainer: LinearLayout
    private lateinit var tvBalance: TextView
    private lateinit var tvSend: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        receiver = Gson().fromJson(arguments?.getString(KEY_RECEIVER), ShortUserInfo::class.java)
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.parseColor("#FF1E1E2E"))
        val title = TextView(context)
        title.text = "送给 ${receiver?.nickName ?: ""}"
        title.setTextColor(Color.WHITE)
        root.addView(title)
        giftContainer = LinearLayout(context)
        giftContainer.orientation = LinearLayout.VERTICAL
        root.addView(giftContainer)
        tvBalance = TextView(context)
        tvBalance.setTextColor(Color.WHITE)
        root.addView(tvBalance)
        tvSend = TextView(context)
        tvSend.text = "赠送"
        tvSend.gravity = Gravity.CENTER
        tvSend.setTextColor(Color.WHITE)
        tvSend.setBackgroundColor(Color.parseColor("#FFFF4F8B"))
        tvSend.setPadding(24, 24, 24, 24)
        tvSend.setOnClickListener { send() }
        root.addView(tvSend)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Showing the cache first keeps the panel from being empty while the request runs; the
        // fresh list then replaces it.
        val cached = GiftEffectManager.instance.getGiftList()
        if (cached.isNotEmpty()) showGifts(cached)
        // Both requests run in one try block, so an exception from the gift list also skips the
        // balance request, and the balance line shows the failure text instead.
        lifecycleScope.launch {
            try {
                val gifts = ApiProvider.instance.create(SeatApi::class.java).giftList(mapOf())
                if (gifts.isSuccess()) {
                    // Storing the fresh list in the shared cache lets the next panel open with it
                    // straight away.
                    GiftEffectManager.instance.setGiftList(gifts.data)
                    showGifts(gifts.data)
                }
                val rose = ApiProvider.instance.create(UserApi::class.java).getRoseBalance(mapOf())
                if (rose.isSuccess()) {
                    balance = rose.data.balance
                    tvBalance.text = "余额: $balance 玫瑰"
                }
            } catch (e: Exception) {
                tvBalance.text = "礼物加载失败"
            }
        }
    }

    private fun showGifts(gifts: List<GiftItemBean>) {
        // Clearing first stops rows from doubling when the cached list and then the fresh list are
        // both shown.
        giftContainer.removeAllViews()
        for (gift in gifts) {
            val row = TextView(requireContext())
            row.text = "${gift.giftName}  ${gift.giftPrice}玫瑰"
            row.setTextColor(Color.WHITE)
            row.setPadding(16, 16, 16, 16)
            row.setOnClickListener {
                selected = gift
                // Every row is reset before the tapped one is highlighted, so at most one row
                // looks selected.
                for (i in 0 until giftContainer.childCount) giftContainer.getChildAt(i).apply { isSelected = false; setBackgroundColor(Color.TRANSPARENT) }
                row.isSelected = true
                row.setBackgroundColor(Color.parseColor("#55FF4F8B"))
            }
            giftContainer.addView(row)
        }
    }

    private fun send() {
        // A tap on 赠送 does nothing until a gift row has been chosen.
        val gift = selected ?: return
        gift.giftNum = 1
        (activity as? OnSendGiftListener)?.onSendGift("NOTFREE", gift, receiver, balance)
        dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_RECEIVER = "key_gift_receiver"

        @JvmStatic
        fun newInstance(info: ShortUserInfo, fullScreen: Boolean): GiftDialogFragment = GiftDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_RECEIVER, Gson().toJson(info))
                putBoolean("key_full_screen", fullScreen)
            }
        }
    }
}
