/*
 * View click handler for LiveActivity: create binds the activity, and every click passes it and
 * the clicked view to the static LiveActivity.onNoticeClick.
 */
package master.ui.impl.activity;

import android.view.View;

final class LiveClickListener implements View.OnClickListener {
  private final LiveActivity activity;

  private LiveClickListener(LiveActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LiveActivity activity) {
    return new LiveClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    LiveActivity.onNoticeClick(activity, view);
  }
}
