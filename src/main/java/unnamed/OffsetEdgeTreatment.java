/*
 * Wraps another j02 and forwards both of its methods, subtracting a fixed offset from the center
 * argument of b before delegating.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class OffsetEdgeTreatment extends j02 {

    public final j02 delegate;
    public final float offset;

    public OffsetEdgeTreatment(@NonNull j02 edgeTreatment,float offset) {
        this.delegate = edgeTreatment;
        this.offset = offset;
    }

    // 交给被包装的实现
    @Override
    public boolean a()
    {
        return delegate.a();
    }

    // 中心点减去偏移量后交给被包装的实现
    @Override
    public void b(float length,float center,float interpolation,@NonNull r02 shapePath) {
        // For example, with offset 8, a center of 50 reaches the wrapped instance as 42.
        delegate.b(length,center - offset,interpolation,shapePath);
    }
}
