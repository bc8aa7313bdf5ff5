/*
 * Editor-action handler for a TextView of MineOrderNewActivity: each action goes, with the bound
 * activity, to the static MineOrderNewActivity.onEditorSearchAction, whose boolean result tells
 * TextView whether the action was consumed.
 */
package master.ui.impl.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class MineOrderEditorActionListener implements TextView.OnEditorActionListener {
  private final MineOrderNewActivity activity;

  private MineOrderEditorActionListener(MineOrderNewActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener create(MineOrderNewActivity activity) {
    return new MineOrderEditorActionListener(activity);
  }

  @Override
  public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    return MineOrderNewActivity.onEditorSearchAction(activity, textView, i, keyEvent);
  }
}
