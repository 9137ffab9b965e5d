package unnamed

/** One photo of a report: its url ("holder" for the add button) and whether it can be removed. */
data class ReportPhoto(
    var url: String = "",
    var deletable: Boolean = false
)
