package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * The app's styleable attribute arrays, for custom views that read their XML attributes.
 */
public final class Styleables {
    private Styleables() {
    }

    public static final int[] UnspecifiedWidthLineLayout = R.styleable.UnspecifiedWidthLineLayout;
}
