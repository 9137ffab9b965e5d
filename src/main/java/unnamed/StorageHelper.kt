package unnamed

/** Readies the app's storage once the storage permissions are granted. */
object StorageHelper {
    /** Creates the image cache folder the picker and the crop write into. */
    @JvmStatic
    fun prepare() {
        PathUtils.getImageCacheDir()
    }
}
