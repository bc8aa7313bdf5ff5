/*
 * Binds the header strip, title, 'more' text and horizontal list of a recommended-course section
 * row. Teacher rows inflate the same layout file and bind the same ids through their own binding
 * class.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$RecommendViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.RecommendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicFragment$DynamicAdapter$RecommendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleColorLump = Utils.findRequiredView(source, R.id.title_color_lump, "field 'titleColorLump'");
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleMore = Utils.findRequiredViewAsType(source, R.id.title_more, "field 'titleMore'", TextView.class);
    // recommendRv gets a RecommendAdapter on bind only when the section's list is non-empty.
    target.recommendRv = Utils.findRequiredViewAsType(source, R.id.recommend_rv, "field 'recommendRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleColorLump = null;
    target.titleTitle = null;
    target.titleMore = null;
    target.recommendRv = null;

    this.target = null;
  }
}
