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

    @ApiPath("api/wallet/commitWithdraw")
    suspend fun commitWithdraw(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/wallet/withdrawAccount")
    suspend fun withdrawAccount(@dp3 params: Map<String, Any?>): BaseResult<WithdrawAccountBean>

    @ApiPath("api/wallet/inviteIncomeInfo")
    suspend fun inviteIncomeInfo(@dp3 params: Map<String, Any?>): BaseResult<InviteIncomeInfoBean>

    @ApiPath("api/wallet/coinIncome")
    suspend fun coinIncome(@dp3 params: Map<String, Any?>): BaseResult<CoinIncomeBean>

    @ApiPath("api/wallet/withdrawCoin")
    suspend fun withdrawCoin(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/wallet/coinList")
    suspend fun coinList(@dp3 params: Map<String, Any?>): BaseResult<List<CoinListItem>>

    @ApiPath("api/wallet/roomCardExchangeInfo")
    suspend fun roomCardExchangeInfo(@dp3 params: Map<String, Any?>): BaseResult<RoomCardExchangeBean>

    @ApiPath("api/wallet/exchangeRoomCard")
    suspend fun exchangeRoomCard(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/wallet/roomCardExchangeRecords")
    suspend fun roomCardExchangeRecords(@dp3 params: Map<String, Any?>): BaseResult<List<RoomCardExchangeRecordItem>>

    @ApiPath("api/wallet/userIdCard")
    suspend fun userIdCard(@dp3 params: Map<String, Any?>): BaseResult<UserIDCardData>

    @ApiPath("api/wallet/submitIdCard")
    suspend fun submitIdCard(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/points/exchangeRules")
    suspend fun pointsExchangeRules(@dp3 params: Map<String, Any?>): BaseResult<IntegralExchangeRuleBean>

    @ApiPath("api/points/exchangePrize")
    suspend fun pointsExchangePrize(@dp3 params: Map<String, Any?>): BaseResult<IntegralExchangePrizeResult>

    @ApiPath("api/points/exchangeRecords")
    suspend fun pointsExchangeRecords(@dp3 params: Map<String, Any?>): BaseResult<List<IntegralExchangeRecordItem>>

    @ApiPath("api/points/gainRecords")
    suspend fun pointsGainRecords(@dp3 params: Map<String, Any?>): BaseResult<List<IntegralExchangeRecordItem>>

    @ApiPath("api/points/taskList")
    suspend fun pointsTaskList(@dp3 params: Map<String, Any?>): BaseResult<List<IntegralTaskItem>>

    @ApiPath("api/invite/shareMiniInfo")
    suspend fun shareMiniInfo(@dp3 params: Map<String, Any?>): BaseResult<ShareMiniInfo>

    @ApiPath("api/wallet/createPayOrder")
    suspend fun createPayOrder(@dp3 params: Map<String, Any?>): BaseResult<WecChatPayOrderData>

    @ApiPath("api/wallet/rosePackageList")
    suspend fun rosePackageList(@dp3 params: Map<String, Any?>): BaseResult<List<RosePackageItem>>
}
