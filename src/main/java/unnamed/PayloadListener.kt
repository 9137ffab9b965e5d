package unnamed

/**
 * Receives IM payloads (drift banners) that RoomDialogManager hands to the registered screens.
 */
interface PayloadListener {
    fun onImPayload(imPayloadContent: String, type: Int, conversationType: String)
}
