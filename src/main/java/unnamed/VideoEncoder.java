/*
 * Sets up an H.264 MediaCodec encoder for the given size and frame rate, and registers itself with
 * its muxer.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * H.264 encoder of camera frames (YUV 420) for MuxerWrapper.
 */
public class VideoEncoder extends MediaEncoder {
    private static final String MIME = "video/avc";
    private final int width;
    private final int height;
    private final int frameRate;

    public VideoEncoder(MuxerWrapper muxer, MediaEncoder.Listener listener, int width, int height, int frameRate) {
        super(muxer, listener);
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        // Done in the constructor, so the muxer has its video encoder before prepare runs. A
        // second VideoEncoder on the same muxer replaces the first.
        muxer.videoEncoder = this;
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        // Three bits per pixel per second: 1280x720 gives 2,764,800 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 3);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        // No surface is passed, so frames reach the codec through its input buffers. onPrepared
        // fires only after start returns.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        listener.onPrepared(this);
    }
}
