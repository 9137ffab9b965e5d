/*
 * put copies each frame into one reused array, reallocating only when the size changes, and get
 * returns a clone, so callers never share the stored bytes.
 */
package unnamed;

/**
 * The latest camera frame of the liveness screen.
 */
public final class FrameBuffer {
    private byte[] frame;

    public synchronized void put(byte[] data) {
        if (frame == null || frame.length != data.length) {
            frame = new byte[data.length];
        }
        System.arraycopy(data, 0, frame, 0, data.length);
    }

    public synchronized byte[] get() {
        return frame == null ? null : frame.clone();
    }
}
