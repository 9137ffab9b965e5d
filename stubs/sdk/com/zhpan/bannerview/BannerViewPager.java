// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview.BannerViewPager), not served as a package
// here: a banner view. Pages are the items given to create(); this plain view shows how many there are.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {
    private final List<T> data = new ArrayList<>();

    public BannerViewPager(Context context) { super(context); }

    public BannerViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void create(List<T> items) {
        data.clear();
        if (items != null) data.addAll(items);
    }

    public void refreshData(List<T> items) { create(items); }

    public List<T> getData() { return data; }
}
