/*
 * Two NumberPickers over string arrays. The province wheel's value indexes both provinces and
 * cityArrays, so changing it reloads the city wheel before the listener hears of the change.
 * Confirm reports the province, the city and a null area, then closes.
 */
package com.pelviza.live.lib.ext.popup

import android.content.Context
import android.widget.NumberPicker
import com.njtonggong.ruhuo.live.R
import unnamed.CityPickListener

/**
 * A province / city picker over the app's city list (R.array.city_picker_provinces, and one array
 * of cities per province). showCity false: only the province wheel (the city is then null); the
 * area is not picked (null).
 */
class CityPickerPopup @JvmOverloads constructor(context: Context, showArea: Boolean, private val showCity: Boolean = true) :
    BasePickerPopup(context) {
    private val provinces: Array<String> = resources.getStringArray(R.array.city_picker_provinces)
    /**
     * Each entry of the typed array is the id of one province's city array; the entries are read
     * in province order, and the typed array is recycled once read.
     */
    private val cityArrays = resources.obtainTypedArray(R.array.city_picker_cities).let { arr ->
        Array(arr.length()) { resources.getStringArray(arr.getResourceId(it, 0)) }.also { arr.recycle() }
    }
    private val provinceWheel = NumberPicker(context)
    private val cityWheel = NumberPicker(context)
    private var listener: CityPickListener? = null

    init {
        provinceWheel.minValue = 0
        provinceWheel.maxValue = provinces.size - 1
        provinceWheel.displayedValues = provinces
        // Cities are reloaded before changed(), so the reported city belongs to the new province.
        provinceWheel.setOnValueChangedListener { _, _, _ -> showCities(); changed() }
        cityWheel.setOnValueChangedListener { _, _, _ -> changed() }
        wheels.addView(provinceWheel)
        if (showCity) wheels.addView(cityWheel)
        showCities()
    }

    private fun showCities() {
        val cities = cityArrays[provinceWheel.value]
        // Clearing the old names first keeps the previous province's array from being held against
        // the new range while it changes, for example from 5 cities (max 4) to 3 (max 2).
        cityWheel.displayedValues = null
        cityWheel.minValue = 0
        cityWheel.maxValue = cities.size - 1
        cityWheel.displayedValues = cities
        // A new province always starts at its first city.
        cityWheel.value = 0
    }

    private fun province() = provinces[provinceWheel.value]

    /**
     * With showCity false, the city wheel is still filled but is never shown or read.
     */
    private fun city() = if (showCity) cityArrays[provinceWheel.value][cityWheel.value] else null

    private fun changed() = listener?.onCityChange(province(), city(), null)

    fun setCityPickerListener(listener: CityPickListener) {
        this.listener = listener
    }

    override fun onConfirm() {
        listener?.onCityConfirm(province(), city(), null, this)
        dismiss()
    }
}
