// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), not served as a
// package here: the common type of its horizontal and vertical dividers.
package com.yqritc.recyclerviewflexibledivider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
}
