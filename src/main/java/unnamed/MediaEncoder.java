/*
 * Runs the encode loop a subclass feeds. The subclass's prepare creates and configures codec.
 * encode queues raw input and drains output into the muxer. stopRecording sends end of stream,
 * drains the rest and releases the codec. Both are synchronized, so a stop cannot release the
 * codec while a frame is being queued.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A MediaCodec encoder writing into a MuxerWrapper. prepare() configures the codec and reports
 * onPrepared; stopRecording() ends the stream, drains it and reports onStopped.
 */
public abstract class MediaEncoder {

    public interface Listener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final MuxerWrapper muxer;
    protected final Listener listener;
    protected MediaCodec codec;
    /**
     * Volatile so isCapturing sees the latest value from any thread.
     */
    protected volatile boolean capturing;
    /**
     * Set when the codec reports its output format; samples before that are dropped.
     */
    private int track = -1;
    private boolean endOfStream;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    protected MediaEncoder(MuxerWrapper muxer, Listener listener) {
        this.muxer = muxer;
        this.listener = listener;
    }

    public abstract void prepare() throws IOException;

    public void startRecording() {
        capturing = true;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public synchronized void stopRecording() {
        if (!capturing) {
            return;
        }
        capturing = false;
        if (codec != null) {
            // Waits up to 10 ms (10000 µs) for an input buffer. If none is free, end of stream is
            // not queued and drain returns without waiting.
            int index = codec.dequeueInputBuffer(10000);
            if (index >= 0) {
                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                endOfStream = true;
            }
            drain();
            endOfStream = false;
            codec.stop();
            codec.release();
            codec = null;
        }
        muxer.stop();
        listener.onStopped(this);
    }

    /** Queues one input buffer (at most its capacity of data) and writes what the codec gives. */
    public synchronized void encode(ByteBuffer data, int length, long presentationTimeUs) {
        if (!capturing || codec == null) {
            return;
        }
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            // Takes the smallest of length, bytes left in data and capacity: 5000, 4000 and 3000
            // give 3000. Narrowing data's limit makes put copy exactly that many bytes.
            int size = Math.min(Math.min(length, data.remaining()), input.capacity());
            data.limit(data.position() + size);
            input.put(data);
            codec.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
        }
        drain();
    }

    protected void drain() {
        while (true) {
            // A zero timeout while encoding takes only ready output. After end of stream each try
            // waits 10 ms, and the loop runs until the end-of-stream buffer comes out.
            int index = codec.dequeueOutputBuffer(info, endOfStream ? 10000 : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                track = muxer.addTrack(format);
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    muxer.writeSampleData(track, output, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!endOfStream) {
                return;
            }
        }
    }
}
