// Stand-in for Alibaba JSI's bridge callback type (not served); NativeContext only holds one.
package unnamed;

public interface BridgeCallback {
}
