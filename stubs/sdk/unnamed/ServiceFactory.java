// Stand-in for the service factory of ByteDance's ServiceManager (not served): ServiceLocator
// calls create() once to make a registered service.
package unnamed;

public interface ServiceFactory<T> {
    T create();
}
