/*
 * Follows the device sensor to switch an activity between portrait, landscape and reverse
 * landscape. A manual toggle holds its orientation until the device is physically turned to match.
 * Listening starts at construction and the activity is held weakly. orientationState, manualSwitch
 * and the two allowed flags coordinate the manual and sensor paths.
 */
package master.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class ScreenRotationHelper extends OrientationEventListener {

	private WeakReference<Activity> activityRef;
	private int orientationState = 0; // 0:portrait, 1:landscape, -1:reverse landscape
	private boolean manualSwitch = false;
	private boolean landscapeAllowed = true;
	private boolean portraitAllowed = true;
	private boolean fullscreen = false;

	public ScreenRotationHelper(Activity activity) {
		super(activity);
		activityRef = new WeakReference<Activity>(activity);
		enable();
	}

	public boolean switchIfDifferent(int target) {
		// Returns true only when it toggled. toggleOrientation knows only portrait and landscape
		// and treats reverse landscape as landscape.
		if (orientationState == target)
			return false;
		
		toggleOrientation();
		return true;
	}

	public void toggleOrientation() {
		manualSwitch = true;

		// Unlike the sensor path, this does not check the weak reference, so the activity must
		// still be alive. Toggling clears the allowed flag of the new orientation.
		if (orientationState == 0) {
			activityRef.get().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			orientationState = 1;
			landscapeAllowed = false;
		} else {
			activityRef.get().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			orientationState = 0;
			portraitAllowed = false;
		}
	}

	public void setFullscreen(boolean fullscreen) {
		if (activityRef.get() != null) {
			if (fullscreen) {
				WindowManager.LayoutParams params = activityRef.get().getWindow()
						.getAttributes();
				params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				activityRef.get().getWindow().setAttributes(params);
			} else {
				WindowManager.LayoutParams params = activityRef.get().getWindow()
						.getAttributes();
				params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activityRef.get().getWindow().setAttributes(params);
			}
			this.fullscreen = fullscreen;
		}
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// While manualSwitch is set, the sensor only settles the state and never requests a
		// rotation. Example: after toggling from portrait to landscape, a reading of 10 changes
		// nothing because landscapeAllowed is false. A later reading of 270 clears manualSwitch.
		// Readings outside the ranges, including -1 for unknown, change nothing.
		if ((orientation >= 0 && orientation <= 30) || (orientation >= 330)) {
			// Portrait
			if (manualSwitch) {
				if (orientationState != 1 || landscapeAllowed) {
					portraitAllowed = true;
					manualSwitch = false;
					orientationState = 0;
				}
			} else if (orientationState != 0 && activityRef.get() != null) {
				activityRef.get().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				orientationState = 0;
				manualSwitch = false;
			}
		} else if (orientation >= 240 && orientation <= 300) {
			// Landscape
			if (manualSwitch) {
				if (orientationState != 0 || portraitAllowed) {
					landscapeAllowed = true;
					manualSwitch = false;
					orientationState = 1;
				}
			} else if (orientationState != 1 && activityRef.get() != null) {
				activityRef.get().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				orientationState = 1;
				manualSwitch = false;
			}
		} else if (orientation >= 60 && orientation <= 120) {
			// Upside down landscape
			if (manualSwitch) {
				if (orientationState != 0 || portraitAllowed) {
					landscapeAllowed = true;
					manualSwitch = false;
					orientationState = 1;
				}
			} else if (orientationState != -1 && activityRef.get() != null) {
				activityRef.get().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				orientationState = -1;
				manualSwitch = false;
			}
		}
	}

}
