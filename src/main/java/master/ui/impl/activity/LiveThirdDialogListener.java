/*
 * Dialog button handler for LiveActivity: create binds the activity, and each click passes the
 * activity, the dialog and the button index to the static LiveActivity.onThirdTimeCancelExitClick,
 * which decides what happens.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;

final class LiveThirdDialogListener implements DialogInterface.OnClickListener {
  private final LiveActivity activity;

  private LiveThirdDialogListener(LiveActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(LiveActivity activity) {
    return new LiveThirdDialogListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    LiveActivity.onThirdTimeCancelExitClick(activity, dialogInterface, i);
  }
}
