/*
 * Binds the avatar, name and container of one cell in the horizontal teacher list.
 * RecommendTeacherAdapter later sets the container's width and its click listener. unbind nulls
 * all three fields and throws if they are already cleared.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$RecommendTeacherAdapter$ItemViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.RecommendTeacherAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicFragment$DynamicAdapter$RecommendTeacherAdapter$ItemViewHolder_ViewBinding(
      T target, View source) {
    this.target = target;

    target.normalAvatar = Utils.findRequiredViewAsType(source, R.id.normal_avatar, "field 'normalAvatar'", ImageView.class);
    target.normalName = Utils.findRequiredViewAsType(source, R.id.normal_name, "field 'normalName'", TextView.class);
    // The adapter resizes this container, not the item root, to a quarter of the available width.
    target.normalItem = Utils.findRequiredViewAsType(source, R.id.normal_item, "field 'normalItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalAvatar = null;
    target.normalName = null;
    target.normalItem = null;

    this.target = null;
  }
}
