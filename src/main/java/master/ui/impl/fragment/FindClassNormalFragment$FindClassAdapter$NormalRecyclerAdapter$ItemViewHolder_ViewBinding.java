/*
 * Binds the single image of an item in the nested normal-list adapter and unbinds it later. The
 * constructor stores the ImageView found under R.id.normal_image in normalAvatar. unbind nulls
 * that field and the target, so a second call throws instead of repeating the clear.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class FindClassNormalFragment$FindClassAdapter$NormalRecyclerAdapter$ItemViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.NormalRecyclerAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$NormalRecyclerAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.normalAvatar = Utils.findRequiredViewAsType(source, R.id.normal_image, "field 'normalAvatar'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalAvatar = null;

    this.target = null;
  }
}
