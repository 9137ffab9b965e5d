// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), not served as a
// package here: a horizontal divider of a given size, colour and side margins between a vertical
// list's items.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends RecyclerView.ItemDecoration directly rather than FlexibleDividerDecoration, the library
 * parent of this class, so it can't be used as that type.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final Paint paint = new Paint();

    private HorizontalDividerItemDecoration(Builder builder) {
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.set(0, size, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft() + marginLeft, child.getTop() - size,
                    parent.getWidth() - parent.getPaddingRight() - marginRight, child.getTop(), paint);
        }
    }

    public static class Builder {
        private int size = 1;
        /**
         * Without color() the paint keeps 0, which is fully transparent; the library falls back to
         * the theme's list divider.
         */
        private int color;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {}

        public Builder size(int size) { this.size = size; return this; }

        public Builder color(int color) { this.color = color; return this; }

        public Builder margin(int leftMargin, int rightMargin) {
            marginLeft = leftMargin;
            marginRight = rightMargin;
            return this;
        }

        public Builder margin(int horizontalMargin) { return margin(horizontalMargin, horizontalMargin); }

        public HorizontalDividerItemDecoration build() { return new HorizontalDividerItemDecoration(this); }
    }
}
