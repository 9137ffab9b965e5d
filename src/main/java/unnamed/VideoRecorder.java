package unnamed;

/**
 * Records camera frames into a video file.
 */
public interface VideoRecorder {

    interface Listener {
        /** Recording has begun. */
        void onPrepared();

        /** Recording has ended and the file is written. */
        void onStopped();
    }

    void setListener(Listener listener);

    void prepare(int width, int height, String path, int id);

    void start();

    void writeFrame(byte[] data, int offset, long presentationTimeUs);

    void release();
}
