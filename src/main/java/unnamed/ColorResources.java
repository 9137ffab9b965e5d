package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * Colours of the liveness views.
 */
public final class ColorResources {
    public static final int byted_transparent_gray = R.color.byted_transparent_gray;
}
