/*
 * View click handler for SearchActivity: create binds the activity, and every click passes it and
 * the clicked view to the static SearchActivity.onButtonClick.
 */
package master.ui.impl.activity;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
  private final SearchActivity activity;

  private SearchClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SearchActivity activity) {
    return new SearchClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    SearchActivity.onButtonClick(activity, view);
  }
}
