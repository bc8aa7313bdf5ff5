/*
 * Binds the title, time and container views of one entry in the live list to the holder, so that
 * LiveAdapter can fill them in and make the row clickable. unbind nulls them and throws when
 * called again.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$LiveAdapter$ItemViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.LiveAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicFragment$DynamicAdapter$LiveAdapter$ItemViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.itemMyLivingTitle = Utils.findRequiredViewAsType(source, R.id.item_my_living_title, "field 'itemMyLivingTitle'", TextView.class);
    target.itemMyLivingTime = Utils.findRequiredViewAsType(source, R.id.item_my_living_time, "field 'itemMyLivingTime'", TextView.class);
    // itemMyLiving is the view that LiveAdapter attaches its click listener to.
    target.itemMyLiving = Utils.findRequiredViewAsType(source, R.id.item_my_living, "field 'itemMyLiving'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemMyLivingTitle = null;
    target.itemMyLivingTime = null;
    target.itemMyLiving = null;

    this.target = null;
  }
}
