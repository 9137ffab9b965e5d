// Stand-in for Alibaba JSI's JSEngine (not served): the engine a NativeContext is created in,
// known to the bridge by its handle.
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public class NativeEngine {
    private static final AtomicLong nextHandle = new AtomicLong();

    private final long handle = nextHandle.incrementAndGet();

    public long getHandle() {
        return handle;
    }
}
