/*
 * Copies the current display metrics into the static fields of ZxingConfig, converting the dp
 * sizes with ZxingConfig.pxToDp. A null context leaves the earlier values in place.
 */
package master.zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

import master.zxing.ZxingConfig;

/**
 * ${zxing模块的屏幕信息工具类}
 *
 */
public class ScreenMetricsHelper {

    public static void updateScreenMetrics(Context conntext) {
        if (conntext != null) {
            DisplayMetrics displayMetrics = conntext.getResources().getDisplayMetrics();
            ZxingConfig.density = displayMetrics.density;
            ZxingConfig.densityDpi = displayMetrics.densityDpi;
            // The pixel width and height follow the current orientation, so calling this again
            // after rotation swaps them.
            ZxingConfig.screenWidthPixels = displayMetrics.widthPixels;
            ZxingConfig.screenHeightPixels = displayMetrics.heightPixels;
            ZxingConfig.screenWidthDp = ZxingConfig.pxToDp(conntext, displayMetrics.widthPixels);
            ZxingConfig.screenHeightDp = ZxingConfig.pxToDp(conntext, displayMetrics.heightPixels);
        }
    }
}
