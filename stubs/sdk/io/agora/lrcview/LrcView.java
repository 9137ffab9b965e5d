// Stand-in for Agora's KTV lyrics component (io.agora.lrcview): not served on Maven Central.
package io.agora.lrcview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import androidx.appcompat.widget.AppCompatTextView;
import io.agora.lrcview.bean.LrcData;

/** Shows the lyric line for the song's current time. */
public class LrcView extends AppCompatTextView {
    private LrcData data;
    private long totalDuration;
    private long time;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setLrcData(LrcData data) {
        this.data = data;
        updateTime(0);
    }

    public void setTotalDuration(long duration) {
        totalDuration = duration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    /** The song is at time (ms): the last line started by then shows. */
    public void updateTime(long time) {
        this.time = time;
        setText(currentLine());
    }

    public String currentLine() {
        if (data == null) return "";
        String text = "";
        for (LrcData.Line line : data.lines) {
            if (line.startTime > time) break;
            text = line.text;
        }
        return text;
    }

    public void reset() {
        data = null;
        time = 0;
        setText("");
    }
}
