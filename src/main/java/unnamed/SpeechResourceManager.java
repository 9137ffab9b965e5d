/*
 * Asks the certification API for the voice resources. On success it writes the returned JSON to
 * workSpace/byted_tts/resources.json and then publishes that directory in resourcePath. The
 * listener receives the server's error code, a network error code when the file cannot be written,
 * or 0 with "success". resourcePath changes only after a successful write.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the voice resources of the spoken prompts from the certification server into
 * workSpace/byted_tts; resourcePath is that directory once loaded ("" before).
 */
public final class SpeechResourceManager {
    /**
     * volatile because the callback may run on a different thread from the readers.
     */
    public static volatile String resourcePath = "";

    public interface LoadListener {
        void onLoaded(int code, String message);
    }

    public static String getResourcePath() {
        return resourcePath;
    }

    public static void loadResources(final String workSpace, final LoadListener listener) {
        BytedCertApi.getInstance().requestVoiceResources(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (!response.success) {
                    listener.onLoaded(response.errorCode, response.errorMsg);
                    return;
                }
                File dir = new File(workSpace, "byted_tts");
                // The mkdirs result is ignored; if the directory is missing, the FileOutputStream
                // throws and the IOException branch reports it.
                dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(dir, "resources.json"))) {
                    // String.valueOf turns a null jsonData into the text "null" instead of
                    // throwing.
                    out.write(String.valueOf(response.jsonData).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // A write failure reports the network error code with the exception message
                    // and leaves resourcePath unchanged.
                    listener.onLoaded(ErrorCode.NETWORK_ERROR.first, e.getMessage());
                    return;
                }
                resourcePath = dir.getAbsolutePath();
                listener.onLoaded(0, "success");
            }
        });
    }

    private SpeechResourceManager() {
    }
}
