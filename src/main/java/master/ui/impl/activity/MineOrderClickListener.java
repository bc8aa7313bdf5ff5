/*
 * View click handler for MineOrderNewActivity: create binds the activity, and every click passes
 * it and the clicked view to the static MineOrderNewActivity.onCallClick.
 */
package master.ui.impl.activity;

import android.view.View;

final class MineOrderClickListener implements View.OnClickListener {
  private final MineOrderNewActivity activity;

  private MineOrderClickListener(MineOrderNewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MineOrderNewActivity activity) {
    return new MineOrderClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    MineOrderNewActivity.onCallClick(activity, view);
  }
}
