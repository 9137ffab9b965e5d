package com.bytedance.labcv.bytedcertsdk.cvlibrary;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native action-liveness core (native_FL_* of libsmash), which can't be had.
 * It keeps handles and settings, and looks at each frame only for its brightness: it finds no
 * face, ever. doFaceQuality answers event 105 ("too dark") for a frame whose mean luma is under
 * 40, else event 101 ("no face"); faces found is always 0. It never reports the pass event (107).
 */
public class FaceLiveness {
    public static final int EVENT_NO_FACE = 101;
    public static final int EVENT_TOO_DARK = 105;
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Set<Long> HANDLES = new HashSet<>();

    public FaceLiveness() {
    }

    public long native_FL_CreateHandler() {
        long handle = NEXT_HANDLE.getAndIncrement();
        synchronized (HANDLES) {
            HANDLES.add(handle);
        }
        return handle;
    }

    public String native_FL_GetModelName() {
        return "action_liveness_standin.model";
    }

    public int native_FL_SetModle(long handle, String modelPath) {
        return valid(handle) ? 0 : -1;
    }

    public int native_FL_SetParamFromBytes(long handle, int a, int b, int retryTimes, int c, int d, int e) {
        return valid(handle) ? 0 : -1;
    }

    public int native_FL_SetConfig(long handle, int key, float value) {
        return valid(handle) ? 0 : -1;
    }

    /** ret[0]: faces found; ret[1]: event type. Returns -2 when the frame is smaller than width*height. */
    public int native_FL_doFaceQuality(long handle, byte[] data, int format, int width, int height,
                                       int stride, int orientation, int[] ret) {
        if (!valid(handle)) {
            return -1;
        }
        int pixels = width * height;
        if (data == null || pixels <= 0 || data.length < pixels) {
            return -2;
        }
        long sum = 0;
        for (int i = 0; i < pixels; i++) {
            sum += data[i] & 0xFF;
        }
        ret[0] = 0;
        ret[1] = sum / pixels < 40 ? EVENT_TOO_DARK : EVENT_NO_FACE;
        return 0;
    }

    public int native_FL_ResetHandle(long handle, String appKey, String licenseKey) {
        return valid(handle) ? 0 : -1;
    }

    public int native_FL_ReleaseHandle(long handle, String appKey, String licenseKey) {
        synchronized (HANDLES) {
            return HANDLES.remove(handle) ? 0 : -1;
        }
    }

    private static boolean valid(long handle) {
        synchronized (HANDLES) {
            return HANDLES.contains(handle);
        }
    }
}
