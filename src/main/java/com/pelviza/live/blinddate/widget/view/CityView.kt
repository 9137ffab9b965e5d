/*
 * Shows a city name as its text and hides itself when the name is null or empty.
 */
package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 城市标签; hidden when the city is empty.
 */
class CityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setCity(city: String?) {
        // Null becomes empty text, so a hidden view holds no old city.
        text = city ?: ""
        visibility = if (city.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
