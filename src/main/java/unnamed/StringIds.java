package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * Hint texts of the ID-card photo screen.
 */
public final class StringIds {
    public static final int byted_ocr_handheld = R.string.byted_ocr_handheld;
    public static final int byted_ocr_take_back = R.string.byted_ocr_take_back;
    public static final int byted_ocr_take_front = R.string.byted_ocr_take_front;
}
