/*
 * Dialog button handler for DownloadPlayActivity: create binds the activity, and each click passes
 * the activity, the dialog and the button index to the static
 * DownloadPlayActivity.onClearCacheClick, which decides what the click does.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;

final class DownloadPlayConfirmListener implements DialogInterface.OnClickListener {
  private final DownloadPlayActivity activity;

  private DownloadPlayConfirmListener(DownloadPlayActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(DownloadPlayActivity activity) {
    return new DownloadPlayConfirmListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DownloadPlayActivity.onClearCacheClick(activity, dialog, which);
  }
}
