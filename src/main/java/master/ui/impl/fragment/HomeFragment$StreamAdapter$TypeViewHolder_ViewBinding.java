/*
 * Binds the single ImageView of a stream item onto its holder, and unbind nulls that field and the
 * stored target so that a second call throws.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class HomeFragment$StreamAdapter$TypeViewHolder_ViewBinding<T extends HomeFragment.StreamAdapter.TypeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$StreamAdapter$TypeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the item layout lacks stream_item or if that view is not an ImageView.
    target.streamItem = Utils.findRequiredViewAsType(source, R.id.stream_item, "field 'streamItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.streamItem = null;

    this.target = null;
  }
}
