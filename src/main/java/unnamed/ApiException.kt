package unnamed

/**
 * A reply whose code is not 0: [code] is the server's code and the message its msg, which callers
 * show as it is.
 */
class ApiException(val code: Int, message: String) : RuntimeException(message) {
    /** The IM's name for the code. */
    val errorCode: Int get() = code
}

/**
 * A failed request as view models hand it on: the code as a String (the server's code, or "-444"
 * for a failure that has none) and its message.
 */
class ErrorResult(val code: String, val msg: String) : RuntimeException(msg)
