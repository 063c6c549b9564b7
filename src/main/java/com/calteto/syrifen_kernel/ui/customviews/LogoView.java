/*
 * Draws a ring that scales with the view: a full light track, and over it a darker arc with round
 * caps whose sweep is the stored angle. Stroke width and oval are worked out again on every draw
 * from the current width, so no size is cached between frames. The angle's getter and setter form
 * the property pair that an ObjectAnimator resolves by name, and each set triggers a redraw.
 */
package com.calteto.syrifen_kernel.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring behind the station logo. A light track is drawn around the logo and the progress arc
 * over it, from the top clockwise by progressAngle degrees (animated by "progressAngle").
 */
public class LogoView extends View {

    /**
     * The ring's diameter as a part of the view's width; the logo inside it is a square inscribed
     * in that circle.
     */
    public static float LOGO_SIZE_PERCENTAGE = 0.9f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Sweep of the progress arc in degrees, clockwise from the top; 0 draws no arc and 360 closes
     * the ring.
     */
    private int mProgressAngle;

    public LogoView(Context context) {
        this(context, null);
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.DKGRAY);
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        // Redraws so a colour change shows without waiting for another invalidation.
        invalidate();
    }

    public void setProgressAngle(int progressAngle) {
        mProgressAngle = progressAngle;
        invalidate();
    }

    public int getProgressAngle() {
        return mProgressAngle;
    }

    /**
     * Square: the height follows the width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is never consulted, and onDraw relies on this: the oval's bottom comes
        // from getHeight(), so a circle needs height equal to width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float diameter = width * LOGO_SIZE_PERCENTAGE;
        // The stroke fills the margin left outside the ring's diameter on one side. For width 200:
        // diameter 180, stroke 200 × 0.1 / 2 = 10.
        float stroke = width * (1 - LOGO_SIZE_PERCENTAGE) / 2f;
        mTrackPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        float inset = (width - diameter) / 2f;
        // The stroke is centred on the oval's edge. With inset 10 the oval spans 10..190, so the
        // 10-wide stroke covers 5..195 and stays inside the view.
        mOval.set(inset, inset, width - inset, getHeight() - inset);
        canvas.drawOval(mOval, mTrackPaint);
        // Canvas angles start at three o'clock, so -90 starts the arc at twelve. A positive sweep
        // then runs clockwise over the already drawn track.
        canvas.drawArc(mOval, -90, mProgressAngle, false, mProgressPaint);
    }
}
