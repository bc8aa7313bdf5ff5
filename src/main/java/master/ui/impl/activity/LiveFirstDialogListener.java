/*
 * Dialog button handler for LiveActivity: create binds the activity, and each click passes the
 * activity, the dialog and the button index to the static LiveActivity.onFirstTimeClick, which
 * decides what happens.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;

final class LiveFirstDialogListener implements DialogInterface.OnClickListener {
  private final LiveActivity activity;

  private LiveFirstDialogListener(LiveActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(LiveActivity activity) {
    return new LiveFirstDialogListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    LiveActivity.onFirstTimeClick(activity, dialogInterface, i);
  }
}
