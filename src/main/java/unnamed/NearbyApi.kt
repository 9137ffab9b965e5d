/*
 * Declares the nearby-people request: a map body posted to its path, answered with a list of
 * people.
 */
package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.near.NearbyPersonBean

interface NearbyApi {

    @ApiPath("api/user/nearbyPersonList")
    suspend fun getNearbyPersonList(@Body params: Map<String, Any?>): BaseResult<List<NearbyPersonBean>>
}
