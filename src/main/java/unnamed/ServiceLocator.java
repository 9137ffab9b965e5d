/*
 * Process-wide registry that finds a service instance for each class on first request and caches
 * it. getService tries the cache, then a registered one-shot factory, then ServiceScanner.scan,
 * and last a proxy class loaded by reflection. Any instance found is stored through putService,
 * which also fires and clears a pending ServiceCallback for that class. If every source fails,
 * null is returned and nothing is cached, so the next call tries again.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Service Locator
 */
public class ServiceLocator {

    public static final ConcurrentHashMap<Class, Object> instances = new ConcurrentHashMap<Class, Object>();
    public static final ConcurrentHashMap<Class, ServiceFactory<?>> factories = new ConcurrentHashMap<Class, ServiceFactory<?>>();
    public static final ConcurrentHashMap<Class, ServiceCallback> pendingCallbacks = new ConcurrentHashMap<Class, ServiceCallback>();

    public static <T> T getService(Class<T> clazz) {
        T instance = (T) instances.get(clazz);
        // Double-checked: the cache is read without a lock first, then read again under the
        // ServiceLocator class lock before anything is created.
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                T first = (T) instances.get(clazz);
                if (first != null) {
                    return first;
                }
                ServiceFactory<T> factory = (ServiceFactory<T>) factories.get(clazz);
                if (factory != null) {
                    instance = factory.create();
                    // The factory is removed after one use even if it returned null, so a failed
                    // factory is not tried again.
                    factories.remove(clazz);
                    if (instance != null) {
                        putService(clazz, instance);
                        return instance;
                    }
                }

                instance = ServiceScanner.scan(clazz);
                if (instance != null) {
                    putService(clazz, instance);
                    return instance;
                }
            }
            // The proxy step runs after the class-wide lock is released, locking on the Class
            // object instead, and checks the cache again because another thread may have filled it
            // meanwhile.
            synchronized (clazz) {
                T cached = (T) instances.get(clazz);
                if (cached != null) {
                    return cached;
                }
                instance = createServiceProxy(clazz);
                if (instance != null) {
                    putService(clazz, instance);
                    return instance;
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    public static <T> void putService(Class<T> clazz, T instance) {
        instances.put(clazz, instance);
        // A pending callback fires once with the first stored instance and is then removed.
        ServiceCallback<T> callback = (ServiceCallback<T>) pendingCallbacks.get(clazz);
        if (callback != null) {
            callback.onReady(instance);
            pendingCallbacks.remove(clazz);
        }
    }

    public static <T> T createServiceProxy(Class<T> clazz) {
        // For com.example.Foo the proxy class is com.example.Foo__ServiceProxy, created through
        // its no-argument constructor.
        String className = String.format("%s__ServiceProxy", clazz.getName());
        try {
            Object instance = Class.forName(className).newInstance();
            if (instance instanceof ServiceProxy) {
                ServiceProxy<T> serviceProxy = (ServiceProxy<T>) instance;
                return serviceProxy.create();
            }
        } catch (Exception ignore) {
        }
        // Any exception, including a class that cannot be found, and a class that is not a
        // ServiceProxy both give null.
        return null;
    }
}
