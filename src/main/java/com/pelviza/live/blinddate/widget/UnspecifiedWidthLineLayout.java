/*
 * Lays out its visible children in one horizontal row, left to right from the left padding, with
 * no wrapping. Each child is top-aligned at the top padding and separated from the next by
 * childSpacing. onMeasure measures every child against the parent's own specs and reports the
 * summed width and the tallest height, plus padding. onLayout then places children by those
 * measured sizes, so it relies on a measure pass having run first. The reported width ignores the
 * width spec, so the row may be wider than its parent allows.
 */
package com.pelviza.live.blinddate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.LogUtils;
import unnamed.Styleables;

public class UnspecifiedWidthLineLayout extends ViewGroup {

    public float childSpacing = 0.0F;

    public UnspecifiedWidthLineLayout(Context context) {
        this(context, null, 0);
    }

    public UnspecifiedWidthLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnspecifiedWidthLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.UnspecifiedWidthLineLayout);
        // index 0: child spacing
        childSpacing = a.getDimension(0, 0.0F);
        // Returns the TypedArray to the shared pool; it must not be read after this.
        a.recycle();
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Margin params are created in every case because onMeasure and onLayout cast each child's
        // params to MarginLayoutParams.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int childCount = getChildCount();
        int childWidth = 0;

        LogUtils.log("UnspecifiedWidthLineLay", "count=" + childCount);

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            childWidth = params.leftMargin + childView.getMeasuredWidth() + params.rightMargin;
            childView.layout(paddingLeft + params.leftMargin,
                             paddingTop + params.topMargin,
                             paddingLeft + params.leftMargin + childView.getMeasuredWidth(),
                             paddingTop + params.topMargin + childView.getMeasuredHeight());
            paddingLeft += childWidth;
            if (i != childCount - 1) {
                // The compound assignment narrows to int, so a cursor of 10 plus a spacing of 4.7
                // becomes 14, not 15.
                paddingLeft += childSpacing;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();

        int lineWidth = 0;
        int lineHeight = 0;
        int shown = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            // Zero used width and height: each child is measured against the full parent specs,
            // not against the space left in the row.
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth =
                    childView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight =
                    childView.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // Spacing goes only between visible children, so three shown children add two gaps;
            // GONE children add neither width nor a gap.
            if (shown++ > 0) {
                lineWidth += childSpacing;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        lineWidth += paddingLeft + paddingRight;
        lineHeight += paddingTop + paddingBottom;

        // Only an EXACTLY height spec overrides the tallest-child height; an AT_MOST spec is not
        // clamped.
        if (mHeightMode == MeasureSpec.EXACTLY) {
            lineHeight = mHeightSize;
        }

        setMeasuredDimension(lineWidth, lineHeight);
    }
}
