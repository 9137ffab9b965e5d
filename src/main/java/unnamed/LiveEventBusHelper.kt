package unnamed

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * The app's names for LiveEventBus channels: a channel by key, typed by the caller (get<T>,
 * with(key, type), getWithType) or untyped (with(key)).
 */
object LiveEventBusHelper {

    @JvmStatic
    fun <T> get(key: String): Observable<T> = LiveEventBus.get(key)

    @JvmStatic
    fun with(key: String): Observable<Any> = LiveEventBus.get(key)

    @JvmStatic
    fun <T> with(key: String, type: Class<T>): Observable<T> = LiveEventBus.get(key, type)

    @JvmStatic
    fun <T> getWithType(key: String, type: Class<T>): Observable<T> = LiveEventBus.get(key, type)
}
