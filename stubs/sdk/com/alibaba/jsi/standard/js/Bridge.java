// Stand-in for Alibaba JSI's com.alibaba.jsi.standard.js.Bridge, the JNI calls on script values of
// its native JavaScript engine (not served). Values are in-process objects keyed by handle.
package com.alibaba.jsi.standard.js;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.NativeContext;

public final class Bridge {
    /** Command that answers a value's string form. */
    public static final int CMD_STRING_VALUE = 50;

    private static final Map<Long, Object> values = new ConcurrentHashMap<>();

    private Bridge() {
    }

    public static Object cmd(NativeContext context, int command, long handle) {
        if (command != CMD_STRING_VALUE || context == null || context.isDestroyed()) {
            return null;
        }
        return values.get(handle);
    }

    public static void nativeDelete(long handle, int kind) {
        values.remove(handle);
    }
}
