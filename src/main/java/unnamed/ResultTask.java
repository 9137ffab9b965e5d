/*
 * Runs 500 ms after resetPromptTimer; it writes its flag into the detector's shouldUpload before
 * releasing the recorder, whose onStopped reads that flag.
 */
package unnamed;

public final class ResultTask implements Runnable {
    public final ActionLivenessDetector detector;
    public final boolean upload;

    public ResultTask(ActionLivenessDetector detector, boolean upload) {
        this.detector = detector;
        this.upload = upload;
    }

    @Override
    public void run() {
        this.detector.shouldUpload = this.upload;
        this.detector.recorder.release();
    }
}
