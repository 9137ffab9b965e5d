/*
 * Declares the suspend requests under api/redPack: wish gifts, KTV song choosing and the play
 * list, and opening and withdrawing red packs. Every call except getWishGiftList and
 * withdrawRedPack posts a map body. Each answer comes wrapped in BaseResult, with Any where the
 * data has no declared type.
 */
package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.gift.GiftDisplayBean
import com.pelviza.live.blinddate.entity.ktv.ChooseSongItemGift
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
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
    suspend fun commitWishGiftList(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * K歌操作
     */
    @ApiPath("api/redPack/singOperate")
    suspend fun singOperate(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 点歌数
     */
    @ApiPath("api/redPack/getSongChosenData")
    suspend fun getSongChosenData(@Body params: Map<String, Any?>): BaseResult<SongCountBean>

    /**
     * 点歌礼物
     */
    @ApiPath("api/redPack/songGift")
    suspend fun songGift(@Body params: Map<String, Any?>): BaseResult<ChooseSongItemGift>

    /**
     * 曲库
     */
    @ApiPath("api/redPack/songLibrary")
    suspend fun songLibrary(@Body params: Map<String, Any?>): BaseResult<List<LiveMemberMusicEntity>>

    /**
     * 点歌 (为麦上的人点一首)
     */
    @ApiPath("api/redPack/chooseSong")
    suspend fun chooseSong(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 已点歌单
     */
    @ApiPath("api/redPack/songPlayList")
    suspend fun songPlayList(@Body params: Map<String, Any?>): BaseResult<List<LiveMemberMusicEntity>>

    /**
     * 房主删歌
     */
    @ApiPath("api/redPack/deleteSong")
    suspend fun deleteSong(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 房主换歌
     */
    @ApiPath("api/redPack/changeSong")
    suspend fun changeSong(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 用户心愿
     */
    @ApiPath("api/redPack/getUserWishDetail")
    suspend fun getUserWishDetail(@Body params: Map<String, Any?>): BaseResult<List<WishItem>>

    /**
     * 心愿礼物列表
     */
    @ApiPath("api/redPack/getWishGiftList")
    suspend fun getWishGiftList(): BaseResult<GiftDisplayBean>

    /**
     * Opens a red pack with the fields in the map body; the answer's data is declared only as Any.
     */
    @ApiPath("api/redPack/openRedPack")
    suspend fun openRedPack(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * Sends no body, just the path; the answer's data is a SearchRedPackBean.
     */
    @ApiPath("api/redPack/withdrawRedPack")
    suspend fun withdrawRedPack(): BaseResult<SearchRedPackBean>
}
