/*
 * Binds the one image of an item in the nested stream adapter's type holder. The constructor
 * requires an ImageView at R.id.stream_item and stores it in streamItem. unbind clears that field
 * and the target, and a second unbind throws IllegalStateException instead of clearing again.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class FindClassNormalFragment$FindClassAdapter$StreamAdapter$TypeViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.StreamAdapter.TypeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$StreamAdapter$TypeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.streamItem = Utils.findRequiredViewAsType(source, R.id.stream_item, "field 'streamItem'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.streamItem = null;

    this.target = null;
  }
}
