package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.SearchRedPackBean
import com.pelviza.live.blinddate.entity.gift.GiftDisplayBean
import com.pelviza.live.blinddate.entity.ktv.SongCountBean
import com.pelviza.live.blinddate.entity.live.wish.WishItem

interface RedPackApi {

    @ApiPath("api/wish/commitWishGiftList")
    suspend fun commitWishGiftList(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/sing/getSongChosenData")
    suspend fun getSongChosenData(@dp3 params: Map<String, Any?>): BaseResult<SongCountBean>

    @ApiPath("api/wish/getUserWishDetail")
    suspend fun getUserWishDetail(@dp3 params: Map<String, Any?>): BaseResult<List<WishItem>>

    @ApiPath("api/wish/getWishGiftList")
    suspend fun getWishGiftList(): BaseResult<GiftDisplayBean>

    @ApiPath("api/redPack/openRedPack")
    suspend fun openRedPack(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/sing/singOperate")
    suspend fun singOperate(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/redPack/withdrawRedPack")
    suspend fun withdrawRedPack(): BaseResult<SearchRedPackBean>
}
