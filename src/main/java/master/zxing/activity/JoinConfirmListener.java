/*
 * Positive-button handler for the join dialog. It sends the join request, shows the spinner and
 * restarts scanning; the result arrives later in CaptureActivity.onRequestResult.
 */
package master.zxing.activity;

import android.content.DialogInterface;

/** {@link DialogInterface.OnClickListener} that sends the join request and restarts scanning. */
final class JoinConfirmListener implements DialogInterface.OnClickListener {

  private final CaptureActivity activity;

  private JoinConfirmListener(CaptureActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(CaptureActivity activity) {
    return new JoinConfirmListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    activity.joinCourseRequest.reset();
    // The key and type come from the check reply, which is present because the dialog opens only
    // after a successful check. The "gid" value comes from the activity's launching intent.
    activity.joinCourseRequest.setJoinParams(activity.checkJoinState.getData().getQrcode_key(),
            activity.getIntent().getStringExtra("gid"),
            activity.checkJoinState.getData().getJinchang_type());
    activity.joinCourseRequest.execute();
    activity.mWait.show();
    activity.dialog.dismiss();
    activity.showCameraFragment();
  }
}
