/*
 * Holds screen figures in shared static fields and converts pixels to dp using the context's
 * display density.
 */
package master.zxing;

import android.content.Context;

/**
 * Screen figures the QR screens lay their views out by; ScreenMetricsHelper fills them.
 */
public class ZxingConfig {
    public static float density;
    public static int densityDpi;
    public static int screenWidthPixels;
    public static int screenHeightPixels;
    public static int screenWidthDp;
    public static int screenHeightDp;

    /** Pixels to density-independent pixels, rounded. */
    public static int pxToDp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp: 301 px at density 2.0 is 150.5,
        // plus 0.5 gives 151.
        return (int) (px / scale + 0.5f);
    }
}
