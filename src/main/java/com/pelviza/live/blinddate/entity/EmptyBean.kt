/*
 * A type with no fields, so Gson ignores every key of any object parsed into it.
 */
package com.pelviza.live.blinddate.entity

import androidx.annotation.Keep

@Keep
class EmptyBean
