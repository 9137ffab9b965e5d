// Stand-in for IServiceProxy of ByteDance's ServiceManager (not served): the generated
// "<Service>__ServiceProxy" classes that ServiceLocator instantiates create the service.
package unnamed;

public interface ServiceProxy<T> {
    T create();
}
