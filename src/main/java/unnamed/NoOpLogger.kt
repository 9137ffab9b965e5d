package unnamed

/**
 * Discards every message, including errors and their throwables.
 */
class NoOpLogger : Logger {
    override fun verbose(tag: String, msg: String) {
        // No op.
    }

    override fun debug(tag: String, msg: String) {
        // No op.
    }

    override fun info(tag: String, msg: String) {
        // No op.
    }

    override fun error(tag: String, msg: String?, throwable: Throwable?) {
        // No op.
    }
}
