/*
 * Draws a gray cap over the top of a centered circle and leaves everything else transparent. The
 * circle radius comes from ScreenUtils. Each draw works in an offscreen layer: it paints a green
 * disc, tints a 50dp band from the disc's top edge with SRC_IN, then erases the rest of the disc
 * with CLEAR. onMeasure keeps the view square so the circle fits.
 */
package com.bytedance.labcv.bytedcertsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import unnamed.ColorResources;
import unnamed.ScreenUtils;

public class CircleInsideBgView extends AppCompatButton {
    public Rect topRect;
    public Rect bottomRect;
    public Paint circlePaint;
    public Paint bottomPaint;
    public Paint topPaint;
    public int centerX;
    public int centerY;
    public Rect drawingRect;

    public CircleInsideBgView(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    public CircleInsideBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleInsideBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.topRect = new Rect();
        this.bottomRect = new Rect();
        this.circlePaint = new Paint();
        this.topPaint = new Paint();
        this.bottomPaint = new Paint();
        this.drawingRect = new Rect();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(Color.GREEN);
        this.bottomPaint.setAntiAlias(true);
        this.bottomPaint.setColor(Color.RED);
        // CLEAR ignores the red color: whatever this paint covers becomes fully transparent.
        this.bottomPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.topPaint.setAntiAlias(true);
        this.topPaint.setColor(this.getResources().getColor(ColorResources.byted_transparent_gray));
        // SRC_IN keeps the gray only where the layer already has pixels, so the band shows just
        // inside the disc.
        this.topPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        this.getDrawingRect(this.drawingRect);
        this.centerX = this.drawingRect.centerX();
        this.centerY = this.drawingRect.centerY();
        // The offscreen layer confines the CLEAR and SRC_IN blending to this view's own pixels;
        // drawing straight on the canvas would blend with, or erase, what lies beneath the view.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, (float)width, (float)height, (Paint)null, Canvas.ALL_SAVE_FLAG);
        float radius = (float)ScreenUtils.getCircleRadius(this.getContext());
        canvas.drawCircle((float)this.centerX, (float)this.centerY, radius, this.circlePaint);
        this.topRect.left = this.drawingRect.left;
        this.topRect.right = this.drawingRect.right;
        // The band starts at the disc's top edge and is 50dp tall, e.g. centerY 400 and radius 300
        // give a band from 100 to 100 plus 50dp.
        this.topRect.top = (int)((float)this.centerY - radius);
        this.topRect.bottom = (int)((float)this.topRect.top + ScreenUtils.dp2px(this.getContext(), 50.0F));
        canvas.drawRect(this.topRect, this.topPaint);
        this.bottomRect.left = this.drawingRect.left;
        this.bottomRect.right = this.drawingRect.right;
        this.bottomRect.top = this.topRect.bottom;
        // If 50dp is more than the diameter, the band covers the whole disc and this rect has top
        // below bottom, so nothing is cleared.
        this.bottomRect.bottom = (int)((float)this.centerY + radius);
        canvas.drawRect(this.bottomRect, this.bottomPaint);
        // Restoring composites the layer, now holding only the gray cap, onto the view.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        // Both sides become the larger one, e.g. 300x200 is measured as 300x300.
        if (measuredWidth > measuredHeight) {
            measuredHeight = measuredWidth;
        } else if (measuredWidth < measuredHeight) {
            measuredWidth = measuredHeight;
        }

        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
