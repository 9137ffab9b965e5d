/*
 * Declares one native method, implemented in a loaded native library, that releases a handle.
 */
package com.bytedance.labcv.bytedcertsdk.cvlibrary;

public class FaceVerify {
    public native int native_FV_ReleaseHandle();
}
