/*
 * Binds a single ImageView of a list item onto its holder and clears it again on unbind, which
 * throws if the binding was already cleared.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class HomeFragment$NormalRecyclerAdapter$ItemViewHolder_ViewBinding<T extends HomeFragment.NormalRecyclerAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$NormalRecyclerAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field normalAvatar is filled from the view with id normal_image, so the names differ and
    // renaming either one must keep this mapping.
    target.normalAvatar = Utils.findRequiredViewAsType(source, R.id.normal_image, "field 'normalAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalAvatar = null;

    this.target = null;
  }
}
