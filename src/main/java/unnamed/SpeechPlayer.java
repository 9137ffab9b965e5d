package unnamed;

/**
 * Speaks the liveness prompts.
 */
public interface SpeechPlayer {
    void speak(String text);

    void release();
}
