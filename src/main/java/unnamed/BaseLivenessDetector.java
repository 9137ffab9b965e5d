package unnamed;

/**
 * State shared by the liveness detectors that record a video of the check.
 */
public abstract class BaseLivenessDetector extends LivenessDetector {
    /** 0 idle, 1 recording prepared, 2 recording, 3 ending. */
    public volatile int state = 0;
    public VideoRecorder recorder;
    /** Whether the video just recorded is kept for upload (else it is deleted). */
    public volatile boolean shouldUpload = false;
    public String videoPath;
    public String videoName;
}
