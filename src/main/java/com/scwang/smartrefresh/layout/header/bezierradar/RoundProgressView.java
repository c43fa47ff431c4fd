/*
 * Progress indicator drawn as a disc and ring, with the overlay growing from the top as the
 * animator runs from 0 to 360 degrees. init builds the paints, sizes and animator.
 * onAttachedToWindow links the animator to sweepAngle, onDetachedFromWindow unlinks and cancels
 * it, and startAnimator and stopAnimator let the owner run or halt it.
 */
package com.scwang.smartrefresh.layout.header.bezierradar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

/**
 * Front-colored disc and ring, with a back-colored wedge and arc sweeping from startAngle by
 * sweepAngle degrees.
 */
public class RoundProgressView extends View {
    private Paint frontPaint;
    private Paint backPaint;
    private ValueAnimator animator;
    /**
     * Degrees covered by the wedge and arc, 0 to 360, written by the animator's update listener.
     */
    private int sweepAngle = 0;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 270 puts the start of the sweep at 12
     * o'clock.
     */
    private int startAngle = 270;
    /**
     * Disc radius and the extra distance out to the ring, both set in init from 20 dp and 7 dp.
     */
    private int radius = 0;
    private int ringGap = 0;

    private RectF arcRect = new RectF(0, 0, 0, 0);

    public RoundProgressView(Context context) {
        super(context);
        init();
    }

    private void init() {
        frontPaint = new Paint();
        backPaint = new Paint();

        frontPaint.setAntiAlias(true);
        backPaint.setAntiAlias(true);

        frontPaint.setColor(Color.WHITE);
        backPaint.setColor(0x55000000);

        radius = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(20.0F);
        ringGap = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(7.0F);

        frontPaint.setStrokeWidth(com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(3.0F));
        backPaint.setStrokeWidth(com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(3.0F));

        animator = ValueAnimator.ofInt(0, 360);
        // 360 / 0.5 gives 720 ms per turn, on average half a degree per millisecond.
        animator.setDuration((long) (360 / 0.5));
        // Runs until stopAnimator() cancels it or the view is detached; startAnimator() only starts it
        // again.
        animator.setRepeatCount(Animation.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void startAnimator() {
        if (animator != null) {
            animator.start();
        }
    }

    public void stopAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh listener is added on each attach; the detach step removes them all, so repeated
        // attach cycles do not stack listeners.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (int) animation.getAnimatedValue();
                // postInvalidate, not invalidate, so the redraw request is valid from any thread.
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.removeAllUpdateListeners();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // In the layout editor a fixed 270-degree sweep starting at 3 o'clock is shown.
        if (isInEditMode()) {
            startAngle = 0;
            sweepAngle = 270;
        }
        frontPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, height / 2, radius, frontPaint);

        frontPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2, height / 2, radius + ringGap, frontPaint);

        backPaint.setStyle(Paint.Style.FILL);
        arcRect.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
        // useCenter true closes the arc to the center, giving a pie wedge over the disc; the ring
        // arc below passes false to draw only the curve.
        canvas.drawArc(arcRect, startAngle, sweepAngle, true, backPaint);


        // draw the outer ring arc with the enlarged radius, then restore it
        radius += ringGap;
        backPaint.setStyle(Paint.Style.STROKE);
        arcRect.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, backPaint);
        // Undoes the change to radius. Without it the inner radius would grow by ringGap on every
        // frame.
        radius -= ringGap;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Keeps the low 24 RGB bits of color and forces alpha to 0x55, matching the default; for
     * example 0xFF3366CC becomes 0x553366CC.
     */
    public void setBackColor(int color) {
        backPaint.setColor(0x55000000 | (color & 0xffffff));
    }

    public void setFrontColor(int color) {
        frontPaint.setColor(color);
    }
}
