/*
 * Reply codes that BaseResult compares with its code; 401 and 403 mean logout.
 */
package com.pelviza.live.blinddate.base.result

object ResultCode {
    const val CODE_TOKEN_INVALID = 401

    const val CODE_MULTI_DEVICE_LOGIN = 403

    const val CODE_BALANCE_NOT_ENOUGH = 3401
    const val CODE_LIVE_CALL_BALANCE_NOT_ENOUGH = 5411
}
