/*
 * Holds the wallet screens' requests and results. Each public method builds a parameter map, calls
 * WalletApi or UserApi through launchRequest and posts the reply into one LiveData; list replies
 * that arrive null are posted as empty lists. Most result holders are private behind read-only
 * accessors, while five are public and mutable. Some holders are shared: walletUpdated is written
 * by loadIncomeInfo and commitBankCard, and recordListResult by both point-record loads, so an
 * observer sees whichever reply posted last.
 */
package com.pelviza.live.blinddate.page.wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.invite.InviteIncomeInfoBean
import com.pelviza.live.blinddate.entity.invite.ShareMiniInfo
import com.pelviza.live.blinddate.entity.mine.CoinIncomeBean
import com.pelviza.live.blinddate.entity.mine.CoinListItem
import com.pelviza.live.blinddate.entity.mine.IntegralExchangePrizeResult
import com.pelviza.live.blinddate.entity.mine.IntegralExchangeRecordItem
import com.pelviza.live.blinddate.entity.mine.IntegralExchangeRuleBean
import com.pelviza.live.blinddate.entity.mine.IntegralTaskItem
import com.pelviza.live.blinddate.entity.upload.UploadFileBean
import com.pelviza.live.blinddate.entity.upload.UploadFileResult
import com.pelviza.live.blinddate.entity.wallet.RoomCardExchangeBean
import com.pelviza.live.blinddate.entity.wallet.RoomCardExchangeRecordItem
import com.pelviza.live.blinddate.entity.wallet.RosePackageItem
import com.pelviza.live.blinddate.entity.wallet.UserIDCardData
import com.pelviza.live.blinddate.entity.wallet.WecChatPayOrderData
import unnamed.ApiProvider
import unnamed.UserApi
import unnamed.WalletApi

/**
 * The wallet: invite income, gold coins and their withdrawal, room-card exchange, the ID card,
 * points (exchange, records, tasks), the rose balance and packages, and pay orders. Every request
 * ends with loadFinished, which the screens read under their own names (loadingFinished,
 * refreshState, requestCompleted).
 */
class ViewModelWallet : BaseViewModel() {

    /**
     * Both API instances come from the shared ApiProvider and are kept for the life of this view
     * model.
     */
    private val walletApi = ApiProvider.getInstance().create(WalletApi::class.java)
    private val userApi = ApiProvider.getInstance().create(UserApi::class.java)

    /**
     * Receives false from loadIncomeInfo's trailing block and true from commitBankCard's result
     * block, so the value alone does not say which call produced it.
     */
    val walletUpdated = MutableLiveData<Boolean>()
    val incomeInfo = MutableLiveData<InviteIncomeInfoBean>()
    val integralTaskList = MutableLiveData<List<IntegralTaskItem>>()
    val roseBalance = MutableLiveData<RoseBalance>()
    val rosePackages = MutableLiveData<List<RosePackageItem>>()
    /**
     * From here on every holder is private, and screens observe it through the matching accessor
     * below.
     */
    private val cardInfo = MutableLiveData<RoomCardExchangeBean>()
    private val exchangeResult = MutableLiveData<Boolean>()
    private val recordList = MutableLiveData<List<RoomCardExchangeRecordItem>>()
    private val userIdCardData = MutableLiveData<UserIDCardData>()
    private val uploadFileResult = MutableLiveData<UploadFileResult>()
    private val submitIdCardResult = MutableLiveData<Boolean>()
    private val coinIncome = MutableLiveData<CoinIncomeBean>()
    private val withdrawSuccess = MutableLiveData<Boolean>()
    private val coinList = MutableLiveData<List<CoinListItem>>()
    private val exchangeRuleResult = MutableLiveData<IntegralExchangeRuleBean>()
    private val exchangePrizeResult = MutableLiveData<IntegralExchangePrizeResult>()
    private val shareMiniInfoResult = MutableLiveData<ShareMiniInfo?>()
    private val recordListResult = MutableLiveData<List<IntegralExchangeRecordItem>>()
    private val wechatPayOrderData = MutableLiveData<WecChatPayOrderData>()
    private val aliPayOrderInfo = MutableLiveData<String>()

    /**
     * Three names for the same loadFinished, so observing any of them reports the end of every
     * request.
     */
    fun loadingFinished(): LiveData<Boolean> = loadFinished
    fun refreshState(): LiveData<Boolean> = loadFinished
    fun requestCompleted(): LiveData<Boolean> = loadFinished
    fun cardInfo(): LiveData<RoomCardExchangeBean> = cardInfo
    fun exchangeResult(): LiveData<Boolean> = exchangeResult
    fun recordList(): LiveData<List<RoomCardExchangeRecordItem>> = recordList
    fun getUserIdCardData(): LiveData<UserIDCardData> = userIdCardData
    fun getUploadFileResult(): LiveData<UploadFileResult> = uploadFileResult
    fun getSubmitIdCardResult(): LiveData<Boolean> = submitIdCardResult
    fun coinIncome(): LiveData<CoinIncomeBean> = coinIncome
    fun withdrawSuccess(): LiveData<Boolean> = withdrawSuccess
    fun coinList(): LiveData<List<CoinListItem>> = coinList
    fun exchangeRuleResult(): LiveData<IntegralExchangeRuleBean> = exchangeRuleResult
    fun exchangePrizeResult(): LiveData<IntegralExchangePrizeResult> = exchangePrizeResult
    fun shareMiniInfoResult(): LiveData<ShareMiniInfo?> = shareMiniInfoResult
    fun recordListResult(): LiveData<List<IntegralExchangeRecordItem>> = recordListResult
    fun wechatPayOrderData(): LiveData<WecChatPayOrderData> = wechatPayOrderData
    fun aliPayOrderInfo(): LiveData<String> = aliPayOrderInfo

    fun loadIncomeInfo() {
        // The trailing block posts false to walletUpdated; incomeInfo itself keeps its last value.
        launchRequest({ walletApi.inviteIncomeInfo(HashMap()) }, { bean: InviteIncomeInfoBean ->
            incomeInfo.postValue(bean)
        }, false) { walletUpdated.postValue(false) }
    }

    /** A refresh from the screen's own start shows the loading dialog; a pull does not. */
    fun loadCardData(isRefresh: Boolean) {
        // isRefresh is passed straight through as launchRequest's third argument.
        launchRequest({ walletApi.roomCardExchangeInfo(HashMap()) }, { bean: RoomCardExchangeBean ->
            cardInfo.postValue(bean)
        }, isRefresh)
    }

    /** type is THREEROOMCARD or SEVENROOMCARD. */
    fun exchangeCard(type: String, cardId: Int) {
        val params = HashMap<String, Any?>()
        params["cardType"] = type
        params["cardId"] = cardId
        // The trailing block posts false, so exchangeResult carries both outcomes.
        launchRequest({ walletApi.exchangeRoomCard(params) }, { _: Any? ->
            exchangeResult.postValue(true)
        }) { exchangeResult.postValue(false) }
    }

    fun loadRecords(page: Int) {
        val params = HashMap<String, Any?>()
        params["page"] = page
        // A null list becomes an empty one, so observers need no null check.
        launchRequest({ walletApi.roomCardExchangeRecords(params) }, { list: List<RoomCardExchangeRecordItem>? ->
            recordList.postValue(list ?: listOf())
        }, false)
    }

    fun loadUserIdCardData() {
        launchRequest({ walletApi.userIdCard(HashMap()) }, { bean: UserIDCardData ->
            userIdCardData.postValue(bean)
        })
    }

    /** The result carries requestCode back so the screen knows which photo it was. */
    fun uploadImage(image: UploadFileBean.Image, requestCode: Int) {
        val params = HashMap<String, Any?>()
        params["image"] = arrayOf(image)
        launchRequest({ userApi.uploadImage(params) }, { result: UploadFileResult ->
            result.requestCode = requestCode
            uploadFileResult.postValue(result)
        })
    }

    fun submitIdCard(frontUrl: String, backUrl: String, idCard: String, name: String) {
        val params = HashMap<String, Any?>()
        params["frontUrl"] = frontUrl
        params["backUrl"] = backUrl
        params["idCard"] = idCard
        params["name"] = name
        // Follows the same true-or-false pattern as exchangeCard, on submitIdCardResult.
        launchRequest({ walletApi.submitIdCard(params) }, { _: Any? ->
            submitIdCardResult.postValue(true)
        }) { submitIdCardResult.postValue(false) }
    }

    fun loadCoinIncome() {
        launchRequest({ walletApi.coinIncome(HashMap()) }, { bean: CoinIncomeBean ->
            coinIncome.postValue(bean)
        }, false)
    }

    fun withdrawCoin() {
        // There is no trailing block, so withdrawSuccess only ever receives true from here.
        launchRequest({ walletApi.withdrawCoin(HashMap()) }, { _: Any? ->
            withdrawSuccess.postValue(true)
        })
    }

    /** pageType is ADD (coins got) or WITHDRAW (withdrawals). */
    fun loadCoinList(pageType: String, page: Int) {
        val params = HashMap<String, Any?>()
        params["type"] = pageType
        params["page"] = page
        launchRequest({ walletApi.coinList(params) }, { list: List<CoinListItem>? ->
            coinList.postValue(list ?: listOf())
        }, false)
    }

    fun requestExchangeRules() {
        launchRequest({ walletApi.pointsExchangeRules(HashMap()) }, { bean: IntegralExchangeRuleBean ->
            exchangeRuleResult.postValue(bean)
        }, false)
    }

    fun requestShareMiniInfo() {
        val params = HashMap<String, Any?>()
        params["source"] = "integralExchange"
        // A null reply is posted as null, unlike the list loads; the request always carries source
        // integralExchange.
        launchRequest({ walletApi.shareMiniInfo(params) }, { bean: ShareMiniInfo? ->
            shareMiniInfoResult.postValue(bean)
        }, false)
    }

    fun exchangePrize(id: String) {
        val params = HashMap<String, Any?>()
        params["id"] = id
        launchRequest({ walletApi.pointsExchangePrize(params) }, { bean: IntegralExchangePrizeResult ->
            exchangePrizeResult.postValue(bean)
        })
    }

    fun requestExchangeRecords(page: Int) {
        val params = HashMap<String, Any?>()
        params["page"] = page
        // Shares recordListResult with requestGainRecords, so a screen using both must track which
        // load it asked for last.
        launchRequest({ walletApi.pointsExchangeRecords(params) }, { list: List<IntegralExchangeRecordItem>? ->
            recordListResult.postValue(list ?: listOf())
        }, false)
    }

    fun requestGainRecords(page: Int) {
        val params = HashMap<String, Any?>()
        params["page"] = page
        // Uses the same holder as requestExchangeRecords, with the same null-to-empty rule.
        launchRequest({ walletApi.pointsGainRecords(params) }, { list: List<IntegralExchangeRecordItem>? ->
            recordListResult.postValue(list ?: listOf())
        }, false)
    }

    fun requestIntegralTaskList() {
        launchRequest({ walletApi.pointsTaskList(HashMap()) }, { list: List<IntegralTaskItem>? ->
            integralTaskList.postValue(list ?: listOf())
        }, false)
    }

    /** Binds a bank card as the BANKCARD withdraw account; walletUpdated is true once bound. */
    fun commitBankCard(holderName: String, cardNumber: String) {
        val params = HashMap<String, Any?>()
        params["payType"] = "BANKCARD"
        params["trueName"] = holderName
        params["account"] = cardNumber
        // There is no trailing block, so this call never posts false to walletUpdated.
        launchRequest({ walletApi.commitWithdraw(params) }, { _: Any? ->
            walletUpdated.postValue(true)
        })
    }

    /** The recharge page: the user's rose balance and the rose packages on offer. */
    fun loadRecharge() {
        // These are two separate requests, so roseBalance and rosePackages may fill in either
        // order.
        launchRequest({ userApi.getRoseBalance(HashMap()) }, { balance: RoseBalance -> roseBalance.postValue(balance) }, false)
        launchRequest({ walletApi.rosePackageList(HashMap()) }, { list: List<RosePackageItem>? ->
            rosePackages.postValue(list ?: listOf())
        })
    }

    /**
     * Creates an order (orderType ROOMCARD, ROSE, ...) for goods id; WECHATPAY orders come back
     * through wechatPayOrderData, ALIPAY ones as the order string through aliPayOrderInfo.
     */
    fun createPayOrder(payType: String, orderType: String, id: Int, roomType: String, extraParam: String) {
        // goodsId carries the package or card id, and roomType and extraParam are passed as given,
        // even when empty.
        val params = HashMap<String, Any?>()
        params["payType"] = payType
        params["orderType"] = orderType
        params["goodsId"] = id
        params["roomType"] = roomType
        params["extraParam"] = extraParam
        // The branch follows customPayType in the reply, not the payType requested. An ALIPAY
        // reply posts only its orderInfo string; any other value posts the whole order for WeChat
        // Pay.
        launchRequest({ walletApi.createPayOrder(params) }, { order: WecChatPayOrderData ->
            if (order.customPayType == "ALIPAY") aliPayOrderInfo.postValue(order.orderInfo)
            else wechatPayOrderData.postValue(order)
        })
    }
}
