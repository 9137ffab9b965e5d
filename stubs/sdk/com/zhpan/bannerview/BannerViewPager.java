// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview.BannerViewPager), not served as a package
// here: a banner view. Pages are the items given to create() / refreshData(); with an adapter set, the
// current page is bound through it and shown, a click on it reaches the page click listener, and with
// auto play on the pages turn every interval while the view is attached. Indicator settings are kept.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the current page exists as a child view, rebuilt on each setCurrentItem; the library pages
 * through a ViewPager2, so swiping does nothing here.
 */
public class BannerViewPager<T> extends RelativeLayout {
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final List<T> data = new ArrayList<>();
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private boolean autoPlay;
    private boolean canLoop;
    private int interval = 3000;
    private int scrollDuration;
    private int current;
    private boolean userInputEnabled = true;
    private final int[] indicator = new int[10];
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1 && (canLoop || current < data.size() - 1)) setCurrentItem((current + 1) % data.size());
            if (autoPlay) postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) { super(context); }

    public BannerViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_PAUSE) removeCallbacks(turn);
            else if (event == Lifecycle.Event.ON_RESUME) startLoop();
        });
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; return this; }
    public BannerViewPager<T> setCanLoop(boolean canLoop) { this.canLoop = canLoop; return this; }
    public BannerViewPager<T> setInterval(int interval) { this.interval = interval; return this; }
    public BannerViewPager<T> setScrollDuration(int duration) { scrollDuration = duration; return this; }
    public BannerViewPager<T> setUserInputEnabled(boolean enabled) { userInputEnabled = enabled; return this; }
    /**
     * Has no effect here.
     */
    public BannerViewPager<T> disallowParentInterceptDownEvent(boolean disallow) { return this; }
    public BannerViewPager<T> setIndicatorStyle(int style) { indicator[0] = style; return this; }
    public BannerViewPager<T> setIndicatorSliderGap(int gap) { indicator[1] = gap; return this; }
    public BannerViewPager<T> setIndicatorSliderRadius(int radius) { indicator[2] = radius; return this; }
    public BannerViewPager<T> setIndicatorGravity(int gravity) { indicator[3] = gravity; return this; }
    public BannerViewPager<T> setIndicatorSlideMode(int mode) { indicator[4] = mode; return this; }
    public BannerViewPager<T> setIndicatorSliderColor(int normal, int checked) {
        indicator[5] = normal;
        indicator[6] = checked;
        return this;
    }
    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        indicator[7] = left;
        indicator[8] = top;
        // The right margin is not kept here; the library applies all four.
        indicator[9] = bottom;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) { this.adapter = adapter; return this; }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) { pageClickListener = listener; return this; }

    public void create() { create(new ArrayList<>(data)); }

    public void create(List<T> items) {
        data.clear();
        if (items != null) data.addAll(items);
        if (adapter != null) adapter.setData(data);
        setCurrentItem(0);
        startLoop();
    }

    public void refreshData(List<T> items) { create(items); }

    public List<T> getData() { return data; }

    public int getCurrentItem() { return current; }

    public void setCurrentItem(int position) {
        current = position;
        removeAllViews();
        if (adapter == null || position >= data.size()) return;
        BaseViewHolder<T> holder = adapter.createViewHolder(this, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(v -> {
            // Here userInputEnabled also blocks page clicks; in the library it only turns off
            // swiping.
            if (pageClickListener != null && userInputEnabled) pageClickListener.onPageClick(v, current);
        });
        addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void startLoop() {
        removeCallbacks(turn);
        if (autoPlay && data.size() > 1) postDelayed(turn, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
