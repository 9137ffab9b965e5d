// Stand-in for the one-key phone login SDK's auth page style (com.mobile.auth.gatewayauth): the
// builder keeps every value it is given under the setter's name.
package com.mobile.auth.gatewayauth

import android.graphics.drawable.Drawable

/**
 * Unlike the SDK's config, which its auth page reads to style itself, this stub only stores each
 * setting in a map under the setter's name and nothing reads it back to draw a page; no value is
 * checked, and calling a setter again replaces the earlier value.
 */
class AuthUIConfig private constructor(val values: Map<String, Any?>) {

    class Builder {
        private val values = LinkedHashMap<String, Any?>()
        private fun put(key: String, value: Any?): Builder { values[key] = value; return this }

        fun setAppPrivacyOne(name: String, url: String) = put("appPrivacyOne", name to url)
        fun setAppPrivacyTwo(name: String, url: String) = put("appPrivacyTwo", name to url)
        fun setAppPrivacyColor(base: Int, link: Int) = put("appPrivacyColor", base to link)
        fun setPrivacyOffsetY_B(v: Int) = put("privacyOffsetY_B", v)
        fun setPrivacyTextSizeDp(v: Int) = put("privacyTextSizeDp", v)
        fun setPrivacyBefore(v: String) = put("privacyBefore", v)
        fun setProtocolGravity(v: Int) = put("protocolGravity", v)
        fun setVendorPrivacyPrefix(v: String) = put("vendorPrivacyPrefix", v)
        fun setVendorPrivacySuffix(v: String) = put("vendorPrivacySuffix", v)
        fun setProtocolLayoutGravity(v: Int) = put("protocolLayoutGravity", v)
        fun setSwitchAccHidden(v: Boolean) = put("switchAccHidden", v)
        fun setSwitchAccText(v: String) = put("switchAccText", v)
        fun setSwitchAccTextColor(v: Int) = put("switchAccTextColor", v)
        fun setSwitchAccTextSizeDp(v: Int) = put("switchAccTextSizeDp", v)
        fun setSwitchOffsetY_B(v: Int) = put("switchOffsetY_B", v)
        fun setLogBtnText(v: String) = put("logBtnText", v)
        fun setLogBtnTextColor(v: Int) = put("logBtnTextColor", v)
        fun setLogBtnTextSizeDp(v: Int) = put("logBtnTextSizeDp", v)
        fun setLogBtnWidth(v: Int) = put("logBtnWidth", v)
        fun setLogBtnHeight(v: Int) = put("logBtnHeight", v)
        fun setLogBtnBackgroundDrawable(v: Drawable?) = put("logBtnBackgroundDrawable", v)
        fun setLogBtnOffsetY_B(v: Int) = put("logBtnOffsetY_B", v)
        fun setLogBtnLayoutGravity(v: Int) = put("logBtnLayoutGravity", v)
        fun setLogBtnBackgroundPath(v: String) = put("logBtnBackgroundPath", v)
        fun setNumberColor(v: Int) = put("numberColor", v)
        fun setNumberSizeDp(v: Int) = put("numberSizeDp", v)
        fun setNumFieldOffsetY_B(v: Int) = put("numFieldOffsetY_B", v)
        fun setNumberLayoutGravity(v: Int) = put("numberLayoutGravity", v)
        fun setSloganText(v: String) = put("sloganText", v)
        fun setSloganTextColor(v: Int) = put("sloganTextColor", v)
        fun setSloganTextSizeDp(v: Int) = put("sloganTextSizeDp", v)
        fun setSloganOffsetY_B(v: Int) = put("sloganOffsetY_B", v)
        fun setSloganHidden(v: Boolean) = put("sloganHidden", v)
        fun setLightColor(v: Boolean) = put("lightColor", v)
        fun setStatusBarColor(v: Int) = put("statusBarColor", v)
        fun setStatusBarHidden(v: Boolean) = put("statusBarHidden", v)
        fun setStatusBarUIFlag(v: Int) = put("statusBarUIFlag", v)
        fun setNavText(v: String) = put("navText", v)
        fun setNavColor(v: Int) = put("navColor", v)
        fun setNavHidden(v: Boolean) = put("navHidden", v)
        fun setNavReturnHidden(v: Boolean) = put("navReturnHidden", v)
        fun setNavReturnImgPath(v: String) = put("navReturnImgPath", v)
        fun setNavReturnImgHeight(v: Int) = put("navReturnImgHeight", v)
        fun setNavReturnImgWidth(v: Int) = put("navReturnImgWidth", v)
        fun setWebNavColor(v: Int) = put("webNavColor", v)
        fun setWebNavTextColor(v: Int) = put("webNavTextColor", v)
        fun setWebNavTextSizeDp(v: Int) = put("webNavTextSizeDp", v)
        fun setWebNavReturnImgPath(v: String) = put("webNavReturnImgPath", v)
        fun setLogoHidden(v: Boolean) = put("logoHidden", v)
        fun setLogoImgPath(v: String) = put("logoImgPath", v)
        fun setPrivacyState(v: Boolean) = put("privacyState", v)
        fun setCheckboxHidden(v: Boolean) = put("checkboxHidden", v)
        fun setUncheckedImgPath(v: String) = put("uncheckedImgPath", v)
        fun setCheckedImgPath(v: String) = put("checkedImgPath", v)
        fun setAuthPageActIn(enter: String, exit: String) = put("authPageActIn", enter to exit)
        fun setAuthPageActOut(enter: String, exit: String) = put("authPageActOut", enter to exit)
        fun setScreenOrientation(v: Int) = put("screenOrientation", v)
        fun setPageBackgroundDrawable(v: Drawable?) = put("pageBackgroundDrawable", v)

        fun create() = AuthUIConfig(LinkedHashMap(values))
    }
}
