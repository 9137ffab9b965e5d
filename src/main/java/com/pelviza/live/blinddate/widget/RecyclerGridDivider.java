/*
 * Reserves and paints grid gaps for a RecyclerView run by a GridLayoutManager. getItemOffsets
 * gives each item half the spacing on its left and right, and a full spacing on top for every item
 * past the first grid row. onDraw then fills those gaps with the paint, using the same row and
 * column test. When the RecyclerView is a WrapRecyclerView, its header count is subtracted from
 * the adapter position, so grid rows are counted from the first item after the headers. The
 * spacing and paint are set once in the constructor and read by both passes.
 */
package com.pelviza.live.blinddate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelviza.live.lib.common.widget.recycler.WrapRecyclerView;

/**
 * 网格式线性分隔器
 */
public class RecyclerGridDivider extends RecyclerView.ItemDecoration {

    /** 画笔 */
    public Paint paint;

    /** 分隔线 间距 */
    public int   spacing;

    /** 资源颜色值 */
    public int   colorRes;

    /**
     * 使用该构造器时，spacing 为像素值
     */
    public RecyclerGridDivider(Context context, float spacing, int colorRes) {
        // Rounds the pixel spacing to the nearest int for non-negative values; for example 10.6
        // becomes (int) 11.1 = 11.
        this.spacing = (int) (spacing + 0.5);
        this.colorRes = colorRes;
        initPaint(context);
    }

    /**
     * Builds the fill paint from the color resource and the spacing, so colorRes and spacing must
     * be set before it runs, as the constructor does. Calling it again replaces the paint with one
     * built from the current field values.
     */
    public final void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        /* Item在网格中的在第几行，第几列 */
        int headerCount = 0;
        // Only a WrapRecyclerView reports headers; any other RecyclerView is treated as having
        // none.
        if (parent instanceof WrapRecyclerView) {
            WrapRecyclerView wrapRecyclerView = (WrapRecyclerView) parent;
            headerCount = wrapRecyclerView.getHeaderCount();
            wrapRecyclerView.getFooterCount();
        }
        // The layout manager must be a GridLayoutManager, or this cast throws ClassCastException.
        int columnCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Integer halving: with spacing 11 each side gets 5, so two neighbours leave a 10 pixel
        // gap between columns.
        int itemHlfPos = spacing / 2;
        int adapterPosition = parent.getChildAdapterPosition(view);
        // Headers get half the spacing on each side and a full spacing below, which separates them
        // from the first grid row, since that row has no top offset.
        if (headerCount > 0) {
            // 如果有头部
            if (adapterPosition < headerCount) {
                // 在头部范围内
                outRect.set(itemHlfPos, 0, itemHlfPos, spacing);
            } else {
                // 在头部之后
                // 当前位置减去 头部后 实际Adapter位置
                int actualAdapterPosition = adapterPosition - headerCount;
                // The first grid row after the headers gets no top offset, and the column test
                // below picks the same side offsets for every column.
                if (actualAdapterPosition < columnCount) {
                    // 刚出头部，列第一行
                    int pos = actualAdapterPosition % columnCount;
                    // With one span, pos is always 0, so every item takes the first-column branch.
                    if (pos == 0) {
                        // 第一列
                        outRect.set(itemHlfPos, 0, itemHlfPos, 0);
                    } else if (pos == columnCount - 1) {
                        // 最后一列
                        outRect.set(itemHlfPos, 0, itemHlfPos, 0);
                    } else {
                        // 中间列
                        outRect.set(itemHlfPos, 0, itemHlfPos, 0);
                    }
                } else {
                    // Later rows take a full spacing on top, which is the horizontal gap that
                    // onDraw fills; with spanCount 3, actual position 4 gives pos 1, a middle
                    // column.
                    int pos = actualAdapterPosition % columnCount;
                    if (pos == 0) {
                        // 第一列
                        outRect.set(itemHlfPos, spacing, itemHlfPos, 0);
                    } else if (pos == columnCount - 1) {
                        // 最后一列
                        outRect.set(itemHlfPos, spacing, itemHlfPos, 0);
                    } else {
                        // 中间列
                        outRect.set(itemHlfPos, spacing, itemHlfPos, 0);
                    }
                }
            }
        } else {
            // 没有头部
            if (adapterPosition < columnCount) {
                // 第一行
                int pos = adapterPosition % columnCount;
                if (pos == 0) {
                    // 第一列
                    outRect.set(itemHlfPos, 0, itemHlfPos, 0);
                } else if (pos == columnCount - 1) {
                    // 最后一列
                    outRect.set(itemHlfPos, 0, itemHlfPos, 0);
                } else {
                    // 中间列
                    outRect.set(itemHlfPos, 0, itemHlfPos, 0);
                }
            } else {
                // Without headers the adapter position is used directly: position 5 in a 2-span
                // grid falls in the third row with pos 1, the last column, and gets spacing on
                // top.
                int pos = adapterPosition % columnCount;
                if (pos == 0) {
                    // 第一列
                    outRect.set(itemHlfPos, spacing, itemHlfPos, 0);
                } else if (pos == columnCount - 1) {
                    // 最后一列
                    outRect.set(itemHlfPos, spacing, itemHlfPos, 0);
                } else {
                    // 中间列
                    outRect.set(itemHlfPos, spacing, itemHlfPos, 0);
                }
            }
        }
    }

    /**
     * Row and column here come from the adapter position counted from the first item after the
     * headers, and header views are skipped.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView,
                       RecyclerView.State state) {

        // Item decorations draw before the children, so these strips land in the gaps reserved by
        // getItemOffsets. Only attached children are visited, so items that are not on screen draw
        // nothing.
        GridLayoutManager layoutManager
                = (GridLayoutManager) recyclerView.getLayoutManager();
        int childCount = recyclerView.getChildCount();
        int columnCount = layoutManager.getSpanCount();
        int itemHlfPos = spacing / 2;
        int headerCount = 0;
        if (recyclerView instanceof WrapRecyclerView) {
            headerCount = ((WrapRecyclerView) recyclerView).getHeaderCount();
        }
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            int adapterPosition = recyclerView.getChildAdapterPosition(view);
            if (headerCount > 0 && adapterPosition < headerCount) {
                continue;
            }
            int actualPosition = adapterPosition - headerCount;
            // The cast needs RecyclerView.LayoutParams, which RecyclerView gives each child. Each
            // strip is placed against the item's margin edge rather than the view edge.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // First-row strips are vertical only. They run from the RecyclerView's top padding
            // plus the item's top margin down to the item's bottom margin edge, with no top strip
            // because getItemOffsets gave this row no top offset.
            if (actualPosition < columnCount) {
                // 第一行
                int pos = actualPosition % columnCount;
                // A first column draws only the strip to the right of the item, itemHlfPos wide;
                // the outer left edge of the grid gets none.
                if (pos == 0) {
                    // 第一列
                    canvas.drawRect(view.getRight() + params.rightMargin,
                            recyclerView.getPaddingTop() + params.topMargin,
                            view.getRight() + params.rightMargin + itemHlfPos,
                            view.getBottom() + params.bottomMargin, paint);

                } else if (pos == columnCount - 1) {
                    // 最后一列
                    canvas.drawRect(view.getLeft() - params.leftMargin - itemHlfPos,
                            recyclerView.getPaddingTop() + params.topMargin,
                            view.getLeft() - params.leftMargin - itemHlfPos + itemHlfPos,
                            view.getBottom() + params.bottomMargin, paint);
                } else {
                    // 中间列
                    canvas.drawRect(view.getLeft() - params.leftMargin - itemHlfPos,
                            recyclerView.getPaddingTop() + params.topMargin,
                            view.getLeft() - params.leftMargin - itemHlfPos + itemHlfPos,
                            view.getBottom() + params.bottomMargin, paint);

                    // The right half strip mirrors the left one: with right 200, no margin and
                    // itemHlfPos 5 it spans x 200 to 205, so two neighbours' strips meet to fill
                    // the 10 pixel column gap.
                    canvas.drawRect(view.getRight() + params.rightMargin,
                            recyclerView.getPaddingTop() + params.topMargin,
                            view.getRight() + params.rightMargin + itemHlfPos,
                            view.getBottom() + params.bottomMargin, paint);
                }
            } else {
                int pos = actualPosition % columnCount;
                // Later rows add a top strip spacing tall that ends at the item's top margin edge;
                // with top 200, no margin and spacing 11 it covers y 189 to 200.
                if (pos == 0) {
                    // 第一列
                    // 上
                    canvas.drawRect(recyclerView.getPaddingStart() + itemHlfPos + params.leftMargin,
                            view.getTop() - params.topMargin - spacing,
                            view.getRight() + params.rightMargin + itemHlfPos,
                            view.getTop() - params.topMargin - spacing + spacing,
                            paint);
                    // 右
                    canvas.drawRect(view.getRight() + params.rightMargin,
                            view.getTop() - params.topMargin,
                            view.getRight() + params.rightMargin + itemHlfPos,
                            view.getBottom() + params.bottomMargin, paint);
                } else if (pos == columnCount - 1) {
                    // 最后一列
                    // 上
                    canvas.drawRect(view.getLeft() - params.leftMargin - itemHlfPos,
                            view.getTop() - params.topMargin - spacing,
                            view.getRight(),
                            view.getTop() - params.topMargin - spacing + spacing,
                            paint);
                    // 左
                    canvas.drawRect(view.getLeft() - params.leftMargin - itemHlfPos,
                            view.getTop() - params.topMargin,
                            view.getLeft() - params.leftMargin - itemHlfPos + itemHlfPos,
                            view.getBottom() + params.bottomMargin, paint);
                } else {
                    // 中间列
                    // 上
                    canvas.drawRect(view.getLeft() - params.leftMargin - itemHlfPos,
                            view.getTop() - params.topMargin - spacing,
                            view.getRight() + params.rightMargin + itemHlfPos,
                            view.getTop() - params.topMargin - spacing + spacing,
                            paint);
                    // 左
                    canvas.drawRect(view.getLeft() - params.leftMargin - itemHlfPos,
                            view.getTop() - params.topMargin,
                            view.getLeft() - params.leftMargin - itemHlfPos + itemHlfPos,
                            view.getBottom() + params.bottomMargin, paint);
                    // 右
                    canvas.drawRect(view.getRight() + params.rightMargin,
                            view.getTop() - params.topMargin,
                            view.getRight() + params.rightMargin + itemHlfPos,
                            view.getBottom() + params.bottomMargin, paint);
                }
            }
        }
    }
}
