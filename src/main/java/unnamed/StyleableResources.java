/*
 * Exposes CountDownButton's styleable array and its attribute indices as constants.
 */
package unnamed;

import com.njtonggong.ruhuo.live.R;

/**
 * Attributes of CountDownButton.
 */
public final class StyleableResources {
    /**
     * Pass this array to obtainStyledAttributes; each index below locates one attribute in the
     * TypedArray it returns.
     */
    public static final int[] byted_CountDownButton = R.styleable.byted_CountDownButton;
    public static final int byted_CountDownButton_byted_circleBgColr = R.styleable.byted_CountDownButton_byted_circleBgColr;
    public static final int byted_CountDownButton_byted_progressBgColor = R.styleable.byted_CountDownButton_byted_progressBgColor;
    public static final int byted_CountDownButton_byted_progressColor = R.styleable.byted_CountDownButton_byted_progressColor;
}
