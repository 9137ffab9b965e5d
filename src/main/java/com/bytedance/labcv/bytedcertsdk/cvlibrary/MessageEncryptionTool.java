/*
 * Loads the "smash" native library at most once across classes by checking and then setting the
 * shared loaded flag on ResultDispatcher, and exposes one native function that turns a string into
 * a decrypted string. A failed load is only printed to stderr, so a later call to the native
 * method would fail to link.
 */
package com.bytedance.labcv.bytedcertsdk.cvlibrary;

import unnamed.ResultDispatcher;

public class MessageEncryptionTool {
    static {
        if (!ResultDispatcher.getInstance().isLibraryLoaded()) {
            try {
                System.loadLibrary("smash");
                ResultDispatcher.getInstance().setLibraryLoaded(true);
                System.err.println("FaceLivess: library load!");
            } catch (Exception | UnsatisfiedLinkError e) {
                System.err.println("WARNING: FaceLivess Could not load library!");
            }
        }

    }

    public static native String native_AES_256_CBC_Decrypt(String text);
}
