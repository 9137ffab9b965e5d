/*
 * When invoked with any argument, marks the item as default "1" only if defaultFlag is "1",
 * otherwise "0", then posts true to the user model's decorateSwitched.
 */
package com.pelviza.live.blinddate.page.mine.viewmodel

import com.pelviza.live.blinddate.entity.mine.DecorateItem

class DecorateSetCallback constructor(
    val defaultFlag: String,
    val item:DecorateItem,
    val user:ViewModelUser
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        if (defaultFlag == "1"){
            item.isDefault = "1"
        } else {
            item.isDefault = "0"
        }
        user.run {
             decorateSwitched.postValue(true)
        }
    }
}
