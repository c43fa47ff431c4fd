/*
 * Draws a filled circle at the view's center whose radius startReveal animates from 0 to the
 * view's diagonal over 400 ms, covering the view from the middle outward; setFrontColor changes
 * its color.
 */
package com.scwang.smartrefresh.layout.header.bezierradar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class RippleView extends View {
    private Paint paint = new Paint();
    private ValueAnimator animator;
    private int radius;

    public RippleView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startReveal() {
        // The animator and its end value are made on the first call only, so the size at that
        // moment fixes the final radius and later calls replay it. Example: a 300 by 400 px view
        // gives a diagonal of 500.
        if (animator == null) {
            // grow the circle from the center up to the view's diagonal
            animator = ValueAnimator.ofInt(0, (int) Math.sqrt(Math.pow(getHeight(), 2)
                    + Math.pow(getWidth(), 2)));
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the new radius, and invalidate() makes onDraw paint the
                    // circle at that size.
                    radius = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before startReveal() runs the radius is 0, so nothing is drawn.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact specs give their own size; AT_MOST and UNSPECIFIED give the suggested minimum,
        // capped by any AT_MOST limit.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setFrontColor(int color){
        paint.setColor(color);
    }
}
