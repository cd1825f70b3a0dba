/*
 * Provides static helpers. The screen-size and unit-conversion helpers read the display metrics of
 * the Context passed in. The resource helpers go through MainApplication.getContext(), so they
 * need no Context argument but depend on that context being set.
 */
package cn.gardetor.geriatrics.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import cn.gardetor.geriatrics.MainApplication;

/**
 * 描述：屏幕尺寸、单位换算和资源读取
 */
public class CommonUtil {

    //屏幕高度（px）
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    //屏幕宽度（px）
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //dp转px
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 1.5 gives 15.5, which becomes 15, and 3dp gives 4.5 + 0.5, which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    //sp转px
    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity follows the user's font-size setting, so sp results change with it, unlike
        // dip2px.
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static Resources getResources() {
        return MainApplication.getContext().getResources();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(MainApplication.getContext(), colorRes);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArray(int arrayRes) {
        return getResources().getStringArray(arrayRes);
    }
}
