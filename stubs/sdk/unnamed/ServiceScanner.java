// Stand-in for the implementation scanner of ByteDance's ServiceManager (not served): it finds the
// first implementation of a service declared for java.util.ServiceLoader.
package unnamed;

import java.util.Iterator;
import java.util.ServiceLoader;

public final class ServiceScanner {
    private ServiceScanner() {
    }

    public static <T> T scan(Class<T> clazz) {
        Iterator<T> it = ServiceLoader.load(clazz, clazz.getClassLoader()).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
