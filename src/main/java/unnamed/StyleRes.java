package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * Dialog style of the face-liveness screen.
 */
public final class StyleRes {
    public static final int byted_alert_dialog = R.style.byted_alert_dialog;
}
