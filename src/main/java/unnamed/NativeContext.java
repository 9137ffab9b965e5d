/*
 * Wraps one native JSI context created on a given engine. The constructor creates the context
 * through JNIBridge, asks the native side for its id and records the object in a static
 * id-to-context map, and getById looks contexts up by that id. destroy disposes the native
 * context, removes the map entry and marks the object destroyed. After that, reset and any further
 * destroy call return without touching native code.
 */
package unnamed;

import com.alibaba.jsi.standard.JNIBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime context in the JSI environment
 */
public class NativeContext {

    /**
     * Static lookup from native context id to its Java wrapper; every access is synchronized on
     * the map itself.
     */
    public static final Map<Long, NativeContext> contextsById = new HashMap<Long, NativeContext>();

    public NativeContext(String name, NativeEngine engine) {
        this.name = name;
        this.engine = engine;

        long engineHandle = engine.getHandle();

        this.nativeHandle = JNIBridge.nativeCreateContext(engineHandle, this.name, null);
        // The id comes from the native side after creation and is the key used in contextsById.
        this.contextId = JNIBridge.nativeCommand(2L, nativeHandle, null);
        synchronized (contextsById) {
            contextsById.put(this.contextId, this);
        }
    }

    public static NativeContext getById(long id) {
        synchronized (contextsById) {
            return contextsById.get(id);
        }
    }

    public final boolean checkDestroyed() {

        if (isDestroyed()) {
            String info = "Context has been destroyed! Id: " + this.contextId;
            return true;
        }

        return false;
    }

    public void destroy() {
        // The instance lock keeps destroy and reset from running together and ensures the native
        // disposal happens only once.
        synchronized (lock) {
            if (checkDestroyed()) {
                return;
            }
            long engineHandle = this.engine.getHandle();
            JNIBridge.nativeDisposeContext(engineHandle, nativeHandle);

            synchronized (contextsById) {
                contextsById.remove(this.contextId);
            }

            // nativeHandle stays zero from here on.
            this.nativeHandle = 0;

            destroyed = true;
        }
    }

    public long getContextId() {
        return contextId;
    }

    public NativeEngine getEngine() {
        return engine;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public String getName() {
        return name;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void reset() {
        synchronized (lock) {
            if (checkDestroyed()) {
                return;
            }
            long engineHandle = this.engine.getHandle();
            JNIBridge.nativeResetContext(engineHandle, nativeHandle);
        }
    }

    public BridgeCallback bridgeCallback;
    public final long contextId;
    public boolean destroyed = false;
    public long nativeHandle;
    public final NativeEngine engine;
    /**
     * Guards destroy and reset.
     */
    public final Object lock = new Object();
    public String name;
}
