/*
 * Static screen metrics captured by init from the application's DisplayMetrics, plus dp/sp/px
 * conversions. The conversions without a context and getContentHeight read those fields, so until
 * init runs they return 0.
 */
package com.jalvera.doctor.phone.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class ScreenUtils {
    private static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    public static int minScreenSize;
    public static float density;
    public static float scaledDensity;
    public static float xdpi;
    public static float ydpi;
    public static int densityDpi;
    public static int contentHeight;
    private static double heightRatio = 0.85;
    public static int statusBarHeight;

    public static int getContentHeight() {
        // 85% of the shorter side: a 1080-pixel shorter side gives 918.
        contentHeight = (int) (minScreenSize * heightRatio);
        return contentHeight;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, so 28 px.
        return (int) (density * dp + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Converts px to sp with the same rounding: 42 px at scaledDensity 3 gives 14.
        return (int) (px / scale + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5);
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context;
            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // Taking the shorter side means the value does not depend on the orientation at init
            // time.
            minScreenSize = screenWidth > screenHeight ? screenHeight : screenWidth;
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            xdpi = dm.xdpi;
            ydpi = dm.ydpi;
            densityDpi = dm.densityDpi;
        }
    }

    public static int spToPx(float sp) {
        return (int) (scaledDensity * sp + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {

        // Cached after the first success. Reads the platform's internal status_bar_height
        // dimension through reflection.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer) field.get(obj);
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Falls back to 25 dp if reflection failed or gave 0. Before init this is still 0, so the
        // lookup is retried on the next call.
        if (statusBarHeight == 0) {
            statusBarHeight = dpToPx(25f);
        }

        return statusBarHeight;
    }

}
