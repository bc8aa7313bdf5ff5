/*
 * Binds the views of a post-style row onto its holder: an avatar, name, time and location, a
 * content container and three action images. The constructor fills the eight holder fields from
 * the row view, and unbind nulls the same eight fields and drops the target. None of these views
 * gets a listener here, so any click handling has to be set up elsewhere.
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

public class HomeFragment$FindClassAdapter$SquareViewHolder_ViewBinding<T extends HomeFragment.FindClassAdapter.SquareViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$FindClassAdapter$SquareViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class, so a failure leaves
    // the fields looked up before it already assigned on the holder.
    target.squareAvatar = Utils.findRequiredViewAsType(source, R.id.square_avatar, "field 'squareAvatar'", ImageView.class);
    target.squareName = Utils.findRequiredViewAsType(source, R.id.square_name, "field 'squareName'", TextView.class);
    target.squareTime = Utils.findRequiredViewAsType(source, R.id.square_time, "field 'squareTime'", TextView.class);
    target.squareLocation = Utils.findRequiredViewAsType(source, R.id.square_location, "field 'squareLocation'", TextView.class);
    // squareContent is typed as a RelativeLayout container, not a TextView, so the post body is
    // placed inside it as child views.
    target.squareContent = Utils.findRequiredViewAsType(source, R.id.square_content, "field 'squareContent'", RelativeLayout.class);
    target.transmit = Utils.findRequiredViewAsType(source, R.id.transmit, "field 'transmit'", ImageView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
  }

  @Override
  @CallSuper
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

    // Clearing target last makes any later unbind call fail at the null check above.
    this.target = null;
  }
}
