package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * Layout of the ID-card photo screen.
 */
public final class LayoutIds {
    public static final int byted_activity_ocr_take_photo = R.layout.byted_activity_ocr_take_photo;
}
