/*
 * Binds the live section row's inner list and its two containers to the holder. onBindViewHolder
 * shows or hides myLive and liveModule depending on whether there are live entries and whether the
 * user is logged in.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$LiveViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.LiveViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicFragment$DynamicAdapter$LiveViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.myLive = Utils.findRequiredViewAsType(source, R.id.my_live_rv, "field 'myLive'", RecyclerView.class);
    // isHaveLive only ever has its background resource set; the shown code never changes its
    // visibility.
    target.isHaveLive = Utils.findRequiredViewAsType(source, R.id.ll_is_have_live, "field 'isHaveLive'", LinearLayout.class);
    target.liveModule = Utils.findRequiredViewAsType(source, R.id.my_live_module, "field 'liveModule'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myLive = null;
    target.isHaveLive = null;
    target.liveModule = null;

    this.target = null;
  }
}
