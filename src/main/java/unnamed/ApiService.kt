/*
 * Declares the group list call; ApiProvider.create posts params as JSON to api/group/getGroupList
 * and reads a BaseResult.
 */
package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.message.GroupListBean

interface ApiService {

    @ApiPath("api/group/getGroupList")
    suspend fun getGroupList(@Body params: Map<String, Any?>): BaseResult<GroupListBean>
}
