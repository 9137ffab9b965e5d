/*
 * Draws a square panel in a background color with a see-through circle in its middle, a 330-degree
 * track arc around that circle, and a progress arc over the track whose length is progress divided
 * by maxProgress. Colors come from styled attributes, falling back to the shared UiConfig; the
 * stroke width and the arc gap come from UiConfig when positive, else 4dp. startCountDown sets
 * progress and maximum to the given seconds and starts a Timer whose ProgressTask lowers progress
 * on a background thread and posts redraws. onDraw clamps progress into [0, maxProgress] before
 * drawing.
 */
package com.bytedance.labcv.bytedcertsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ResultDispatcher;
import unnamed.ScreenUtils;
import unnamed.StyleableResources;
import unnamed.UiConfig;

public class CountDownButton extends AppCompatButton {

    /**
     * Denominator of the arc fraction; it starts equal to progress, so the arc begins full.
     */
    public float maxProgress = 9.0F;
    /** The last progress the detector reported, in whole seconds. */
    public int targetProgress;
    public float strokeWidth = 2.0F;
    /**
     * volatile because ProgressTask writes it on the Timer thread while onDraw reads it on the UI
     * thread.
     */
    public volatile float progress = 9.0F;
    public int centerX;
    public int centerY;

    public int progressBgColor;
    public int progressColor;
    public int circleBgColor;
    /**
     * When null, getBgColor reads the UiConfig background color on every draw instead.
     */
    public Integer bgColorOverride;
    public Context context;
    public Timer timer;
    public Rect drawingRect;
    public Paint arcPaint;
    public Paint clearPaint;

    public CountDownButton(Context context) {
        this(context, null, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.circleBgColor = Color.WHITE;
        this.bgColorOverride = null;
        this.context = context;
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, StyleableResources.byted_CountDownButton);
        UiConfig config = ResultDispatcher.getInstance().getUiConfig();
        this.progressBgColor = array.getColor(StyleableResources.byted_CountDownButton_byted_progressBgColor, config.getProgressBgColor());
        this.progressColor = array.getColor(StyleableResources.byted_CountDownButton_byted_progressColor, config.getProgressColor());
        // The 2.0 field default is always replaced here, by a positive UiConfig width or by 4dp.
        this.strokeWidth = config.getStrokeWidth() > 0.0F ? config.getStrokeWidth() : ScreenUtils.dp2px(this.context, 4.0F);
        array.getColor(StyleableResources.byted_CountDownButton_byted_circleBgColr, Color.DKGRAY);
        array.recycle();
        // A Timer exists from construction; startCountDown cancels it before scheduling on a fresh
        // one.
        this.timer = new Timer();
        this.drawingRect = new Rect();
        new RectF();
        this.arcPaint = new Paint();
        this.clearPaint = new Paint();
        this.clearPaint.setAntiAlias(true);
        // With an alpha-0 paint, CLEAR and SRC_IN both leave transparent pixels where the circle
        // is drawn, which makes the hole in the panel.
        this.clearPaint.setAlpha(0);
        if (Build.VERSION.SDK_INT < 21) {
            this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

    }

    /**
     * Static accessors let ProgressTask read and write progress; setProgress returns the value it
     * stored.
     */
    public static float getProgress(CountDownButton button) {
        return button.progress;
    }

    public static float setProgress(CountDownButton button, float progress) {
        button.progress = progress;
        return progress;
    }

    /**
     * Safe to call repeatedly; after the first call timer is null and later calls do nothing.
     */
    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

    }

    /**
     * Counts down from the given seconds: progress starts full and ProgressTask lowers it by one
     * per second.
     */
    public final void startCountDown(int seconds) {
        // Cancels any running count first, so two tasks never lower progress together.
        this.cancelTimer();
        // The task runs every 10 ms and subtracts 0.01 each tick, about 1.0 per second; starting
        // at 9, progress reaches 0 after about 900 ticks.
        this.setProgressAndMax(seconds);
        (this.timer = new Timer()).schedule(new ProgressTask(this), 0L, 10L);
    }

    /**
     * Leaves maxProgress unchanged; a value above it or below 0 is clamped at the next draw.
     */
    public final void setProgressValue(int value) {
        this.progress = (float)value;
        this.postInvalidate();
    }

    public final void setProgressAndMax(int value) {
        this.progress = this.maxProgress = (float)value;
        this.postInvalidate();
    }

    /**
     * The override set by setBgColor takes precedence over the UiConfig color.
     */
    public int getBgColor() {
        return this.bgColorOverride != null ? this.bgColorOverride : ResultDispatcher.getInstance().getUiConfig().getBgColor();
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.getDrawingRect(this.drawingRect);
        this.centerX = this.drawingRect.centerX();
        this.centerY = this.drawingRect.centerY();
        UiConfig config = ResultDispatcher.getInstance().getUiConfig();
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(this.getBgColor());
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        float circleRadius = ScreenUtils.getCircleRadius(this.getContext());
        // FILL replaces the stroke style set just above: the whole drawing rect is filled, then
        // clearPaint cuts the circle out of it.
        this.arcPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(this.drawingRect, this.arcPaint);
        canvas.drawCircle((float)this.centerX, (float)this.centerY, circleRadius, this.clearPaint);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(this.progressBgColor);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        float gap = ScreenUtils.dp2px(this.context, 4.0F);
        // The gap between the circle and the arc comes from UiConfig when positive, else 4dp.
        float outer = (config.getArcGap() > 0.0F ? config.getArcGap() : gap);
        // The stroke's inner edge sits exactly the gap outside the circle, e.g. radius 300, stroke
        // 8 and gap 8 give 312, with the inner edge at 308.
        float outerRadius = circleRadius + this.strokeWidth / 2.0F + outer;
        RectF rectF = new RectF((float)this.centerX - outerRadius, (float)this.centerY - outerRadius, (float)this.centerX + outerRadius, (float)this.centerY + outerRadius);
        // Android angles start at 3 o'clock and run clockwise, so -255 equals 105 degrees and a
        // 330-degree sweep ends at 75. That leaves a 30-degree opening centered at the bottom.
        canvas.drawArc(rectF, -255.0F, 330.0F, false, this.arcPaint);
        this.arcPaint.setColor(this.progressColor);
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        this.arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The clamp writes back to the field, so a Timer that keeps ticking below zero is pinned
        // at 0 on each draw.
        if (this.progress > this.maxProgress) {
            this.progress = this.maxProgress;
        }

        if (this.progress < 0.0F) {
            this.progress = 0.0F;
        }

        // Starts at the track's 75-degree end and sweeps counter-clockwise by progress/max of 330
        // degrees. For example, 4.5 of 9 gives -165, ending at the top, and the arc shrinks back
        // toward 75 as progress falls.
        canvas.drawArc(rectF, 75.0F, -((float)((double)this.progress / 1.0D / (double)this.maxProgress * 330.0D)), false, this.arcPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square of the larger measured side, e.g. 200x300 becomes 300x300, so the circle
        // and arcs stay centered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        if (measuredWidth > measuredHeight) {
            measuredHeight = measuredWidth;
        } else if (measuredWidth < measuredHeight) {
            measuredWidth = measuredHeight;
        }

        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Sets the view background as well as the override used by onDraw, then requests a redraw.
     */
    public void setBgColor(int color) {
        this.bgColorOverride = color;
        this.setBackgroundColor(color);
        this.postInvalidate();
    }

    /**
     * No redraw is requested; the new color shows on the next draw.
     */
    public void setProgressBgColor(int color) {
        this.progressBgColor = color;
    }

    /**
     * Like setProgressBgColor, this takes effect only on the next draw.
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    // Lowers the progress of the referenced button by a small step on each tick
    public static final class ProgressTask extends TimerTask {
        public WeakReference<CountDownButton> buttonRef;

        public ProgressTask(CountDownButton button) {
            this.buttonRef = new WeakReference<>(button);
        }

        @Override
        public final void run() {
            CountDownButton button = this.buttonRef != null ? this.buttonRef.get() : null;
            if (button != null) {
                // Steps of 0.01 every 10 ms give the one-per-second rate; postInvalidate is used
                // because this runs off the UI thread.
                CountDownButton.setProgress(button, CountDownButton.getProgress(button) - 0.01F);
                button.postInvalidate();
            }
        }
    }
}
