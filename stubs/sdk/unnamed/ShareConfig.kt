// Stand-in for the WeChat share SDK's mini-program settings (WXMiniProgramObject type).
package unnamed

class ShareConfig private constructor() {

    /** 0 release, 1 test, 2 preview (WXMiniProgramObject.MINIPTOGRAM_TYPE_*). */
    private var miniProgramType = 0

    fun getMiniProgramType(): Int = miniProgramType

    companion object {
        private val instance = ShareConfig()

        @JvmStatic
        fun getInstance(): ShareConfig = instance
    }
}
