package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.gift.GiftDisplayBean
import com.pelviza.live.blinddate.entity.ktv.SongCountBean
import com.pelviza.live.blinddate.entity.live.wish.WishItem
import com.pelviza.live.blinddate.entity.SearchRedPackBean

/**
 * 红包、心愿与点歌接口 (api/redPack/...).
 */
interface RedPackApi {

    /**
     * 提交心愿礼物
     */
    @ApiPath("api/redPack/commitWishGiftList")
    suspend fun commitWishGiftList(@dp3 params: Map<String, Any?>): BaseResult<Any>

    /**
     * K歌操作
     */
    @ApiPath("api/redPack/singOperate")
    suspend fun singOperate(@dp3 params: Map<String, Any?>): BaseResult<Any>

    /**
     * 点歌数
     */
    @ApiPath("api/redPack/getSongChosenData")
    suspend fun getSongChosenData(@dp3 params: Map<String, Any?>): BaseResult<SongCountBean>

    /**
     * 用户心愿
     */
    @ApiPath("api/redPack/getUserWishDetail")
    suspend fun getUserWishDetail(@dp3 params: Map<String, Any?>): BaseResult<List<WishItem>>

    /**
     * 心愿礼物列表
     */
    @ApiPath("api/redPack/getWishGiftList")
    suspend fun getWishGiftList(): BaseResult<GiftDisplayBean>

    @ApiPath("api/redPack/openRedPack")
    suspend fun openRedPack(@dp3 params: Map<String, Any?>): BaseResult<Any>

    @ApiPath("api/redPack/withdrawRedPack")
    suspend fun withdrawRedPack(): BaseResult<SearchRedPackBean>
}
