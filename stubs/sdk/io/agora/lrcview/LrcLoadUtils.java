// Stand-in for Agora's KTV lyrics component (io.agora.lrcview): not served on Maven Central.
package io.agora.lrcview;

import io.agora.lrcview.bean.LrcData;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads an LRC file ("[mm:ss.xx]text" lines) into timed lines. */
public final class LrcLoadUtils {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    private LrcLoadUtils() {}

    public static LrcData parse(File file) {
        try {
            return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new LrcData();
        }
    }

    public static LrcData parse(String text) {
        LrcData data = new LrcData();
        for (String raw : text.split("\\r?\\n")) {
            Matcher m = TIME.matcher(raw);
            int end = 0;
            java.util.List<Long> times = new java.util.ArrayList<>();
            while (m.find() && m.start() == end) {
                long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                if (m.group(3) != null) {
                    String f = m.group(3);
                    ms += f.length() == 2 ? Long.parseLong(f) * 10 : f.length() == 1 ? Long.parseLong(f) * 100 : Long.parseLong(f.substring(0, 3));
                }
                times.add(ms);
                end = m.end();
            }
            String line = raw.substring(end).trim();
            for (long t : times) data.lines.add(new LrcData.Line(t, line));
        }
        data.lines.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        return data;
    }
}
