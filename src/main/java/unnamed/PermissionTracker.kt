package unnamed

/**
 * Remembers that the call permissions (camera, microphone, storage, phone state) were granted, and
 * when: SpUtils "KEY_CALL_PERMISSION_GRANTED_AT" (milliseconds).
 */
object PermissionTracker {

    const val KEY_GRANTED_AT = "KEY_CALL_PERMISSION_GRANTED_AT"

    @JvmStatic
    fun onGranted() {
        SpUtils.put(KEY_GRANTED_AT, System.currentTimeMillis())
    }

}
