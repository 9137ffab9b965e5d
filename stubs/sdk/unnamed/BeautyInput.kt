// Stand-in for the FaceUnity renderer's input settings (camera mirroring and the device orientation its
// face tracking needs): kept here and handed to the BeautyManager stand-in.
package unnamed

class MirrorMode {
    enum class Mode { ON, OFF }
}

object MirrorSettings {
    var previewMode = MirrorMode.Mode.ON
        private set
    var encodeMode = MirrorMode.Mode.ON
        private set

    @JvmStatic
    fun setPreviewMode(mode: MirrorMode.Mode) {
        previewMode = mode
    }

    @JvmStatic
    fun setEncodeMode(mode: MirrorMode.Mode) {
        encodeMode = mode
    }
}

/** The device's rotation (0, 90, 180, 270) from the accelerometer, for the renderer's face tracking. */
class OrientationManager private constructor() {

    fun setOrientation(angle: Int) {
        BeautyManager.getInstance().deviceOrientation = angle
    }

    fun setRotation(angle: Int) = setOrientation(angle)

    /** Back to upright when the screen that tracked the device goes. */
    fun release() = setOrientation(0)

    companion object {
        private val instance = OrientationManager()

        @JvmStatic
        fun getInstance(): OrientationManager = instance
    }
}
