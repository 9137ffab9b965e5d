package unnamed;

/**
 * Converts an upstream-typed source into one typed for the downstream elements.
 */
public interface ObservableOperator<Upstream, Downstream> {
    kv2<Downstream> apply(hv2<Upstream> upstream);
}
