/*
 * Wraps a DatePicker that shows spinners only. setDefaultDate and setYearRange configure it and
 * return the popup for chaining, and the listener hears each date change and the confirmed date.
 */
package com.pelviza.live.lib.ext.popup

import android.content.Context
import android.widget.DatePicker
import unnamed.TimePickListener
import java.util.Calendar

/** A date picker (year, month, day) within a year range, starting at its default date. */
class TimePickerPopup(context: Context) : BasePickerPopup(context) {
    private val picker = DatePicker(context).apply { calendarViewShown = false; spinnersShown = true }
    private var listener: TimePickListener? = null

    init {
        wheels.addView(picker)
    }

    /**
     * clear() zeroes every field first, so the result is midnight in the default time zone;
     * DatePicker months are 0-based, like Calendar's.
     */
    private fun selected(): Calendar = Calendar.getInstance().apply { clear(); set(picker.year, picker.month, picker.dayOfMonth) }

    fun setDefaultDate(date: Calendar) = apply {
        // The change listener is installed only here, so without setDefaultDate no onTimeChanged
        // calls are made.
        picker.init(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH]) { _, _, _, _ ->
            listener?.onTimeChanged(selected().time)
        }
    }

    fun setYearRange(startYear: Int, endYear: Int) = apply {
        // The limits run from midnight on 1 January of startYear to midnight on 31 December of
        // endYear.
        picker.minDate = Calendar.getInstance().apply { clear(); set(startYear, 0, 1) }.timeInMillis
        picker.maxDate = Calendar.getInstance().apply { clear(); set(endYear, 11, 31) }.timeInMillis
    }

    fun setTimePickerListener(listener: TimePickListener) = apply { this.listener = listener }

    override fun onConfirm() {
        listener?.onTimeConfirm(selected().time, this)
        dismiss()
    }
}
