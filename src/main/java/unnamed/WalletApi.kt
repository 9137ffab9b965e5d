package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.wallet.WithdrawAccountBean

interface WalletApi {

    @ApiPath("api/wallet/commitWithdraw")
    suspend fun commitWithdraw(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/wallet/withdrawAccount")
    suspend fun withdrawAccount(@dp3 params: Map<String, Any?>): BaseResult<WithdrawAccountBean>
}
