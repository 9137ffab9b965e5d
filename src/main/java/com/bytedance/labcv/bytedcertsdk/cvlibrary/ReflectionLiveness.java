/*
 * Declares a handle-based native predictor backed by the "smash" library. The handle from
 * native_RL_CreateHandler is passed to the other calls: set a model and config values, run
 * prediction on a YUV frame with its size, rotation and mirroring into the caller's int result
 * array, then reset or release it. The static block loads the library only when the shared flag is
 * unset, and it never sets that flag itself.
 */
package com.bytedance.labcv.bytedcertsdk.cvlibrary;

import unnamed.ResultDispatcher;

public class ReflectionLiveness {
    static {
        if (!ResultDispatcher.getInstance().isLibraryLoaded()) {
            try {
                System.loadLibrary("smash");
                System.err.println("FaceLivess: library load!");
            } catch (Exception | UnsatisfiedLinkError e) {
                System.err.println("WARNING: FaceLivess Could not load library!");
            }
        }

    }

    public ReflectionLiveness() {
    }

    public native long native_RL_CreateHandler();

    public native int native_RL_SetModel(long handle, int srcID, String modelPath);

    public native int native_RL_SetConfig(long handle, int configId, float value);

    public native int native_RL_DoPredict(long handle, byte[] yuvData, int imgWidth, int imgHeight, int versionFlag, int rotation, int isVerticalMirrored, int[] result);

    public native int native_RL_ReleaseHandle(long handle);

    public native int native_RL_ResetHandle(long handle, float score);
}
