/*
 * One shared Gson instance serves both fromJson and toJson.
 */
package unnamed

import com.google.gson.Gson

/**
 * Gson in one place.
 */
object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}
