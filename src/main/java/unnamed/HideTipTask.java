/*
 * Hides the detector's tips view; resetPromptTimer posts it to tvTips so it runs on the UI thread.
 */
package unnamed;

import android.view.View;

public final class HideTipTask implements Runnable{
    public final ActionLivenessDetector detector;

    public HideTipTask(ActionLivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.tvTips.setVisibility(View.GONE);
    }
}
