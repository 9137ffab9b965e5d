package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One liveness check as the server configured it: its type ("motion", "still" or "video"), the
 * countdown in seconds, the digits to read and the detector's action settings.
 */
public final class LiveInfo {
    public String liveType = "motion";
    public int timeout = 30;
    public String actionCode = "";
    public int retryTimes = 3;
    public ActionParams actionParams = new ActionParams();

    public static final class ActionParams {
        public int[] actionTypes = new int[0];
        public float[] thresholds = new float[0];
    }

    /**
     * The data sent for verification: the live type, the digits and the recorded video (Base64),
     * as JSON. A video that cannot be read is sent empty.
     */
    public String buildSdkData(String videoPath) {
        JSONObject json = new JSONObject();
        try {
            json.put("live_type", liveType);
            json.put("action_code", actionCode);
            json.put("video", readBase64(videoPath));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static String readBase64(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
