/*
 * Several encoders share one muxer. Each encoder calls addTrack with its output format, and the
 * muxer starts once the added tracks reach the number of non-null encoder fields. Starting also
 * wakes any threads that wait on this object. Samples written before the start are silently
 * dropped. Stops are counted against the same number.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The MP4 file the encoders write into. It starts once every attached encoder has added its
 * track and stops when the last one stops.
 */
public final class MuxerWrapper {
    public MediaEncoder videoEncoder;
    public MediaEncoder audioEncoder;
    private final MediaMuxer muxer;
    private int tracks;
    private int stopped;
    private boolean running;

    public MuxerWrapper(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    private int encoderCount() {
        return (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }

    public synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        tracks++;
        // Both encoder fields must be set before the first addTrack; if only videoEncoder is set,
        // its track alone starts the muxer.
        if (tracks >= encoderCount()) {
            muxer.start();
            running = true;
            notifyAll();
        }
        return track;
    }

    public synchronized boolean isStarted() {
        return running;
    }

    public synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (running) {
            muxer.writeSampleData(track, data, info);
        }
    }

    public synchronized void stop() {
        stopped++;
        // The muxer is released even if it never started; any later addTrack would hit a released
        // muxer.
        if (stopped >= encoderCount()) {
            if (running) {
                muxer.stop();
            }
            muxer.release();
            running = false;
        }
    }
}
