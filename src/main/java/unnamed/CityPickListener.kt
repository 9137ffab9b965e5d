package unnamed

/** The city picker's answers: the wheels' current choice, and the confirmed one. */
interface CityPickListener {
    fun onCityConfirm(province: String?, city: String?, area: String?, view: android.view.View?)
    fun onCityChange(province: String?, city: String?, area: String?)
}
