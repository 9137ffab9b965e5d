package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult

/**
 * The chat page's api. ChatConversationFragment creates it; QuickPhraseActivity lists the quick
 * phrases from it.
 */
interface ChatService {

    /**
     * 快捷短语
     */
    @ApiPath("api/chat/quickPhraseList")
    suspend fun quickPhraseList(@Body params: Map<String, Any?>): BaseResult<List<String>>
}
