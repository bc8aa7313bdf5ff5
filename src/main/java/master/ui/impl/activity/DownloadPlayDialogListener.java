/*
 * Dialog button handler for DownloadPlayActivity: create binds the activity, and each click passes
 * the activity, the dialog and the button index to the static DownloadPlayActivity.onPlayClick,
 * which decides what the click does.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;

final class DownloadPlayDialogListener implements DialogInterface.OnClickListener {
  private final DownloadPlayActivity activity;

  private DownloadPlayDialogListener(DownloadPlayActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(DownloadPlayActivity activity) {
    return new DownloadPlayDialogListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    DownloadPlayActivity.onPlayClick(activity, dialogInterface, i);
  }
}
