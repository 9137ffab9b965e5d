// Stand-in for Alibaba JSI's per-context value registry (not served): the live values of each
// NativeContext, registered when created with a handle and unregistered on release.
package unnamed;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ContextRegistry {
    private static final Map<NativeContext, Set<NativeValue>> values = new WeakHashMap<>();

    private ContextRegistry() {
    }

    public static void register(NativeContext context, NativeValue value) {
        synchronized (values) {
            Set<NativeValue> set = values.get(context);
            if (set == null) {
                set = ConcurrentHashMap.newKeySet();
                values.put(context, set);
            }
            set.add(value);
        }
    }

    public static void unregister(NativeContext context, NativeValue value) {
        synchronized (values) {
            Set<NativeValue> set = values.get(context);
            if (set != null) {
                set.remove(value);
            }
        }
    }
}
