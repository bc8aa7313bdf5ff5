/*
 * Binds the avatar, title, container and teacher name of one recommended course card.
 * RecommendAdapter then loads the avatar, fills the texts, colors the container and attaches its
 * click handler. The constructor fails on any missing or mistyped id, and unbind clears the four
 * fields and throws on a repeat call.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$RecommendAdapter$ItemViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.RecommendAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicFragment$DynamicAdapter$RecommendAdapter$ItemViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.recommendItemAvatar = Utils.findRequiredViewAsType(source, R.id.recommend_item_avatar, "field 'recommendItemAvatar'", ImageView.class);
    target.recommendItemTitle = Utils.findRequiredViewAsType(source, R.id.recommend_item_title, "field 'recommendItemTitle'", TextView.class);
    // recommendItem is the view whose background cycles through three drawables and which receives
    // the card's click listener.
    target.recommendItem = Utils.findRequiredViewAsType(source, R.id.recommend_item, "field 'recommendItem'", RelativeLayout.class);
    target.recommendTeacherName = Utils.findRequiredViewAsType(source, R.id.recommend_teacher_name, "field 'recommendTeacherName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recommendItemAvatar = null;
    target.recommendItemTitle = null;
    target.recommendItem = null;
    target.recommendTeacherName = null;

    this.target = null;
  }
}
