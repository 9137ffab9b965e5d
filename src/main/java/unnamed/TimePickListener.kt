package unnamed

import android.view.View
import java.util.Date

/** The date picker's answers: the wheels' current date, and the confirmed one. */
interface TimePickListener {
    fun onTimeConfirm(date: Date?, view: View?)
    fun onTimeChanged(date: Date?)
}
