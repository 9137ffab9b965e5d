// Stand-in for Alibaba JSI's releasable-value interface (not served), which NativeValue implements.
package unnamed;

public interface Releasable {
    void release();
}
