/*
 * Gives each item except the adapter's last a right offset of offset pixels. The default
 * constructor passes minus 6dp, so neighbours overlap instead of spacing apart.
 */
package com.pelviza.live.blinddate.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

public class RecyclerPileDivider extends RecyclerView.ItemDecoration {

    /** 间距 */
    public int offset;

    public RecyclerPileDivider() {
        this(-DensityUtils.dp2px(6));
    }

    /**
     * @param offset 使用该构造器时，offset 为像素值
     */
    public RecyclerPileDivider(float offset) {
        // Adds 0.5 and then truncates: -12 becomes -11, and 12.4 becomes 12.
        this.offset = (int) (offset + 0.5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.right = offset;
        }
    }

}
