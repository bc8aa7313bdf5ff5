/*
 * Editor-action handler for a TextView of SearchActivity: each action goes, with the bound
 * activity, to the static SearchActivity.onEditorSearchAction, whose boolean result tells TextView
 * whether the action was consumed.
 */
package master.ui.impl.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  private final SearchActivity activity;

  private SearchEditorActionListener(SearchActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener create(SearchActivity activity) {
    return new SearchEditorActionListener(activity);
  }

  @Override
  public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    return SearchActivity.onEditorSearchAction(activity, textView, i, keyEvent);
  }
}
