package unnamed;

import android.content.Context;

/**
 * A liveness detector fed with camera frames. Every method returns 0 on success, else an error
 * code.
 */
public abstract class LivenessDetector {

    /** Receives the prompt shown to the user; key is a short name of it, or "". */
    public interface TipListener {
        void onTip(String tip, String key);
    }

    public abstract int initialize(Context context);

    public abstract int setParams(DetectParams params);

    public abstract int setConfig(int[] configKeys, float[] configValues);

    public abstract String getFailureTitle(int type);

    public abstract int onFrame(byte[] grayData, int orientation, int width, int height);

    public abstract int reset();

    public abstract int release();

    /** The text shown for a failure code: the title of that failure. */
    public String getErrorMessage(int code) {
        return getFailureTitle(code);
    }
}
