package com.scwang.smartrefresh.layout.header.bezierradar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Circle that grows from the view's center until it covers the whole view, drawn in the front
 * color.
 */
public class RippleView extends View {
    private Paint b = new Paint();
    private ValueAnimator c;
    private int a;

    public RippleView(Context context) {
        super(context);
        b.setAntiAlias(true);
        b.setColor(Color.WHITE);
        b.setStyle(Paint.Style.FILL);
    }

    /**
     * The animator is built only on the first call, so its end radius comes from the view size at
     * that moment. For a 300x400 view it grows from 0 to 500 px in 400 ms.
     */
    public void a() {
        if (c == null) {
            // grow the circle from the center up to the view's diagonal
            c = ValueAnimator.ofInt(0, (int) Math.sqrt(Math.pow(getHeight(), 2)
                    + Math.pow(getWidth(), 2)));
            c.setDuration(400);
            c.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    a = (int) animator.getAnimatedValue();
                    invalidate();
                }
            });
            c.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
        }
        // Each call replays the growth from radius 0.
        c.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before a() runs the radius is 0, so nothing is drawn.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, a, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setFrontColor(int color){
        b.setColor(color);
    }
}
