/*
 * Gathers the R.id values of the ID-card photo screen's views as public constants, one per id, so
 * code reaches them through this class under the same names.
 */
package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * View ids of the ID-card photo screen (byted_activity_ocr_take_photo).
 */
public final class ViewIds {
    public static final int ocr_take_photo_cancle = R.id.ocr_take_photo_cancle;
    public static final int ocr_take_photo_led = R.id.ocr_take_photo_led;
    public static final int ocr_take_photo_mask = R.id.ocr_take_photo_mask;
    public static final int ocr_take_photo_surface = R.id.ocr_take_photo_surface;
    public static final int ocr_take_photo_take = R.id.ocr_take_photo_take;
    public static final int ocr_take_photo_ver_text = R.id.ocr_take_photo_ver_text;
}
