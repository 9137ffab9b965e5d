package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.message.AnswerContentItem
import com.pelviza.live.blinddate.entity.message.GroupDetailBean
import com.pelviza.live.blinddate.entity.message.ServiceAnswerTypeItem

interface GroupApi {

    @ApiPath("api/group/getServiceAnswerList")
    suspend fun getServiceAnswerList(@dp3 params: Map<String, Any?>): BaseResult<List<AnswerContentItem>>

    @ApiPath("api/group/getServiceAnswerType")
    suspend fun getServiceAnswerType(): BaseResult<List<ServiceAnswerTypeItem>>

    @ApiPath("api/group/groupDetail")
    suspend fun groupDetail(@dp3 params: Map<String, Any?>): BaseResult<GroupDetailBean>

    @ApiPath("api/group/joinGroup")
    suspend fun joinGroup(@dp3 params: Map<String, Any?>): BaseResult<Any>
}
