/*
 * Copies the R.string ids of the face-liveness texts into int constants, so the liveness screen
 * and its detector refer to this class instead of the app's R class. Each field holds a resource
 * id, not the text itself; pass it to getString or setText to get the words.
 */
package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * Texts of the face-liveness screen and its detector.
 */
public final class StringRes {
    /**
     * Ids are assigned by the resource build, so compare them only with R fields and never persist
     * them.
     */
    public static final int byted_detect_failure = R.string.byted_detect_failure;
    public static final int byted_detect_over_time_msg = R.string.byted_detect_over_time_msg;
    public static final int byted_detect_over_time_title = R.string.byted_detect_over_time_title;
    public static final int byted_detect_read_number = R.string.byted_detect_read_number;
    public static final int byted_detect_upload_fail_title = R.string.byted_detect_upload_fail_title;
    public static final int byted_detect_video_fail_title = R.string.byted_detect_video_fail_title;
    public static final int byted_exit_dialog_cancel = R.string.byted_exit_dialog_cancel;
    public static final int byted_exit_dialog_message = R.string.byted_exit_dialog_message;
    public static final int byted_exit_dialog_quit = R.string.byted_exit_dialog_quit;
    public static final int byted_exit_dialog_title = R.string.byted_exit_dialog_title;
    public static final int byted_face_live_out = R.string.byted_face_live_out;
    public static final int byted_face_live_try_more = R.string.byted_face_live_try_more;
    public static final int byted_loading_text = R.string.byted_loading_text;
}
