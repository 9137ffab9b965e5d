package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * Layout of the face-liveness screen.
 */
public final class LayoutRes {
    public static final int byted_activity_main_sdk = R.layout.byted_activity_main_sdk;
}
