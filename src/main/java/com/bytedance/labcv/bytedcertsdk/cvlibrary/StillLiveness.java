/*
 * Declares one native release method with no handle argument; unlike its siblings, this class has
 * no static library load.
 */
package com.bytedance.labcv.bytedcertsdk.cvlibrary;

public class StillLiveness {
    public StillLiveness() {
    }

    public native int native_SL_ReleaseHandle();
}
