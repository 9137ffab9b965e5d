package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelviza.live.blinddate.base.result.BaseResult
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The app's access to its server: [create] turns an api interface into HTTP calls. Each method is
 * a POST of its [Body] map as JSON to the base URL + its [ApiPath]; the reply is a [BaseResult] read
 * with gson. A suspend method returns the BaseResult, a method returning an Observable emits it.
 *
 * The base URL is that of [environment], unless the system property [BASE_URL_PROPERTY] names
 * another one (runs and tests point it at the local stand-in server).
 */
class ApiProvider private constructor() {

    enum class Environment(val baseUrl: String, val imAppKey: String) {
        DEV("https://api-dev.app.example/", "IM_APP_KEY_DEV"),
        PRE_RELEASE("https://api-pre.app.example/", "IM_APP_KEY_PRE"),
        RELEASE("https://api.app.example/", "IM_APP_KEY")
    }

    var environment: Environment = Environment.RELEASE

    /** The signed-in user's token, sent with every request; empty when signed out. */
    var token: String = ""

    private val gson = Gson()
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: environment.baseUrl

    fun isDebugMode(): Boolean = environment != Environment.RELEASE

    fun isLogEnabled(): Boolean = isDebugMode()

    fun getImAppKey(): String = environment.imAppKey

    @Suppress("UNCHECKED_CAST")
    fun <T> create(service: Class<T>): T =
        Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { proxy, method, args ->
            if (method.declaringClass == Any::class.java) return@newProxyInstance method.invoke(this, *(args ?: arrayOf()))
            val path = method.getAnnotation(ApiPath::class.java)?.value
                ?: throw IllegalArgumentException("${method.name} has no @ApiPath")
            val params = bodyOf(method, args)
            val continuation = args?.lastOrNull() as? Continuation<Any?>
            when {
                continuation != null -> {
                    val type = resultTypeOfSuspend(method)
                    val call: suspend () -> Any? = { withContext(Dispatchers.IO) { post(path, params, type) } }
                    call.startCoroutineUninterceptedOrReturn(continuation)
                }
                method.returnType == Observable::class.java -> {
                    val type = (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
                    Observable.fromCallable { post(path, params, type) }
                }
                else -> throw IllegalArgumentException("${method.name}: neither suspend nor Observable")
            }
        } as T

    private fun bodyOf(method: Method, args: Array<Any?>?): Any {
        method.parameterAnnotations.forEachIndexed { i, annotations ->
            if (annotations.any { it is Body }) return args!![i] ?: emptyMap<String, Any>()
        }
        return emptyMap<String, Any>()
    }

    private fun resultTypeOfSuspend(method: Method): Type {
        val continuationType = method.genericParameterTypes.last() as ParameterizedType
        val arg = continuationType.actualTypeArguments[0]
        return if (arg is WildcardType) arg.lowerBounds[0] else arg
    }

    private fun post(path: String, params: Any, type: Type): Any {
        val request = Request.Builder()
            .url(baseUrl + path)
            .header("userToken", token)
            .post(gson.toJson(params).toRequestBody(JSON))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $path")
            val result: BaseResult<Any?>? = gson.fromJson(response.body!!.charStream(), type)
            return result ?: throw IOException("empty reply for $path")
        }
    }

    companion object {
        /** System property naming the base URL to use instead of the environment's. */
        const val BASE_URL_PROPERTY = "api.baseUrl"

        private val JSON = "application/json; charset=utf-8".toMediaType()

        @JvmField
        val instance = ApiProvider()

        @JvmStatic
        fun getInstance(): ApiProvider = instance

        @JvmStatic
        fun get(): ApiProvider = instance
    }
}
