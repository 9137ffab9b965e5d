// Stand-in for libpag (org.libpag.PAGView): the view that plays a PAG composition. Rendering needs libpag's
// native library, so this plain view draws nothing: play() starts and ends the animation at once (the
// listeners hear start then end on the main looper), which is what the app's effect queues wait for.
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.concurrent.CopyOnWriteArrayList;

public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);
        void onAnimationEnd(PAGView view);
        void onAnimationCancel(PAGView view);
        void onAnimationRepeat(PAGView view);
        void onAnimationUpdate(PAGView view);
    }

    public interface PAGFlushListener {
        void onFlush();
    }

    private final CopyOnWriteArrayList<PAGViewListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<PAGFlushListener> flushListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PAGComposition composition;
    /**
     * Stored but unused: play() ends once, even at 0, where libpag repeats forever.
     */
    private int repeatCount = 1;
    /**
     * Stored only; nothing is scaled here.
     */
    private int scaleMode;
    private boolean playing;

    public PAGView(Context context) { super(context); }

    public void setComposition(PAGComposition composition) { this.composition = composition; }

    public PAGComposition getComposition() { return composition; }

    public void setScaleMode(int mode) { scaleMode = mode; }

    public int scaleMode() { return scaleMode; }

    public void setRepeatCount(int count) { repeatCount = count; }

    public int repeatCount() { return repeatCount; }

    public boolean isPlaying() { return playing; }

    public void play() {
        if (composition == null || playing) return;
        playing = true;
        for (PAGViewListener l : listeners) l.onAnimationStart(this);
        handler.post(() -> {
            if (!playing) return;
            playing = false;
            for (PAGViewListener l : listeners) l.onAnimationEnd(this);
        });
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        for (PAGViewListener l : listeners) l.onAnimationCancel(this);
    }

    /**
     * Draws nothing and always answers true, whereas libpag renders a frame and tells whether it
     * changed.
     */
    public boolean flush() {
        for (PAGFlushListener l : flushListeners) l.onFlush();
        return true;
    }

    /**
     * Empty here; libpag frees its render cache.
     */
    public void freeCache() {}

    public void addListener(PAGViewListener listener) { if (listener != null) listeners.add(listener); }

    public void removeListener(PAGViewListener listener) { listeners.remove(listener); }

    public void addPAGFlushListener(PAGFlushListener listener) { if (listener != null) flushListeners.add(listener); }

    public void removePAGFlushListener(PAGFlushListener listener) { flushListeners.remove(listener); }
}
