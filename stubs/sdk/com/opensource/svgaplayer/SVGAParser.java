// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGAParser): reads an animation source on a
// worker thread and answers on the main looper. The stand-in reads the bytes (an unreadable or empty source
// is an error) but does not decode the SVGA format.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    private static final SVGAParser SHARED = new SVGAParser(null);
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public SVGAParser(Context context) { this.context = context; }

    public static SVGAParser shareParser() { return SHARED; }

    public void init(Context context) { this.context = context.getApplicationContext(); }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try {
            decodeFromInputStream(context.getAssets().open(name), name, callback);
        } catch (Exception e) {
            main.post(callback::onError);
        }
    }

    public void decodeFromInputStream(InputStream input, String cacheKey, ParseCompletion callback) {
        new Thread(() -> {
            int size = -1;
            try (InputStream in = input) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                size = out.size();
            } catch (Exception ignored) {
            }
            final int bytes = size;
            main.post(() -> {
                if (bytes > 0) callback.onComplete(new SVGAVideoEntity(cacheKey, bytes));
                else callback.onError();
            });
        }).start();
    }
}
