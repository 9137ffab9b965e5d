// Stand-in for zhpan IndicatorView (com.zhpan.indicator.IndicatorView), not served as a package here:
// the page dots under a banner, kept as a page count and the current page.
package com.zhpan.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private int pageSize;
    private int current;

    public IndicatorView(Context context) { super(context); }

    public IndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPageSize(int size) { pageSize = size; }

    public int getPageSize() { return pageSize; }

    public void onPageSelected(int position) { current = position; }

    public int getCurrentPosition() { return current; }
}
