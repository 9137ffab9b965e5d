// Stand-in for the camera capturer that feeds the FaceUnity renderer and, through it, the RTC engine's
// custom video source. No camera is opened here: it keeps whether capture is on and which camera faces.
package unnamed;

public final class CameraCapturer {
    private static CameraCapturer instance;

    private boolean enabled;
    private boolean frontFacing = true;

    private CameraCapturer() {
    }

    public static synchronized CameraCapturer getInstance() {
        if (instance == null) instance = new CameraCapturer();
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    /** Switches between the front and the back camera. */
    public void onSwitchCamera() {
        frontFacing = !frontFacing;
    }

    /** Stops capture; the next getInstance starts afresh with the front camera. */
    public void release() {
        enabled = false;
        synchronized (CameraCapturer.class) {
            if (instance == this) instance = null;
        }
    }
}
