/*
 * Declares one upload endpoint: the params map goes to api/upload/uploadImages, and the answer
 * comes back as an RxJava Observable.
 */
package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.entity.upload.UploadFileResult
import io.reactivex.Observable

interface UploadApi {

    @ApiPath("api/upload/uploadImages")
    fun uploadImages(@Body params: Map<String, Any?>): Observable<BaseResult<UploadFileResult>>
}
