// Stand-in for the FaceUnity beauty renderer (FURenderer behind the app's BeautyManager). No camera frames
// pass through it here: it keeps the switch, the beauty parameters and the device orientation the screens
// set, as the renderer applies them to each frame.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class BeautyManager {
    private static final BeautyManager INSTANCE = new BeautyManager();

    private boolean enabled;
    private int deviceOrientation;
    private final Map<String, Float> params = new LinkedHashMap<>();
    private RendererListener rendererListener;

    private BeautyManager() {
        params.put("美白", 0.3f);
        params.put("红润", 0.3f);
        params.put("磨皮", 0.5f);
        params.put("瘦脸", 0.2f);
        params.put("大眼", 0.2f);
    }

    public static BeautyManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }

    public void setDeviceOrientation(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    /** The beauty parameters by name, each from 0 to 1. */
    public Map<String, Float> getParams() {
        return params;
    }

    public void setParam(String name, float value) {
        params.put(name, Math.max(0f, Math.min(1f, value)));
    }

    /** Hears tracking and frame-rate reports (none come here: no frames pass through). */
    public void setRendererListener(RendererListener listener) {
        rendererListener = listener;
    }

    /** Stops rendering: beauty off, listener dropped. */
    public void release() {
        enabled = false;
        rendererListener = null;
    }
}
