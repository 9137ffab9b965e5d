@file:JvmName("RxSchedulers")

package unnamed

import com.pelviza.live.blinddate.base.result.BaseResult
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs an api Observable on the io scheduler, delivers on the main thread and unwraps its
 * [BaseResult]: code 0 emits the data, any other code fails with [ApiException].
 */
fun <T> applyScheduler(): ObservableTransformer<BaseResult<T>, T> = ObservableTransformer { upstream ->
    upstream.subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .map { result ->
            if (!result.isSuccess()) throw ApiException(result.code, result.msg)
            result.data
        }
        .observeOn(AndroidSchedulers.mainThread())
}
