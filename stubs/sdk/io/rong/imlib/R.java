// Stands in for RongCloud IMLib's generated R class (the SDK can't be had): the one id the app
// takes from it, BarView's title, which the app's own view_bar layout declares.
package io.rong.imlib;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int title = com.njtonggong.ruhuo.live.R.id.title;
    }
}
