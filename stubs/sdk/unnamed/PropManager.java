// Stand-in for the FaceUnity prop (".bundle" sticker) loader behind the 1v1 call. No frames are drawn:
// it keeps the props applied to our face, in order. The clear effect ("C-clear.svga") takes them all off.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PropManager {
    private static final PropManager INSTANCE = new PropManager();
    private static final String CLEAR_EFFECT = "C-clear.svga";

    private final List<String> props = new ArrayList<>();

    private PropManager() {
    }

    public static PropManager getInstance() {
        return INSTANCE;
    }

    public synchronized void applyProp(PropEffectData data, String localPath) {
        if (data.getEffectUrl().endsWith(CLEAR_EFFECT) || localPath.endsWith(CLEAR_EFFECT)) {
            props.clear();
        } else if (!props.contains(localPath)) {
            props.add(localPath);
        }
    }

    public synchronized void clearProps() {
        props.clear();
    }
}
