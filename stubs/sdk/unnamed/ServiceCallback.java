// Stand-in for the service-ready callback of ByteDance's ServiceManager (not served).
package unnamed;

public interface ServiceCallback<T> {
    void onReady(T service);
}
