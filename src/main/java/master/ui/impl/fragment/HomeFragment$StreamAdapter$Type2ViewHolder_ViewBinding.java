/*
 * Copies the four view references of a type-2 stream item into the holder's fields and nulls them
 * again on unbind, as the type-1 binder does for its five.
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

/**
 * Binds the four views of a type-2 stream item, which are the type-1 set without the content text.
 */
public class HomeFragment$StreamAdapter$Type2ViewHolder_ViewBinding<T extends HomeFragment.StreamAdapter.Type2ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$StreamAdapter$Type2ViewHolder_ViewBinding(T target, View source) {
    // Held so unbind can null the same holder's fields.
    this.target = target;

    // Each lookup throws if its id is missing or holds another view type, so every id must be in
    // this item layout.
    target.stream2Title = Utils.findRequiredViewAsType(source, R.id.stream_2_title, "field 'stream2Title'", TextView.class);
    target.stream2Name = Utils.findRequiredViewAsType(source, R.id.stream_2_name, "field 'stream2Name'", TextView.class);
    target.stream2Avatar = Utils.findRequiredViewAsType(source, R.id.stream_2_avatar, "field 'stream2Avatar'", ImageView.class);
    target.stream2 = Utils.findRequiredViewAsType(source, R.id.stream_2, "field 'stream2'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A binder can be unbound only once; the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stream2Title = null;
    target.stream2Name = null;
    target.stream2Avatar = null;
    target.stream2 = null;

    // After this the binder holds no reference to the holder.
    this.target = null;
  }
}
