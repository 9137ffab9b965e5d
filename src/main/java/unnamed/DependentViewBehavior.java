/*
 * Abstract CoordinatorLayout behavior that sizes and places a child below a header, which
 * subclasses pick from the child's dependencies in findHeader. onMeasureChild gives a match_parent
 * or wrap_content child the available height plus getChildHeight(header). It subtracts the header
 * height unless canOverlap, in which case it shifts the child up instead. layoutChild places the
 * child under the header's bottom, raises it by an overlap scaled by getOverlapRatio, and records
 * the resulting offset. With no header, both methods fall back to default handling.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public abstract class DependentViewBehavior extends ViewOffsetBehavior<View>
{

    /**
     * Both rects are reused on every layoutChild call, so layout allocates no rects.
     */
    public final Rect childBounds = new Rect();
    public final Rect outBounds = new Rect();
    /**
     * Maximum number of pixels the child may be pulled up over the header; 0 turns overlapping
     * off.
     */
    public int overlap;
    /**
     * Gap between the header's bottom and the child's unoverlapped top at the last layout, or 0
     * when no header was found.
     */
    public int offset = 0;

    public DependentViewBehavior()
    {
    }

    public DependentViewBehavior(Context context,AttributeSet attrs) { super(context,attrs); }

    public static int getDefaultGravity(int gravity)
    {
        // A gravity of 0 is replaced with a fixed default before it reaches GravityCompat.apply.
        return gravity == 0 ? 0x800033 : gravity;
    }

    /**
     * Extra height added on top of the available height while measuring. The base version returns
     * the header's measured height, and subclasses may override it.
     */
    public int getChildHeight(@NonNull View dependency)
    {
        return dependency.getMeasuredHeight();
    }

    @Nullable
    public abstract View findHeader(List<View> list);

    public abstract float getOverlapRatio(View depend);

    public final int getOverlapRange(View dependency)
    {
        if( overlap != 0 )
        {
            float ratio = getOverlapRatio(dependency);
            // The ratio scales overlap and the result is clamped to 0..overlap. For example, with
            // overlap 100, a ratio of 0.35 gives 35, 1.5 gives 100 and -0.2 gives 0.
            return MathUtils.clamp((int)(ratio * (float)overlap),0,overlap);
        }else
        {
            return 0;
        }
    }

    public final int getOverlap()
    {
        return overlap;
    }

    public final void setOverlap(int overlap)
    {
        this.overlap = overlap;
    }

    public final int getOffset()
    {
        return offset;
    }

    public boolean canOverlap() { return false; }

@Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent,@NonNull View child,int parentWidthMeasureSpec,int widthUsed,int parentHeightMeasureSpec,int heightUsed)
    {
        int childLpHeight = child.getLayoutParams().height;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. A fixed height returns false, so the parent
        // measures the child normally.
        if( childLpHeight != -1 && childLpHeight != -2 )
        {
            return false;
        }else
        {
            View header = findHeader(parent.getDependencies(child));
            if( header != null )
            {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec size of 0 falls back to the parent's current height.
                if( availableHeight > 0 )
                {
                    if( ViewCompat.getFitsSystemWindows(header) )
                    {
                        WindowInsetsCompat insets = parent.getLastWindowInsets();
                        if( insets != null )
                        {
                            availableHeight += insets.getSystemWindowInsetTop() + insets.getSystemWindowInsetBottom();
                        }
                    }
                }else
                {
                    availableHeight = parent.getHeight();
                }

                // Example: with available height 1000 and a header measured at 200 using the
                // default getChildHeight, height is 1200. Without overlap it drops to 1000; with
                // overlap it stays 1200 and the child is translated up by 200.
                int height = availableHeight + getChildHeight(header);
                int headerHeight = header.getMeasuredHeight();
                if( canOverlap() )
                {
                    child.setTranslationY(-headerHeight);
                }else
                {
                    height -= headerHeight;
                }

                // MATCH_PARENT gets the height as an exact size, and WRAP_CONTENT gets it as an
                // upper bound.
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,childLpHeight == -1 ? 0x40000000 : -2147483648);
                parent.onMeasureChild(child,parentWidthMeasureSpec,widthUsed,heightMeasureSpec,heightUsed);
                return true;
            }else
            {
                return false;
            }
        }
    }

    // 将子 View 布置在所依赖的 View 下方
    @Override
    public void layoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection)
    {
        View header = findHeader(parent.getDependencies(child));
        if( header != null )
        {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)child.getLayoutParams();
            Rect available = childBounds;
            // The area starts at the header's bottom and keeps roughly the parent's height, so it
            // reaches header.getBottom() past the parent's bottom edge.
            available.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    header.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin
            );

            WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            // Only the left and right insets are removed, and only when the parent fits system
            // windows while the child does not.
            if( parentInsets != null && ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child) )
            {
                available.left += parentInsets.getSystemWindowInsetLeft();
                available.right -= parentInsets.getSystemWindowInsetRight();
            }

            Rect out = outBounds;
            GravityCompat.apply(
                    getDefaultGravity(lp.gravity),
                    child.getMeasuredWidth(),
                    child.getMeasuredHeight(),
                    available,
                    out,
                    layoutDirection
            );

            int overlap = getOverlapRange(header);
            // Both edges move up by the overlap, keeping the measured height. For example, out.top
            // 300 with an overlap of 40 places the child's top at 260.
            child.layout(out.left,out.top - overlap,out.right,out.bottom - overlap);
            // Measured from out.top before the overlap is applied, so with top gravity and a
            // topMargin of 16 the offset is 16 whatever the overlap.
            offset = out.top - header.getBottom();
        }else
        {
            super.layoutChild(parent,child,layoutDirection);
            offset = 0;
        }
    }
}
