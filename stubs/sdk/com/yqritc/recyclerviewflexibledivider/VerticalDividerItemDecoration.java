// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), not served as a
// package here: a vertical divider of a given size and colour between a horizontal list's items.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    private final int size;
    private final Paint paint = new Paint();

    private VerticalDividerItemDecoration(Builder builder) {
        size = builder.size;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) outRect.set(size, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() - size, child.getTop(), child.getLeft(), child.getBottom(), paint);
        }
    }

    public static class Builder {
        private int size = 1;
        /**
         * Without color() the divider is transparent here; the library uses the theme's list
         * divider.
         */
        private int color;

        public Builder(Context context) {}

        public Builder size(int size) { this.size = size; return this; }

        public Builder color(int color) { this.color = color; return this; }

        public VerticalDividerItemDecoration build() { return new VerticalDividerItemDecoration(this); }
    }
}
