// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGAImageView): the view that plays an SVGA
// animation. Nothing is drawn here: startAnimation() runs the animation to its end at once (the callback
// hears onFinished on the main looper), which is what the app's animation queues wait for.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    public enum FillMode { Backward, Forward, Clear }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private FillMode fillMode = FillMode.Forward;
    private int loops;
    private boolean animating;

    public SVGAImageView(Context context) { super(context); }

    public SVGAImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SVGACallback getCallback() { return callback; }

    public void setCallback(SVGACallback callback) { this.callback = callback; }

    public FillMode getFillMode() { return fillMode; }

    public void setFillMode(FillMode fillMode) { this.fillMode = fillMode; }

    public int getLoops() { return loops; }

    public void setLoops(int loops) { this.loops = loops; }

    public boolean isAnimating() { return animating; }

    public SVGAVideoEntity getVideoItem() { return videoItem; }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    /**
     * The loops setting is ignored here: one posted run ends the animation, while SVGAPlayer
     * repeats it loops times and keeps looping when loops is 0.
     */
    public void startAnimation() {
        if (getDrawable() == null || animating) return;
        animating = true;
        handler.post(() -> {
            if (!animating) return;
            animating = false;
            if (fillMode == FillMode.Clear) setImageDrawable(null);
            if (callback != null) callback.onFinished();
        });
    }

    /**
     * With andPlay false this stub draws nothing and reports onStep with a fixed percentage of 0,
     * not the frame's share of the animation.
     */
    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) startAnimation();
        else if (callback != null) callback.onStep(frame, 0);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) setImageDrawable(null);
    }

    public void stopAnimation() { stopAnimation(fillMode == FillMode.Clear); }

    public void clear() { setImageDrawable(null); }
}
