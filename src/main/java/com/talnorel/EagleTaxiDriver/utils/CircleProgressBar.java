/*
 * Draws progress as a ring. setMax and setProgress store the value and call invalidate, and onDraw
 * recomputes stroke and bounds from the current size each time, so the ring follows layout
 * changes.
 */
package com.talnorel.EagleTaxiDriver.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress arc: a grey ring with an arc of progress / max drawn clockwise from the top.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side: a 200x100 view gets a 10px ring.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the stroked edge inside the view: 200x100 gives the
        // rect 5,5 to 195,95.
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(rect, paint);
        paint.setColor(Color.parseColor("#FFC107"));
        // Starting at -90 degrees puts zero at twelve o'clock; progress 25 of 100 sweeps 90
        // degrees, and max 0 or less draws no arc instead of an infinite sweep.
        canvas.drawArc(rect, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
