/*
 * View click handler for LargePhotoActivity: create binds the activity, and every click passes it
 * and the clicked view to the static LargePhotoActivity.onSaveClick.
 */
package master.ui.impl.activity;

import android.view.View;

final class LargePhotoClickListener implements View.OnClickListener {
  private final LargePhotoActivity activity;

  private LargePhotoClickListener(LargePhotoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LargePhotoActivity activity) {
    return new LargePhotoClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    LargePhotoActivity.onSaveClick(activity, view);
  }
}
