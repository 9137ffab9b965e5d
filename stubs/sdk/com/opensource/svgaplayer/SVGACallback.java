// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGACallback), which is not served as a
// runnable package here: the player's progress callbacks.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();
    void onFinished();
    void onRepeat();
    void onStep(int frame, double percentage);
}
