/*
 * Keeps the room's gift lists and effect settings in one shared instance and turns an effect URL
 * into a local file path. Every loadEffect, downloadEffect and downloadProp call ends in load,
 * which posts the path to the main thread. Settings sit in maps keyed by guard effect type or by
 * URL, and lookups answer an empty string or null when nothing is set.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.pelviza.live.blinddate.CustomApplication
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * 礼物特效: the room's gift lists, the effect settings (which effect plays for a crown, a "cool"
 * effect, a lover bind, and each effect's scale mode), and loading an effect file: a local file is
 * ready at once, a URL is downloaded once into the cache and then ready.
 */
class GiftEffectManager private constructor() {

    interface OnEffectReadyListener {
        fun onEffectReady(giftLocalEffect: String, data: Any?)
    }

    interface Callback {
        fun onLoaded(giftLocalEffect: String, giftUrl: Any?)
    }

    /** scaleModeFull "0": scaled to the width; anything else: full screen. */
    data class EffectConfig(val url: String, val scaleModeFull: String = "1")

    /**
     * Returned as is by getGiftList, so a caller's changes show up here; setGiftList refills this
     * same list instead of replacing it.
     */
    private val giftList = ArrayList<GiftItemBean>()
    private val bagGiftList = ArrayList<GiftItemBean>()
    private val crownEffects = HashMap<String, String>()
    private val configs = HashMap<String, EffectConfig>()
    var coolEffectUrl: String = ""
    var loverEffectUrl: String = ""
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One worker thread, so downloads run one after another in request order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val http = OkHttpClient()

    fun getGiftList(): MutableList<GiftItemBean> = giftList
    fun getBagGiftList(): MutableList<GiftItemBean> = bagGiftList

    fun setGiftList(list: List<GiftItemBean>) {
        giftList.clear()
        giftList.addAll(list)
    }

    fun setCrownEffect(guardEffectType: String, url: String) {
        crownEffects[guardEffectType] = url
    }

    fun setEffectConfig(config: EffectConfig) {
        configs[config.url] = config
    }

    fun crownEffectKey(guardEffectType: String): String = crownEffects[guardEffectType] ?: ""
    fun coolEffectKey(): String = coolEffectUrl
    fun loverEffectKey(): String = loverEffectUrl
    fun effectConfig(url: String): EffectConfig? = configs[url]

    fun loadEffect(url: String, listener: OnEffectReadyListener, data: Any? = null) {
        load(url) { listener.onEffectReady(it, data) }
    }

    fun loadEffect(url: String, callback: Callback, data: Any?) = loadEffect(url, callback)

    fun findLocalEffect(guardEffectType: String): String = crownEffectKey(guardEffectType)
    fun findEffectConfig(url: String): EffectConfig? = effectConfig(url)
    fun getLoverBindEffectPath(): String = loverEffectKey()
    fun getLoverBindEffectUrl(): String = loverEffectKey()
    fun downloadEffect(url: String, listener: OnEffectReadyListener, data: Any? = null) = loadEffect(url, listener, data)
    /** Fetches a prop gift's file (its bundle, else its effect). */
    fun downloadProp(prop: PropEffectData, listener: OnEffectReadyListener, data: Any?) = loadEffect(prop.effectUrl, listener, data)

    fun loadEffect(url: String, callback: Callback) {
        load(url) { callback.onLoaded(it, url) }
    }

    private fun load(url: String, ready: (String) -> Unit) {
        // An empty URL gets no callback at all.
        if (url.isEmpty()) return
        // A path to an existing file needs no download and is handed back unchanged.
        if (File(url).isFile) {
            mainHandler.post { ready(url) }
            return
        }
        val dir = File(CustomApplication.getAppContext().cacheDir, "effects").apply { mkdirs() }
        // Cache name is the URL's hash as an unsigned number plus an extension: for .../b.svga?v=2
        // the query is dropped, the last segment is b.svga and the extension svga, while a segment
        // with no dot gets bin. The same URL always maps to the same file.
        val file = File(dir, url.hashCode().toUInt().toString() + "." + url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "bin"))
        // Already downloaded earlier: the cached path is answered without touching the network.
        if (file.isFile) {
            mainHandler.post { ready(file.path) }
            return
        }
        executor.execute {
            try {
                http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    // A failed response or a missing body posts nothing, so the listener never
                    // hears back.
                    if (response.isSuccessful && body != null) {
                        // Writing to a .tmp name and renaming only after the copy completes keeps
                        // a half-written download from passing the isFile check above.
                        val tmp = File(dir, file.name + ".tmp")
                        tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
                        tmp.renameTo(file)
                        mainHandler.post { ready(file.path) }
                    }
                }
            } catch (e: Exception) {
                // Network and file errors are only logged; no callback follows.
                LogUtils.error("GiftEffectManager", e)
            }
        }
    }

    companion object {
        @get:JvmName("instanceValue")
        @JvmStatic
        val instance = GiftEffectManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun instance() = instance
    }
}
