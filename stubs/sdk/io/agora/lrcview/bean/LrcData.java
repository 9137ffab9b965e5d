// Stand-in for Agora's KTV lyrics component (io.agora.lrcview): not served on Maven Central.
package io.agora.lrcview.bean;

import java.util.ArrayList;
import java.util.List;

/** A song's lyrics: timed lines, in order. */
public class LrcData {
    public static class Line {
        public final long startTime;
        public final String text;

        public Line(long startTime, String text) {
            this.startTime = startTime;
            this.text = text;
        }
    }

    public final List<Line> lines = new ArrayList<>();
}
