/*
 * Dialog button handler for LiveActivity: create binds the activity, and each click passes the
 * activity, the dialog and the button index to the static LiveActivity.onCancelExitClick, which
 * decides what happens.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;

final class LiveCancelDialogListener implements DialogInterface.OnClickListener {
  private final LiveActivity activity;

  private LiveCancelDialogListener(LiveActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(LiveActivity activity) {
    return new LiveCancelDialogListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    LiveActivity.onCancelExitClick(activity, dialogInterface, i);
  }
}
