/*
 * Title-bar view: a vertical LinearLayout that inflates view_bar into itself and drives its left,
 * title, subtitle, right and bottom-line child views. It is configured on one of two paths. The
 * XML constructors read BarView attributes into fields, and applyViews renders them. Builder
 * collects a Params object, and build passes it to setParams, whose applyParams binds the views
 * and renders it. XML colors are color ints, while Params colors are color resource IDs resolved
 * through getResources. Public setters change single parts afterwards and need the child views
 * bound first.
 */
package com.pelviza.live.blinddate.base.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.pelviza.live.blinddate.base.activity.BaseActivity;

import io.rong.imlib.R;

import unnamed.DensityUtils;

/**
 * 顶部栏BarView
 */
public class BarView extends LinearLayout {
    //params
    public Builder.Params params;
    //views
    public ImageView leftBackImage;
    public TextView leftText;

    public ImageView rightImage;
    public TextView rightTextView;
    public TextView titleView;
    public TextView subTitleView;
    public View lineView;

    /**
     * Filled by readAttributes on the XML path and rendered by applyViews; setTitle keeps title in
     * step with the shown text.
     */
    public String title, leftTextString, rightText;
    /**
     * Color ints from XML where 0 means unset, so a fully transparent color cannot be applied;
     * applyViews may replace leftImageRes with the default back arrow.
     */
    public int titleColor, rightTextColor,
            leftImageRes,  leftTextColor;
    public int rightImageRes;
    public boolean showLeft, showRight,showLine;
    public int lineColor;
    /**
     * Unlike the XML constructors this one does not call applyViews, so the child view fields stay
     * null until setParams runs; Builder.build relies on that path.
     */
    public BarView(Context context) {
        super(context);
        init(null);
    }

    public BarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        applyViews();
    }

    public BarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        applyViews();
    }


    public final void init(@Nullable AttributeSet attrs) {
        inflateLayout();
        readAttributes(attrs);
    }

    /**
     * 加载视图
     */
    public final void inflateLayout() {
        setClickable(true);
        // The default bar color is applied only when no background came from XML or a style, since
        // the super constructor has already applied those.
        if (this.getBackground() == null) {
            this.setBackgroundColor(getResources().getColor(com.njtonggong.ruhuo.live.R.color.barview_color));
        }
        setOrientation(VERTICAL);
        inflate(getContext(), com.njtonggong.ruhuo.live.R.layout.view_bar, this);
    }

    public final void readAttributes(AttributeSet attrs) {
        // Builder-created bars pass null, so these fields keep their Java defaults (false, 0,
        // null).
        if (attrs == null) {
            return;
        }
        // 按BarView styleable中的属性下标读取
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.njtonggong.ruhuo.live.R.styleable.BarView);
        // Indices address the BarView styleable array by position, so they must match its
        // attribute order; adding or reordering attributes there shifts them.
        title = a.getString(10);
        titleColor = a.getColor(11, 0);
        rightTextColor = a.getColor(8, 0);
        leftTextColor = a.getColor(2,0);
        leftImageRes = a.getResourceId(0, 0);
        leftTextString = a.getString(1);
        rightImageRes = a.getResourceId(6, 0);
        rightText = a.getString(7);
        showLeft = a.getBoolean(3, true);
        // Defaults to true only when a right image or right text was given; e.g. rightText 'Save'
        // with no image gives true.
        showRight = a.getBoolean(9, rightImageRes != 0 || !TextUtils.isEmpty(rightText));
        lineColor = a.getColor(4,getResources().getColor(com.njtonggong.ruhuo.live.R.color.line_color));
        showLine = a.getBoolean(5, true);
        // recycle returns the TypedArray for reuse, so no attribute may be read after it.
        a.recycle();
    }

    /**
     * 将xml中读取的属性应用到视图
     */
    public final void applyViews() {
        bindViews();
        titleView.setText(title);

        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }

        //显示左边的布局
        if (showLeft) {
            // The image takes precedence: with both an image and text set, only the image is made
            // visible here.
            if (leftImageRes != 0) {
                leftBackImage.setVisibility(VISIBLE);
                leftBackImage.setImageResource(leftImageRes);
            } else if (!TextUtils.isEmpty(leftTextString)) {
                leftText.setVisibility(VISIBLE);
            }

        }
        if (!TextUtils.isEmpty(leftTextString)) {
            leftText.setText(leftTextString);
            if(leftTextColor!=0){
                leftText.setTextColor(leftTextColor);
            }

        } else if(leftImageRes == 0) {  //如果leftImageRes没有设置左边图片资源则显示默认的
            // With no left text and no image, the default back arrow is shown and leftImageRes is
            // set to it, so the click-target check below picks the image.
            leftImageRes = com.njtonggong.ruhuo.live.R.drawable.bar_selector_arrow_back;
            leftBackImage.setImageResource(com.njtonggong.ruhuo.live.R.drawable.bar_selector_arrow_back);
            leftBackImage.setVisibility(VISIBLE);
        }

        //控制左边图标和文字是否显示
        if(!showLeft){
            // Only the image is hidden here; when showLeft is false the text view was never made
            // visible above, so it keeps the layout's visibility.
            leftBackImage.setVisibility(GONE);
        }
        // The back action goes on the text when left text is set without a left image, otherwise on the image.
        if (!TextUtils.isEmpty(leftTextString) && leftImageRes == 0){
            leftText.setOnClickListener(view -> goBack());
        }else {
            // E.g. text 'Close' and no image puts the action on the text; text plus an image, or
            // neither (after the arrow fallback), puts it on the image.
            leftBackImage.setOnClickListener(view -> goBack());
        }

        //显示右边布局
        if (showRight) {
            // As on the left, the image wins when both are set; with showRight false nothing on
            // the right is made visible, though image and text are still assigned below.
            if (rightImageRes != 0) {
                rightImage.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(rightText)) {
                rightTextView.setVisibility(VISIBLE);
            }

        }
        //给右边的图片控件设置资源文件
        if (rightImageRes != 0) {
            rightImage.setImageResource(rightImageRes);
        }

        //给右边的文字控件设置文字
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
            //设置右边字体颜色
            if (rightTextColor != 0) {
                rightTextView.setTextColor(rightTextColor);
            }

        }

        //显示或隐藏底部的线条
        if(showLine&& lineColor!=0){
            lineView.setBackgroundColor(lineColor);
        }else {
            lineView.setVisibility(GONE);
        }
    }

    /**
     * 关闭当前Activity视图
     */
    public final void goBack() {
        // Acts only when the bar's context is an Activity; with any other context the click does
        // nothing.
        if ( getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /**
     * 绑定BarView里面的视图
     */
    public final void bindViews() {
        // Each lookup searches this bar's children; the fields are null until this runs, which is
        // why applyViews and applyParams start with it.
        leftBackImage = (ImageView) findViewById(com.njtonggong.ruhuo.live.R.id.left_image);
        leftText = (TextView) findViewById(com.njtonggong.ruhuo.live.R.id.left_text);
        rightImage = (ImageView) findViewById(com.njtonggong.ruhuo.live.R.id.right_image);
        rightTextView = (TextView) findViewById(com.njtonggong.ruhuo.live.R.id.right_text);
        // R here is the imported io.rong.imlib.R, while every other lookup uses the app's R; the
        // title is found only while both classes give this id the same value.
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(com.njtonggong.ruhuo.live.R.id.tvSubTitle);
        lineView = (View) findViewById(com.njtonggong.ruhuo.live.R.id.line);
    }

    /**
     * Collects settings into one Params object; every setter returns this for chaining, and build
     * creates the bar with the Params context and applies them.
     */
    public static class Builder{
        public Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        public BarView build() {
            // The single-argument constructor inflates but does not render, so setParams is what
            // binds and draws the bar.
            BarView view = new BarView(params.context);
            view.setParams(params);
            return view;
        }

        public Builder leftClickListener(View.OnClickListener listener) {
            params.leftClickListener = listener;
            return this;
        }

        public Builder leftImageRes(int id) {
            params.leftImageRes = id;
            return this;
        }

        public Builder showLeft(boolean showLeft) {
            params.showLeft = showLeft;
            return this;
        }

        public Builder backgroundRes(int backgroundRes) {
            params.backgroundRes = backgroundRes;
            return this;
        }
        public Builder backgroundColor(int backgroundColor) {
            params.backgroundColor = backgroundColor;
            return this;
        }
        public Builder showLine(boolean showLine) {
            params.showLine = showLine;
            return this;
        }
        public Builder lineColor(int lineColor) {
            params.lineColor = lineColor;
            return this;
        }
        public Builder lineHeight(int lineHeight) {
            params.lineHeight = lineHeight;
            return this;
        }
        public Builder rightClickListener(View.OnClickListener listener) {
            params.rightClickListener = listener;
            return this;
        }

        public Builder rightImageRes(int resId) {
            params.rightImageRes = resId;
            return this;
        }

        public Builder rightText(String rightText) {
            params.rightTextValue = rightText;
            return this;
        }

        public Builder rightTextColor(int rightTextColor) {
            params.rightTextColor = rightTextColor;
            return this;
        }

        public Builder subTitleSize(int subTitleSize) {
            params.subTitleSize = subTitleSize;
            return this;
        }

        public Builder title(String title) {
            params.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            params.titleColor = titleColor;
            return this;
        }

        public Builder titleSize(int titleSize) {
            params.titleSize = titleSize;
            return this;
        }

        public static class Params{

            public Context context;
            public String title;
            public int titleColor;
            public int titleSize;
            public boolean showLeft = true;
            public int leftImageRes = 0;
            public int backgroundRes = 0;
            public int backgroundColor = 0;
            public String leftTextValue;
            public int leftTextColor = 0;
            public int leftTextSize;
            public int rightImageRes = 0;
            public String rightTextValue;
            public int rightTextColor = 0;
            public int rightTextSize;
            public String subTitle;
            public int subTitleSize;
            public int subTitleColor;

            /**
             * A color resource ID, not a color int; setLineStyle resolves it with getColor.
             */
            public int lineColor = com.njtonggong.ruhuo.live.R.color.color_E0E0E0;
            /**
             * The int cast truncates: 1.5 px becomes 1, and any result below 1 becomes 0, in which
             * case setLineStyle keeps the layout's line height.
             */
            public int lineHeight = (int) DensityUtils.dp2px( 0.5f);
            public boolean showLine = true;

            /**
             * Default left action finishes the BaseActivity through its animated finish; when the
             * context is not a BaseActivity the cast throws and the catch finishes it as a plain
             * Activity.
             */
            public View.OnClickListener leftClickListener = view -> {
                try {
                    ((BaseActivity) context).finishWithAnimation(3);
                } catch (Exception e) {
                    ((Activity) context).finish();
                }
            };

            /**
             * Null by default; applyParams still installs it on both right views.
             */
            public View.OnClickListener rightClickListener;

            public Params(Context context) {
                this.context = context;
            }

        }

    }
    public final void applyParams() {
        // Binds the child views first, because a Builder-created bar reaches this method with them
        // unbound.
        bindViews();

        styleText(R.id.title,params.title,params.titleSize,params.titleColor);
        styleText(com.njtonggong.ruhuo.live.R.id.tvSubTitle,params.subTitle,params.subTitleSize,params.subTitleColor);

        //背景
        if(params.backgroundRes != 0){
            // A background drawable wins over a background color; backgroundColor is a color
            // resource ID resolved with getColor, and 0 in both keeps the inflated background.
            setBackground(getResources().getDrawable(params.backgroundRes));
        }else if(params.backgroundColor!=0) {
            setBackgroundColor(getResources().getColor(params.backgroundColor));
        }

        //左边描画
        if (params.leftImageRes == 0 && TextUtils.isEmpty(params.leftTextValue)){
            // With neither image nor text the default back arrow is used; an image takes
            // precedence over text.
            setImageResById(com.njtonggong.ruhuo.live.R.id.left_image , com.njtonggong.ruhuo.live.R.drawable.bar_selector_arrow_back);
        }else if(params.leftImageRes != 0){
            setImageResById(com.njtonggong.ruhuo.live.R.id.left_image , params.leftImageRes);
        }else if(!TextUtils.isEmpty(params.leftTextValue)){
            styleText(com.njtonggong.ruhuo.live.R.id.left_text,params.leftTextValue,params.leftTextSize,params.leftTextColor);
        }else {
            setVisibilityById(com.njtonggong.ruhuo.live.R.id.left_image,INVISIBLE);
            setVisibilityById(com.njtonggong.ruhuo.live.R.id.left_text,INVISIBLE);
        }
        // Applied after the content steps, this overrides them: true makes both left views VISIBLE
        // even if only one was filled, and false hides both with INVISIBLE so they keep their
        // space.
        if (params.showLeft) {
            setVisibilityById(com.njtonggong.ruhuo.live.R.id.left_image, VISIBLE);
            setVisibilityById(com.njtonggong.ruhuo.live.R.id.left_text, VISIBLE);
        }else {
            setVisibilityById(com.njtonggong.ruhuo.live.R.id.left_image, INVISIBLE);
            setVisibilityById(com.njtonggong.ruhuo.live.R.id.left_text, INVISIBLE);
        }

        // The right side picks the image, then the text; if neither is set, both views become
        // INVISIBLE.
        if(params.rightImageRes != 0){
            setImageResById(com.njtonggong.ruhuo.live.R.id.right_image , params.rightImageRes);
        }else if(!TextUtils.isEmpty(params.rightTextValue)){
            styleText(com.njtonggong.ruhuo.live.R.id.right_text,params.rightTextValue,params.rightTextSize,params.rightTextColor);
        }else {
            setVisibilityById(com.njtonggong.ruhuo.live.R.id.right_image,INVISIBLE);
            setVisibilityById(com.njtonggong.ruhuo.live.R.id.right_text,INVISIBLE);
        }

        setLineStyle(params.lineColor,params.lineHeight,params.showLine);
        // The same left listener goes on both left views and the right listener on both right
        // views, whichever one is showing.
        setClickListenerById(com.njtonggong.ruhuo.live.R.id.left_image, params.leftClickListener);
        setClickListenerById(com.njtonggong.ruhuo.live.R.id.left_text, params.leftClickListener);
        setClickListenerById(com.njtonggong.ruhuo.live.R.id.right_image, params.rightClickListener);
        setClickListenerById(com.njtonggong.ruhuo.live.R.id.right_text, params.rightClickListener);
    }

    public ImageView getLeftBackImage() {
        return leftBackImage;
    }


    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getRightTextView(){
        return rightTextView;
    }

    public final void setLineStyle(int lineColor, int lineHeight, boolean show){
        // lineColor is a resource ID here, resolved through getResources, unlike the color int
        // used by applyViews.
        if(lineColor!=0){
            lineView.setBackgroundColor(getResources().getColor(lineColor));
        }
        if(lineHeight>0){
            // The cast requires the line's layout params to be LinearLayout params; only a
            // positive height is applied, with the width forced to MATCH_PARENT.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            lp.height = lineHeight;
            lp.width = LayoutParams.MATCH_PARENT;
            lineView.setLayoutParams(lp);
        }
        if(show){
            lineView.setVisibility(VISIBLE);
        }else {
            lineView.setVisibility(GONE);
        }
    }
    public final void setImageResById(int resId, int src){
        ImageView imageView = ((ImageView)findViewById(resId));
        // Returns without change when the view is missing or src is 0, so a 0 resource never
        // blanks an image.
        if(imageView==null||src==0){
            return;
        }
        imageView.setImageResource(src);
        imageView.setVisibility(VISIBLE);
    }

    public void setClickListenerById(int resId,View.OnClickListener clickListener){
        // The id must exist among the children, since the lookup result is used directly.
        View view= findViewById(resId);
        view.setOnClickListener(clickListener);
    }
    public void setLeftScr(int src) {
        leftBackImage.setImageResource(src);
        leftBackImage.setVisibility(VISIBLE);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
    }


    /**
     * Styles the specified TextView using the parameters provided.
     *
     * @param resId   Resource id of the TextView.
     * @param value   String to be displayed.
     * @param sizeDp  Text size in dp.
     * @param colorId Color id of the text.
     */
    public final void styleText(@IdRes int resId,
                           String value, int sizeDp, @ColorRes int colorId){
        // Each setting is applied only when given: empty text, size 0 or color 0 keep the view's
        // current value, and empty text also leaves its visibility unchanged.
        final TextView textView = (TextView) findViewById(resId);
        if (textView != null) {
            if (!TextUtils.isEmpty(value)) {
                textView.setText(value);
                textView.setVisibility(VISIBLE);
            }
            if (sizeDp != 0) {
                // The size is read as dp, so 16 becomes 16 dp scaled by the screen density.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
            }
            if (colorId != 0) {
                textView.setTextColor(getResources().getColor(colorId));
            }
        }
    }

    public void setParams(Builder.Params params){
        this.params=params;
        applyParams();
    }

    public void setRightSrc(int src) {
        rightImage.setImageResource(src);
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        // -1 as an ARGB int is 0xFFFFFFFF, so the right text turns opaque white.
        setRightTextWithColor(-1,text);
    }

    public void setRightTextWithColor(@ColorInt int color, String text) {
        rightTextView.setTextColor(color);
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)){
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(VISIBLE);
        }else {
            // Empty subtitles become INVISIBLE rather than GONE, so the view keeps its space in
            // the layout.
            subTitleView.setVisibility(INVISIBLE);
        }

    }

    public void setSubTitleColor(@ColorInt int color) {
        subTitleView.setTextColor(color);
    }

    public void setTitle(String title) {
        // The field is updated first so it matches the requested title, even when an empty value
        // hides the view.
        this.title = title;
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }else {
            titleView.setVisibility(INVISIBLE);
        }

    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setVisibilityById(int id, int visibility){
        // Throws NullPointerException if no child has this id, since the lookup result is used
        // directly.
        findViewById(id).setVisibility(visibility);
    }
}
