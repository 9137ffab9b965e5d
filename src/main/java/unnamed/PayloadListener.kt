package unnamed

/**
 * Receives the server's IM event payloads (drift banners and the like) from RoomDialogManager:
 * the payload JSON, its eventId as type, and the envelope's conversationType.
 */
interface PayloadListener {

    fun onImPayload(imPayloadContent: String, type: Int, conversationType: String)
}
