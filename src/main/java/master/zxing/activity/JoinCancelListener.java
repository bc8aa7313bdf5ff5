/*
 * Negative-button handler for the join dialog. It dismisses the activity's dialog field and calls
 * showCameraFragment, which replaces the scanner with a new one. Instances come only from create.
 */
package master.zxing.activity;

import android.content.DialogInterface;

/** {@link DialogInterface.OnClickListener} that closes the join dialog and restarts scanning. */
final class JoinCancelListener implements DialogInterface.OnClickListener {

  private final CaptureActivity activity;

  private JoinCancelListener(CaptureActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(CaptureActivity activity) {
    return new JoinCancelListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    activity.dialog.dismiss();
    activity.showCameraFragment();
  }
}
