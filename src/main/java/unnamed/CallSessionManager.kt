package unnamed

/** Whether a 1v1 call screen is open: set while LiveCallActivity lives. */
class CallSessionManager private constructor() {

    @Volatile
    var isInCall = false
        private set

    fun onCallStart() {
        isInCall = true
    }

    fun onCallEnd() {
        isInCall = false
    }

    companion object {
        private val instance = CallSessionManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
