package com.pelviza.live.blinddate.page.live

import com.pelviza.live.blinddate.page.wallet.RechargeActivity

/**
 * The recharge page as members and the live rooms open it (CommonActivity's recharge event, the
 * rooms' too-few-roses paths): the wallet's RechargeActivity itself.
 */
class LiveRechargeActivity : RechargeActivity()
