/*
 * Function type that turns an upstream Observable into a source of another element type.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public interface ObservableOperator<Upstream, Downstream> {
    ObservableSource<Downstream> apply(Observable<Upstream> upstream);
}
