/*
 * Re-exposes the liveness layout's R.id values as constants of one final class, so that screen's
 * code reads every id from here.
 */
package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * View ids of the face-liveness screen (byted_activity_main_sdk).
 */
public final class IdRes {
    public static final int bar = R.id.bar;
    public static final int countdown2 = R.id.countdown2;
    public static final int face_bg = R.id.face_bg;
    public static final int face_return_back = R.id.face_return_back;
    public static final int id_gl_sv = R.id.id_gl_sv;
    public static final int id_preview_layout = R.id.id_preview_layout;
    public static final int iv_face_bg = R.id.iv_face_bg;
}
