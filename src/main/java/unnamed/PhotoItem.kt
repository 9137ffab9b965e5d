package unnamed

/** One cell of the album grid: a photo's url ("holder": the add-a-photo cell), whether it is on the server, whether it is picked. */
data class PhotoItem(var url: String, var uploaded: Boolean, var selected: Boolean = false)
