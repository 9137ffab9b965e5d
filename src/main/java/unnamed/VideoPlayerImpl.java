/*
 * Drives recording by linking a MuxerWrapper to a VideoEncoder and passing raw frames on to it.
 * prepare builds the muxer and an encoder tied to the shared callback. The callback's onPrepared
 * stores that encoder as currentTask and notifies the listener, and its onStopped posts
 * listener.onStopped to the main thread. start prepares and then starts whichever encoders the
 * muxer holds, writeFrame encodes only while currentTask is capturing, and release stops both
 * encoders and drops the muxer. setListener has to come before prepare or start, because their
 * callbacks and error paths call the listener without a null check.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoPlayerImpl implements VideoRecorder {

    public MuxerWrapper source;

    /**
     * 工作任务
     */
    public VideoEncoder currentTask;

    public VideoRecorder.Listener listener;

    /**
     * Set to true when a stop is reported to the listener and cleared again in onPrepared.
     */
    public boolean buffering;

    public final MediaEncoder.Listener callback = new MediaEncoder.Listener() {

        // Latches once a VideoEncoder stops. From then on, a stop from any encoder is reported
        // until onPrepared clears it, while an earlier audio-only stop reports nothing.
        public boolean hasTask = false;

        @Override
        public final void onStopped(MediaEncoder ITask) {
            if (ITask instanceof VideoEncoder) {
                hasTask = true;
            }

            if (hasTask) {
                buffering = true;
                // These stops reach the listener on the main thread, while the failure paths in
                // start and prepare call it on the caller's thread.
                ResultDispatcher.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onStopped();
                    }
                });
            }
        }

        @Override
        public final void onPrepared(MediaEncoder ITask) {
            // Every encoder that reports onPrepared must be a VideoEncoder, or this cast throws.
            currentTask = (VideoEncoder) ITask;
            listener.onPrepared();
            hasTask = false;
            buffering = false;
        }
    };

    @Override
    public final void setListener(VideoRecorder.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void start() {
        // 先准备全部编码器，再全部启动
        if (source != null) {
            // An IOException from any step skips all remaining prepares and starts, is printed,
            // and ends the recording for the listener.
            try {
                if (source.videoEncoder != null) {
                    source.videoEncoder.prepare();
                }
                if (source.audioEncoder != null) {
                    source.audioEncoder.prepare();
                }
                if (source.videoEncoder != null) {
                    source.videoEncoder.startRecording();
                }
                if (source.audioEncoder != null) {
                    source.audioEncoder.startRecording();
                }
            } catch (IOException e) {
                e.printStackTrace();
                listener.onStopped();
            }

        }
    }

    @Override
    public final void release() {
        // 停止编码器并释放引用
        if (source != null) {
            if (source.videoEncoder != null) {
                source.videoEncoder.stopRecording();
            }
            // Clearing the encoders and the muxer makes a later start do nothing until prepare
            // runs again.
            source.videoEncoder = null;
            if (source.audioEncoder != null) {
                source.audioEncoder.stopRecording();
            }
            source.audioEncoder = null;
            source = null;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void prepare(int width, int height, String path, int id) {
        try {
            source = new MuxerWrapper(path);
            // The new encoder is not stored here; it only comes back as currentTask through the
            // callback's onPrepared.
            new VideoEncoder(source, callback, width, height, id);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onStopped();
        }
    }

    @Override
    public final void writeFrame(byte[] data, int offset, long presentationTimeUs) {
        // Frames that arrive before onPrepared or while the encoder is not capturing are dropped
        // without notice.
        if (currentTask != null && currentTask.isCapturing()) {
            // ByteBuffer.wrap shares the caller's array rather than copying it.
            currentTask.encode(
                    ByteBuffer.wrap(data),
                    offset,
                    presentationTimeUs
            );
        }
    }
}
