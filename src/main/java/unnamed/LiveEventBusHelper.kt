package unnamed

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * The app's event channels by key, over LiveEventBus. get(key) is an untyped channel,
 * get<T>(key) / with(key, type) a typed one.
 */
object LiveEventBusHelper {

    @JvmStatic
    fun get(key: String): Observable<Any> = LiveEventBus.get(key)

    @JvmStatic
    fun <T> get(key: String, type: Class<T>? = null): Observable<T> = LiveEventBus.get(key)

    @JvmStatic
    fun channel(key: String): Observable<Any> = LiveEventBus.get(key)

    @JvmStatic
    fun with(key: String): Observable<Any> = LiveEventBus.get(key)

    @JvmStatic
    fun <T> with(key: String, type: Class<T>): Observable<T> = LiveEventBus.get(key, type)

    @JvmStatic
    fun <T> getWithType(key: String, type: Class<T>): Observable<T> = LiveEventBus.get(key, type)
}
