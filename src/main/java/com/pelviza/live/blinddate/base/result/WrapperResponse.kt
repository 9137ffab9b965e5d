/*
 * Common shape of a server reply: payload, code as text, message, plus success and logout checks.
 */
package com.pelviza.live.blinddate.base.result

abstract class WrapperResponse<out T> {

    abstract fun getResponseData(): T

    abstract fun getResponseCode(): String

    abstract fun getResponseMsg(): String

    abstract fun isLogout(): Boolean

    abstract fun isSuccess(): Boolean

}
