/*
 * Binds a list row onto its holder: a TextView for the empty state, a RecyclerView and a
 * LinearLayout. unbind clears the three fields and the stored target, and throws if it is called
 * again.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class HomeFragment$FindClassAdapter$StreamViewHolder_ViewBinding<T extends HomeFragment.FindClassAdapter.StreamViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$FindClassAdapter$StreamViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // empty and list use the platform's android.R ids rather than the app's R, so the row layout
    // must declare them with those ids.
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.empty = null;
    target.list = null;
    target.layout = null;

    this.target = null;
  }
}
