// Stands in for RongCloud IMKit's generated R class (the SDK can't be had): the ids the app takes from
// it, which the app's own layouts declare.
package io.rong.imkit;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int line1 = com.njtonggong.ruhuo.live.R.id.line1;
        public static final int tv_content = com.njtonggong.ruhuo.live.R.id.tv_content;
        public static final int rootView = com.njtonggong.ruhuo.live.R.id.rootView;
        public static final int rc_extension = com.njtonggong.ruhuo.live.R.id.rc_extension;
        public static final int rc_edit_text = com.njtonggong.ruhuo.live.R.id.rc_edit_text;
        public static final int rc_send_toggle = com.njtonggong.ruhuo.live.R.id.rc_send_toggle;
        public static final int rc_list = com.njtonggong.ruhuo.live.R.id.rc_list;
    }
}
