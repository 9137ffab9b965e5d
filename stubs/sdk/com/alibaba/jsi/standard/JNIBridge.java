// Stand-in for Alibaba JSI's com.alibaba.jsi.standard.JNIBridge, the JNI entry of its native
// JavaScript engine (not served). Contexts are in-process records: a handle per created context,
// each with its own id, until it is disposed.
package com.alibaba.jsi.standard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class JNIBridge {
    /** Command that answers a context's id. */
    public static final long CMD_CONTEXT_ID = 2L;

    private static final AtomicLong nextHandle = new AtomicLong();
    private static final AtomicLong nextContextId = new AtomicLong();
    private static final Map<Long, Long> contextIds = new ConcurrentHashMap<>();

    private JNIBridge() {
    }

    public static long nativeCreateContext(long engineHandle, String name, Object options) {
        long handle = nextHandle.incrementAndGet();
        contextIds.put(handle, nextContextId.incrementAndGet());
        return handle;
    }

    public static long nativeCommand(long command, long handle, Object arg) {
        Long id = contextIds.get(handle);
        if (command != CMD_CONTEXT_ID || id == null) {
            return 0L;
        }
        return id;
    }

    public static void nativeDisposeContext(long engineHandle, long handle) {
        contextIds.remove(handle);
    }

    public static void nativeResetContext(long engineHandle, long handle) {
        // A context record holds no script state, so there is nothing to clear.
    }
}
