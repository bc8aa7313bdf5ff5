/*
 * Copies the five view references of a type-1 stream item from its inflated layout into the
 * holder's fields, and clears them again on unbind.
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
 * Binds the five views of a type-1 stream item. unbind() clears them and throws if called again.
 */
public class HomeFragment$StreamAdapter$Type1ViewHolder_ViewBinding<T extends HomeFragment.StreamAdapter.Type1ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$StreamAdapter$Type1ViewHolder_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same holder.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class; the
    // quoted text names the field in that failure.
    target.stream1Title = Utils.findRequiredViewAsType(source, R.id.stream_1_title, "field 'stream1Title'", TextView.class);
    // Only this type has a content view. The type-2 binding lacks one, so the two item layouts are
    // not interchangeable.
    target.stream1Content = Utils.findRequiredViewAsType(source, R.id.stream_1_content, "field 'stream1Content'", TextView.class);
    target.stream1Name = Utils.findRequiredViewAsType(source, R.id.stream_1_name, "field 'stream1Name'", TextView.class);
    target.stream1Avatar = Utils.findRequiredViewAsType(source, R.id.stream_1_avatar, "field 'stream1Avatar'", ImageView.class);
    target.stream1 = Utils.findRequiredViewAsType(source, R.id.stream_1, "field 'stream1'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stream1Title = null;
    target.stream1Content = null;
    target.stream1Name = null;
    target.stream1Avatar = null;
    target.stream1 = null;

    // Clearing the reference last is what makes a second unbind hit the IllegalStateException
    // above.
    this.target = null;
  }
}
