/*
 * Java holder for a native JS value handle, where handle 0 means no native value. A non-zero
 * handle is registered with ContextRegistry under its context when constructed. release
 * unregisters it and deletes the native value once. The type checks all return false in this
 * class.
 */
package unnamed;

import com.alibaba.jsi.standard.js.Bridge;

/**
 * JSValue in the JSI environment
 */
public class NativeValue implements Releasable {

    public NativeContext context = null;
    public boolean released = false;
    public long handle = 0;

    /**
     * Ignores the context argument and yields an empty value with no context and handle 0, which
     * is never registered.
     */
    public NativeValue(NativeContext unusedContext) {
        this.context = null;
        this.handle = 0;
    }

    public NativeValue(NativeContext context, long nativeHandle) {
        this.context = context;
        this.handle = nativeHandle;
        if (nativeHandle != 0) {
            ContextRegistry.register(context, this);
        }
    }


    public String getStringValue(NativeContext ctx) {
        if (this.handle != 0) {
            // The bridge result is returned only when it is a String; any other result, or a zero
            // handle, gives null.
            Object rStr = Bridge.cmd(ctx, 50, this.handle);
            if (rStr instanceof String) {
                return (String) rStr;
            }
        }
        return null;
    }

    public void release() {

        // Native deletion and unregistration happen at most once; released is set even for a value
        // that never had a handle.
        if (this.handle != 0) {

            if (!released) {
                Bridge.nativeDelete(this.handle, 1);
                this.handle = 0;
                ContextRegistry.unregister(context, this);
                context = null;
            }
        }
        released = true;
    }

    public boolean isFunction() {
        return false;
    }

    public boolean isUndefined() {
        return false;
    }

    public boolean isObject() {
        return false;
    }

    public boolean isArray() {
        return false;
    }
}
