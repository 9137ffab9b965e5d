/*
 * Declares the wallet, points and invite endpoints as suspend calls, which callers must run from a
 * coroutine. Each names its server path with @ApiPath and takes a params map as @Body. Each
 * answers a BaseResult around a typed payload, or around Any when there is no payload to read.
 */
package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.invite.InviteIncomeInfoBean
import com.pelviza.live.blinddate.entity.invite.ShareMiniInfo
import com.pelviza.live.blinddate.entity.mine.CoinIncomeBean
import com.pelviza.live.blinddate.entity.mine.CoinListItem
import com.pelviza.live.blinddate.entity.mine.IntegralExchangePrizeResult
import com.pelviza.live.blinddate.entity.mine.IntegralExchangeRecordItem
import com.pelviza.live.blinddate.entity.mine.IntegralExchangeRuleBean
import com.pelviza.live.blinddate.entity.mine.IntegralTaskItem
import com.pelviza.live.blinddate.entity.wallet.RoomCardExchangeBean
import com.pelviza.live.blinddate.entity.wallet.RoomCardExchangeRecordItem
import com.pelviza.live.blinddate.entity.wallet.RosePackageItem
import com.pelviza.live.blinddate.entity.wallet.UserIDCardData
import com.pelviza.live.blinddate.entity.wallet.WecChatPayOrderData
import com.pelviza.live.blinddate.entity.wallet.WithdrawAccountBean

interface WalletApi {

    /**
     * Answers BaseResult<Any>, as withdrawCoin, exchangeRoomCard and submitIdCard do. None of them
     * has a typed payload.
     */
    @ApiPath("api/wallet/commitWithdraw")
    suspend fun commitWithdraw(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/wallet/withdrawAccount")
    suspend fun withdrawAccount(@Body params: Map<String, Any?>): BaseResult<WithdrawAccountBean>

    @ApiPath("api/wallet/inviteIncomeInfo")
    suspend fun inviteIncomeInfo(@Body params: Map<String, Any?>): BaseResult<InviteIncomeInfoBean>

    @ApiPath("api/wallet/coinIncome")
    suspend fun coinIncome(@Body params: Map<String, Any?>): BaseResult<CoinIncomeBean>

    @ApiPath("api/wallet/withdrawCoin")
    suspend fun withdrawCoin(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/wallet/coinList")
    suspend fun coinList(@Body params: Map<String, Any?>): BaseResult<List<CoinListItem>>

    /**
     * The room-card calls answer the info as one bean, the exchange with no payload, and the
     * records as a list.
     */
    @ApiPath("api/wallet/roomCardExchangeInfo")
    suspend fun roomCardExchangeInfo(@Body params: Map<String, Any?>): BaseResult<RoomCardExchangeBean>

    @ApiPath("api/wallet/exchangeRoomCard")
    suspend fun exchangeRoomCard(@Body params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/wallet/roomCardExchangeRecords")
    suspend fun roomCardExchangeRecords(@Body params: Map<String, Any?>): BaseResult<List<RoomCardExchangeRecordItem>>

    /**
     * userIdCard reads a UserIDCardData, and submitIdCard answers no payload.
     */
    @ApiPath("api/wallet/userIdCard")
    suspend fun userIdCard(@Body params: Map<String, Any?>): BaseResult<UserIDCardData>

    @ApiPath("api/wallet/submitIdCard")
    suspend fun submitIdCard(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * The Kotlin names add a points prefix to paths under api/points, so pointsExchangeRules is
     * bound to api/points/exchangeRules.
     */
    @ApiPath("api/points/exchangeRules")
    suspend fun pointsExchangeRules(@Body params: Map<String, Any?>): BaseResult<IntegralExchangeRuleBean>

    @ApiPath("api/points/exchangePrize")
    suspend fun pointsExchangePrize(@Body params: Map<String, Any?>): BaseResult<IntegralExchangePrizeResult>

    @ApiPath("api/points/exchangeRecords")
    suspend fun pointsExchangeRecords(@Body params: Map<String, Any?>): BaseResult<List<IntegralExchangeRecordItem>>

    /**
     * Gain records use the same item type as exchange records, IntegralExchangeRecordItem, so a
     * row of either list has the same fields.
     */
    @ApiPath("api/points/gainRecords")
    suspend fun pointsGainRecords(@Body params: Map<String, Any?>): BaseResult<List<IntegralExchangeRecordItem>>

    @ApiPath("api/points/taskList")
    suspend fun pointsTaskList(@Body params: Map<String, Any?>): BaseResult<List<IntegralTaskItem>>

    /**
     * The only call under api/invite, though inviteIncomeInfo above sits under api/wallet.
     */
    @ApiPath("api/invite/shareMiniInfo")
    suspend fun shareMiniInfo(@Body params: Map<String, Any?>): BaseResult<ShareMiniInfo>

    /**
     * Answers a typed order, WecChatPayOrderData, where commitWithdraw answers none.
     */
    @ApiPath("api/wallet/createPayOrder")
    suspend fun createPayOrder(@Body params: Map<String, Any?>): BaseResult<WecChatPayOrderData>

    @ApiPath("api/wallet/rosePackageList")
    suspend fun rosePackageList(@Body params: Map<String, Any?>): BaseResult<List<RosePackageItem>>
}
