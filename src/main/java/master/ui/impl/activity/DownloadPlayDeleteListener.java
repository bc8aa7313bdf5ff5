/*
 * Dialog button handler that holds a DownloadPlayActivity and a DownloadItem; each click passes
 * both, with the dialog and button index, to the static DownloadPlayActivity.onDeleteCourseClick.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;

import master.data.db.download.DownloadItem;

final class DownloadPlayDeleteListener implements DialogInterface.OnClickListener {
  private final DownloadPlayActivity activity;
  /**
   * Fixed when create is called, so the click acts on the item given when the dialog's listener
   * was built, not on any later selection.
   */
  private final DownloadItem downloadItem;

  private DownloadPlayDeleteListener(DownloadPlayActivity activity, DownloadItem downloadItem) {
    this.activity = activity;
    this.downloadItem = downloadItem;
  }

  public static DialogInterface.OnClickListener create(DownloadPlayActivity activity,
                                                       DownloadItem downloadItem) {
    return new DownloadPlayDeleteListener(activity, downloadItem);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DownloadPlayActivity.onDeleteCourseClick(activity, downloadItem, dialog, which);
  }
}
