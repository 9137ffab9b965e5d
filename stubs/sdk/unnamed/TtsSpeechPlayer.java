package unnamed;

import android.util.Log;

/**
 * Stand-in for the certification SDK's offline text-to-speech engine (a native library fed with
 * the voice resources under resourcePath). There is no audio device here: each prompt is logged
 * and kept as the last one spoken.
 */
public final class TtsSpeechPlayer implements SpeechPlayer {
    private final String resourcePath;
    private boolean released;
    public String lastSpoken;

    public TtsSpeechPlayer(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    @Override
    public void speak(String text) {
        if (released) {
            return;
        }
        lastSpoken = text;
        Log.i("BytedCert", "tts(" + resourcePath + "): " + text);
    }

    @Override
    public void release() {
        released = true;
    }
}
