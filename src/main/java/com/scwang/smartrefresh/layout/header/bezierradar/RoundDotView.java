package com.scwang.smartrefresh.layout.header.bezierradar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Row of dotCount dots whose spacing, size and opacity follow the fraction set with setFraction.
 */
public class RoundDotView extends View {
    private int dotCount = 7;
    private Paint paint = new Paint();
    private float fraction;
    private float maxRadius;

    public RoundDotView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        maxRadius = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(7.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Spacing uses integer division width / dotCount. With width 700 it is 100, and fraction = 2
        // gives 2*100 - 1*100/2 = 150, so spreading slows once fraction passes 1.
        float offset = fraction * (width / dotCount) - (fraction > 1 ?
                (fraction - 1) * (width / dotCount) / fraction : 0);
        // Past fraction = 1 the row is raised by (fraction-1)*height/2/fraction.
        float rise = fraction > 1 ? (fraction - 1) * height / 2 / fraction : 0;
        for (int i = 0; i < dotCount; i++) {
            // dots fade out towards both ends of the row
            float itemOffset = (i + 1 - (1 + dotCount) / 2.0F);
            float alphaOffset = Math.abs(itemOffset) / dotCount;
            // With dotCount = 7, the end dot (i = 0, itemOffset -3) gets 1/7 of full alpha and the
            // middle dot (i = 3) gets full alpha.
            float alpha = 1 - 2 * alphaOffset;
            float heightDp = com.scwang.smart.refresh.layout.util.SmartUtil.px2dp(height);
            paint.setAlpha((int) (alpha * 255 * (1 - 1 / Math.pow(1 + heightDp / 800.0, 15))));
            // The radius tends toward maxRadius as the height-derived value grows and is 0 when that
            // value is 0.
            float radius = maxRadius * (1 - 1 / (1 + heightDp / 10));
            canvas.drawCircle(width / 2 - radius / 2 + offset * itemOffset, (height - rise) / 2, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setDotColor(int color) {
        paint.setColor(color);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }
}
