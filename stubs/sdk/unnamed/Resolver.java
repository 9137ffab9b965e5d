// Stand-in for the resolver base interface of the unidentified library IndexedResolver comes from;
// IndexedResolver uses none of its members.
package unnamed;

public interface Resolver<T> {
}
