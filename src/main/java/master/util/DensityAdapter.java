/*
 * Overrides the app's display density with a fixed scale picked from the screen's pixel height, so
 * dp and sp sizes follow the screen height rather than the density the device reports. It writes
 * the public density fields, then a hidden field by reflection, and logs the old and new values.
 */
package master.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class DensityAdapter {

	public static final float SCALE_4X = 4f;
	public static final float SCALE_3X = 3f;
	public static final float SCALE_2X = 2f;
	public static final float SCALE_1_5X = 1.5f;
	public static final float SCALE_1_33X = 1.3312501f;
	public static final float SCALE_1X = 1f;

	public static void adaptScreen(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float originDensity = metrics.density;
		float scale;

		// Thresholds are checked from the largest down and the first match wins: a 1080-pixel-high
		// screen fails 1800 and 1260, passes 940 and gets scale 2.
		if (metrics.heightPixels > 1800) {
			scale = SCALE_4X;
		} else if (metrics.heightPixels > 1260) {
			scale = SCALE_3X;
		} else if (metrics.heightPixels > 940) {
			scale = SCALE_2X;
		} else if (metrics.heightPixels > 765) {
			scale = SCALE_1_5X;
		} else if (metrics.heightPixels > 630) {
			scale = SCALE_1_33X;
		} else {
			scale = SCALE_1X;
		}

		metrics.scaledDensity = scale;
		metrics.density = scale;
		
		try {
			// If this field is absent, the exception is only printed, and the public fields keep
			// the new scale.
			Field nonCompatDensityField = DisplayMetrics.class.getDeclaredField("noncompatDensity");
			nonCompatDensityField.setAccessible(true);
			nonCompatDensityField.set(metrics, scale);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		Logger.debug("ScreenAdapter", "width: " + metrics.widthPixels
				+ ", height: " + metrics.heightPixels + ", density: " + metrics.density 
				+ ", origin density: " + originDensity);
	}
}
