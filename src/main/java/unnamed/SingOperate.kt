package unnamed

/**
 * K歌操作, sent as its value to api/redPack/singOperate.
 */
enum class SingOperate(val value: String) {
    /** 唱完一首 */
    SINGED("SINGED"),
}
