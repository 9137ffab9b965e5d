package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.message.AnswerContentItem
import com.pelviza.live.blinddate.entity.message.GroupDetailBean
import com.pelviza.live.blinddate.entity.message.ServiceAnswerTypeItem

/**
 * 群组与客服接口 (api/group/...).
 */
interface GroupApi {

    /**
     * 客服答案
     */
    @ApiPath("api/group/getServiceAnswerList")
    suspend fun getServiceAnswerList(@Body params: Map<String, Any?>): BaseResult<List<AnswerContentItem>>

    /**
     * 群详情
     */
    @ApiPath("api/group/groupDetail")
    suspend fun groupDetail(@Body params: Map<String, Any?>): BaseResult<GroupDetailBean>

    /**
     * 加群
     */
    @ApiPath("api/group/joinGroup")
    suspend fun joinGroup(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 编辑群资料
     */
    @ApiPath("api/group/editGroup")
    suspend fun editGroup(@Body params: Map<String, Any?>): BaseResult<Any>

    /**
     * 客服问题分类
     */
    @ApiPath("api/group/getServiceAnswerType")
    suspend fun getServiceAnswerType(): BaseResult<List<ServiceAnswerTypeItem>>
}
