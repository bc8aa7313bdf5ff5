/*
 * Binds the eight views of a square post row to the holder's fields by resource id, and clears
 * them again on unbind. ButterKnife.bind in SquareViewHolder's constructor creates this binding.
 * unbind may be called once, since it nulls target and a second call throws.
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

public class SquareFragment$SquareAdapter$SquareViewHolder_ViewBinding<T extends SquareFragment.SquareAdapter.SquareViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SquareFragment$SquareAdapter$SquareViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view is not of
    // the requested class; the quoted string names the field in that error.
    target.squareAvatar = Utils.findRequiredViewAsType(source, R.id.square_avatar, "field \'squareAvatar\'", ImageView.class);
    target.squareName = Utils.findRequiredViewAsType(source, R.id.square_name, "field \'squareName\'", TextView.class);
    target.squareTime = Utils.findRequiredViewAsType(source, R.id.square_time, "field \'squareTime\'", TextView.class);
    target.squareLocation = Utils.findRequiredViewAsType(source, R.id.square_location, "field \'squareLocation\'", TextView.class);
    target.squareContent = Utils.findRequiredViewAsType(source, R.id.square_content, "field \'squareContent\'", RelativeLayout.class);
    target.transmit = Utils.findRequiredViewAsType(source, R.id.transmit, "field \'transmit\'", ImageView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field \'praise\'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field \'comment\'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling this.target at the end is what makes a repeat unbind
    // detectable.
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
