package unnamed

/** Readies the app's storage once the storage permissions are granted. */
object StorageHelper {
    /** Creates the image cache folder the picker and the crop write into. */
    @JvmStatic
    fun prepare() {
        PathUtils.getImageCacheDir()
    }
}

/** Called once the storage and camera permissions are granted: the app's folders can be made. */
fun androidx.fragment.app.Fragment.onPermissionsGranted() = StorageHelper.prepare()
