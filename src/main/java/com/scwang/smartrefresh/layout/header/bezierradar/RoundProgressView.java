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
 * Front-colored disc and ring, with a back-colored wedge and arc sweeping from angle e by d
 * degrees.
 */
public class RoundProgressView extends View {
    private Paint a;
    private Paint b;
    private ValueAnimator c;
    private int d = 0;
    private int e = 270;
    private int f = 0;
    private int g = 0;

    private RectF h = new RectF(0, 0, 0, 0);

    public RoundProgressView(Context context) {
        super(context);
        c();
    }

    private void c() {
        a = new Paint();
        b = new Paint();

        a.setAntiAlias(true);
        b.setAntiAlias(true);

        a.setColor(Color.WHITE);
        b.setColor(0x55000000);

        f = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(20.0F);
        g = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(7.0F);

        a.setStrokeWidth(com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(3.0F));
        b.setStrokeWidth(com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(3.0F));

        c = ValueAnimator.ofInt(0, 360);
        // 360 / 0.5 gives 720 ms per full sweep.
        c.setDuration((long) (360 / 0.5));
        // Runs until b() cancels it or the view is detached; a() only starts it again.
        c.setRepeatCount(Animation.INFINITE);
        c.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void a() {
        if (c != null) {
            c.start();
        }
    }

    public void b() {
        if (c != null && c.isRunning()) {
            c.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching adds one listener and detaching removes them all, so reattaching never stacks
        // listeners.
        c.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                d = (int) animator.getAnimatedValue();
                // postInvalidate is used, so the redraw request does not depend on which thread
                // delivers the update.
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        c.removeAllUpdateListeners();
        c.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // The layout preview shows a fixed 270-degree sweep starting at 0.
        if (isInEditMode()) {
            e = 0;
            d = 270;
        }
        a.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, height / 2, f, a);

        a.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2, height / 2, f + g, a);

        b.setStyle(Paint.Style.FILL);
        h.set(width / 2 - f, height / 2 - f, width / 2 + f, height / 2 + f);
        // useCenter true draws a filled pie wedge inside the disc.
        canvas.drawArc(h, e, d, true, b);


        // draw the outer ring arc with the enlarged radius, then restore it
        f += g;
        b.setStyle(Paint.Style.STROKE);
        h.set(width / 2 - f, height / 2 - f, width / 2 + f, height / 2 + f);
        canvas.drawArc(h, e, d, false, b);
        // Undoes the change to f. Without it the inner radius would grow by g on every frame.
        f -= g;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setBackColor(int color) {
        // Keeps alpha at 0x55 and uses only the RGB part. For example, 0xFFFF0000 becomes
        // 0x55FF0000.
        b.setColor(0x55000000 | (color & 0xffffff));
    }

    public void setFrontColor(int color) {
        a.setColor(color);
    }
}
