/*
 * Holds one server reply as code, message and payload; a code of 0 counts as success, and 401 or
 * 403 count as logged out.
 */
package com.pelviza.live.blinddate.base.result

data class BaseResult<out T>(
    var code: Int = -1,
    var msg: String = "",
    val data: T
) : WrapperResponse<T>() {

    override fun isLogout() = code == ResultCode.CODE_TOKEN_INVALID || code == ResultCode.CODE_MULTI_DEVICE_LOGIN

    override fun isSuccess() = code == 0

    /*
     * 接口相关code
     * */

    override fun getResponseCode() = code.toString()

    override fun getResponseData() = data

    override fun getResponseMsg() = msg
}
