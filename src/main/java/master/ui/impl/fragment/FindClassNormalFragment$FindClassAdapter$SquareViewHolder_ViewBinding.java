/*
 * Binds the eight views of a square post row to the square holder, then releases them. These are
 * the avatar, name, time, location, content container, and the transmit, praise and comment icons.
 * Every lookup is required, so a layout missing an id or using another widget type fails at bind
 * time, and the error names the field. No listeners are attached, so unbind only nulls the holder
 * fields and the target.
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

public class FindClassNormalFragment$FindClassAdapter$SquareViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.SquareViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$SquareViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.squareAvatar = Utils.findRequiredViewAsType(source, R.id.square_avatar, "field 'squareAvatar'", ImageView.class);
    target.squareName = Utils.findRequiredViewAsType(source, R.id.square_name, "field 'squareName'", TextView.class);
    target.squareTime = Utils.findRequiredViewAsType(source, R.id.square_time, "field 'squareTime'", TextView.class);
    target.squareLocation = Utils.findRequiredViewAsType(source, R.id.square_location, "field 'squareLocation'", TextView.class);
    // Typed as RelativeLayout, unlike the neighbouring TextViews, so the layout must declare a
    // RelativeLayout at R.id.square_content or this cast fails.
    target.squareContent = Utils.findRequiredViewAsType(source, R.id.square_content, "field 'squareContent'", RelativeLayout.class);
    target.transmit = Utils.findRequiredViewAsType(source, R.id.transmit, "field 'transmit'", ImageView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.squareAvatar = null;
    target.squareName = null;
    target.squareTime = null;
    target.squareLocation = null;
    target.squareContent = null;
    target.transmit = null;
    target.praise = null;
    target.comment = null;

    this.target = null;
  }
}
