package unnamed

/**
 * The H5 pages the rooms and the mine tab open, on the app's H5 host (a setting; placeholder host).
 */
object H5UrlConfig {
    var h5Host: String = "https://h5.example/"

    @JvmStatic
    fun angelRuleUrl(): String = h5Host + "agreement/angelRule.html"

    /** The rooms' rank list (榜单), half height. */
    @JvmStatic
    fun rankUrl(): String = h5Host + "rank/index.html"

    val instance: H5UrlConfig get() = this

    /** 红包好礼 (the home tab's red-pack float). */
    val redPackUrl: String get() = h5Host + "redPack/index.html"

    /** 玫瑰兑换 (the mine tab). */
    @JvmStatic
    fun getRoseExchangeUrl(): String = h5Host + "exchange/rose.html"

    /** 星光 exchange (the mine tab). */
    @JvmStatic
    fun getExchangeUrl(): String = h5Host + "exchange/star.html"
}
