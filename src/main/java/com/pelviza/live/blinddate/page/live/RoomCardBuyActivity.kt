/*
 * Lets the user pay for a room card with Alipay or WeChat Pay. Launcher.start passes the card id,
 * room type, name and price as extras, and initObserver reads and checks them, then preselects
 * Alipay. The pay button asks ViewModelWallet to create an order, and the observers in initData
 * hand the returned order to either the WeChat wrapper or AliPayManager. Both payment paths toast
 * the result and record an analytics event with room type, card name, sex and pay type. On
 * success, both post a bus event and close the screen.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.databinding.ActivityRoomCardBuyBinding
import com.pelviza.live.blinddate.entity.wallet.WecChatPayOrderData
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import java.text.DecimalFormat
import unnamed.ActivityNavigator
import unnamed.AliPayManager
import unnamed.LiveEventBusHelper
import unnamed.PayResultListener
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.AppUserState as UserManager
import unnamed.ViewUtils
import unnamed.WechatPay
import com.gyf.immersionbar.ImmersionBar

class RoomCardBuyActivity :
    CommonActivity<ActivityRoomCardBuyBinding, ViewModelWallet>(RoomCardBuyInflater) {

    companion object Launcher {
        private const val RESULT_CODE = 2
        fun start(
            activity: Activity,
            roomCardId: Int,
            liveRoomType: String,
            roomCardName: String,
            cardPrice: String,
        ) {
            // The bundle keys must match those read in initObserver, and RESULT_CODE goes to
            // startForResult with them.
            val bundle = Bundle()
            bundle.putInt("key_room_card_id", roomCardId)
            bundle.putString("key_live_room_type", liveRoomType)
            bundle.putString("key_live_room_card_name", roomCardName)
            bundle.putString("key_card_price", cardPrice)
            ActivityNavigator.startForResult(
                activity,
                RoomCardBuyActivity::class.java,
                bundle,
                RESULT_CODE
            )
        }
    }

    /**
     * Assigned in initObserver; initView sets its listener and the Alipay observer in initData
     * calls pay on it.
     */
    private lateinit var mAliPayManager: AliPayManager

    private var roomCardId = 0
    /**
     * Parsed from the price extra and used only for display.
     */
    private var price = 0f
    /**
     * Set by the select methods and set again from the row selection on each pay click.
     */
    private var payType = ""
    private var roomType = ""
    private var roomCardName = ""
    /**
     * Never changed in this file, so every order is sent with it empty.
     */
    private var extraParam = ""

    private val df = DecimalFormat("#0.00")

    override fun createViewModel(): ViewModelWallet {
        return ViewModelProvider(this)[ViewModelWallet::class.java]
    }

    /**
     * Reads the two rows' selected flags: if neither or both are selected, it returns an empty
     * string; otherwise it returns the selected row's type. The select methods always leave
     * exactly one flag set, so the empty result only occurs if neither has run.
     */
    private fun getSelectedPayType(): String {
        return if (!mBinding.llAlipay.isSelected && !mBinding.llWxPay.isSelected) {
            ""
        } else if (mBinding.llAlipay.isSelected && mBinding.llWxPay.isSelected) {
            ""
        } else {
            if (mBinding.llAlipay.isSelected) {
                "ALIPAY"
            } else {
                "WECHATPAY"
            }
        }
    }

    /**
     * Selecting one method clears the other and swaps the check icons.
     */
    private fun selectAlipay() {
        mBinding.llAlipay.isSelected = true
        mBinding.llWxPay.isSelected = false
        payType = "ALIPAY"
        mBinding.ivAlipayCheck.setImageResource(R.drawable.btn_select_buy_room)
        mBinding.ivWxPayCheck.setImageResource(R.drawable.btn_unselect_buy_room)
    }

    private fun selectWechatPay() {
        mBinding.llAlipay.isSelected = false
        mBinding.llWxPay.isSelected = true
        payType = "WECHATPAY"
        mBinding.ivAlipayCheck.setImageResource(R.drawable.btn_unselect_buy_room)
        mBinding.ivWxPayCheck.setImageResource(R.drawable.btn_select_buy_room)
    }


    /**
     * Transparent status bar with non-dark text and a white navigation bar.
     */
    override fun configureImmersionBar(immersionBar: ImmersionBar): ImmersionBar {
        immersionBar.apply {
            statusBarColor(R.color.transparent)
            statusBarDarkFont(false, 0.2f)
            navigationBarColor(R.color.white)
        }
        return immersionBar
    }

    override fun initView() {
        ViewUtils.onClick(mBinding.ivFinish) { finishWithAnimation(4) }


        ViewUtils.onClick(mBinding.llAlipay) {
            selectAlipay()
        }
        ViewUtils.onClick(mBinding.llWxPay) {
            selectWechatPay()
        }

        ViewUtils.onClick(mBinding.tvPay) {
            payType = getSelectedPayType()
            // With no valid selection, the user gets a prompt and no order is created.
            if (payType.isEmpty()) {
                ToastUtils.show(getString(R.string.text_select_pay_type))
                return@onClick
            }
            // Both types send the same order request with product type "ROOMCARD". Nothing is paid
            // here: the created order arrives through the observers registered in initData.
            when (payType) {
                "ALIPAY" -> {
                    model.createPayOrder(
                        payType,
                        "ROOMCARD",
                        roomCardId,
                        roomType,
                        extraParam
                    )
                }
                "WECHATPAY" -> {
                    model.createPayOrder(
                        payType,
                        "ROOMCARD",
                        roomCardId,
                        roomType,
                        extraParam
                    )
                }
                else -> {
                    ToastUtils.show(getString(R.string.text_select_pay_type))
                }
            }
        }
        // mAliPayManager is lateinit and is assigned in initObserver, ahead of its parameter check.
        mAliPayManager.setOnAliPaySuccessListener(object : AliPayManager.Listener {
            // A failed Alipay payment leaves the screen open and logs the failure.
            override fun onFail() {
                ToastUtils.show(getString(R.string.text_pay_result_fail))
                val map = HashMap<String, Any>()
                val date = TimeUtils.getFjStaticTime()
                map["fjTime"] = date
                map["roomTypeEnum"] = roomType
                map["roomCardName"] = roomCardName
                map["sex"] = UserManager.getSex()
                map["payType"] = "ALIPAY"
                map["payResult"] = getString(R.string.text_pay_result_fail)
                MobclickAgent.onEventObject(
                    this@RoomCardBuyActivity,
                    "event_buyRoomCardResult",
                    map
                )
            }

            // Posts the purchase-result event for other screens and then finishes. The analytics
            // event below is still sent, because finish only schedules closing.
            override fun onSuccess() {
                LiveEventBusHelper.get("key_buy_live_card_result")
                    .post("key_buy_live_card_result")
                ToastUtils.show(getString(R.string.text_pay_result_success))
                finish()
                val map = HashMap<String, Any>()
                val date = TimeUtils.getFjStaticTime()
                map["fjTime"] = date
                map["roomTypeEnum"] = roomType
                map["roomCardName"] = roomCardName
                map["sex"] = UserManager.getSex()
                map["payType"] = "ALIPAY"
                map["payResult"] = getString(R.string.text_pay_result_success)
                MobclickAgent.onEventObject(
                    this@RoomCardBuyActivity,
                    "event_buyRoomCardResult",
                    map
                )
            }
        })
    }

    /**
     * The WeChat observer ignores any order whose customPayType is not WECHATPAY.
     */
    override fun initData() {

        //创建支付订单成功
        model.wechatPayOrderData().observe(this@RoomCardBuyActivity
        ) { weChatOrderData: WecChatPayOrderData ->
            if (weChatOrderData.customPayType == "WECHATPAY") {
                // One map is built per order and shared by all three callbacks, and each callback
                // sets payResult before sending it.
                val map = HashMap<String, Any>()
                val date = TimeUtils.getFjStaticTime()
                map["fjTime"] = date
                map["roomTypeEnum"] = roomType
                map["roomCardName"] = roomCardName
                map["sex"] = UserManager.getSex()
                map["payType"] = "WECHATPAY"
                // Passes the order's partner, prepay, package, nonce, timestamp and sign fields
                // unchanged; the outcome comes back through the listener.
                WechatPay.getInstance().pay(
                    this@RoomCardBuyActivity,
                    "YOUR_WECHAT_APP_ID",
                    weChatOrderData.partnerId,
                    weChatOrderData.prepayId,
                    weChatOrderData.packageValue,
                    weChatOrderData.nonceStr,
                    weChatOrderData.timeStamp,
                    weChatOrderData.sign,
                    object : PayResultListener {
                        override fun onSuccess(data: Map<String, String>) {
                            LiveEventBusHelper.get("key_buy_live_card_result")
                                .post("key_buy_live_card_result")
                            ToastUtils.show(getString(R.string.text_pay_result_success))
                            map["payResult"] = getString(R.string.text_pay_result_success)
                            MobclickAgent.onEventObject(
                                this@RoomCardBuyActivity,
                                "event_buyRoomCardResult",
                                map
                            )
                            // Unlike the Alipay path, here the analytics event is sent before the
                            // screen closes.
                            finish()
                        }

                        // Cancel and error only toast and log, leaving the screen open for another
                        // attempt.
                        override fun onCancel() {
                            ToastUtils.show(getString(R.string.text_pay_result_cancel))
                            map["payResult"] = getString(R.string.text_pay_result_cancel)
                            MobclickAgent.onEventObject(
                                this@RoomCardBuyActivity,
                                "event_buyRoomCardResult",
                                map
                            )
                        }

                        override fun onError() {
                            ToastUtils.show(getString(R.string.text_pay_result_fail))
                            map["payResult"] = getString(R.string.text_pay_result_fail)
                            MobclickAgent.onEventObject(
                                this@RoomCardBuyActivity,
                                "event_buyRoomCardResult",
                                map
                            )
                        }
                    })
            }
        }

        //支付宝订单信息
        model.aliPayOrderInfo().observe(this) { orderInfo ->
            if (!orderInfo.isNullOrEmpty()) {
                // Null or empty order info is ignored; otherwise AliPayManager runs the payment
                // and reports to the listener set in initView.
                mAliPayManager.pay(orderInfo)
            }
        }
    }


    override fun initObserver() {
        // A missing id (0), room type or price shows a parameter error and closes the screen.
        mAliPayManager = AliPayManager(this)
        roomCardId = intent.getIntExtra("key_room_card_id", 0)
        roomType = intent.getStringExtra("key_live_room_type") ?: ""
        roomCardName = intent.getStringExtra("key_live_room_card_name") ?: ""
        val cardPrice = intent.getStringExtra("key_card_price") ?: ""
        if (roomCardId == 0 || roomType.isEmpty() || cardPrice.isEmpty()) {
            ToastUtils.show(getString(R.string.param_error))
            finish()
            return
        }
        // Parsed only after the check, so an empty price never reaches toFloat.
        price = cardPrice.toFloat()
        // Alipay stays the chosen method until the user taps the WeChat Pay row.
        selectAlipay()
        // The Float's string form is shown, so a price extra of "30" displays as ¥30.0.
        mBinding.tvPrice.text = "¥${price}"

    }
}
