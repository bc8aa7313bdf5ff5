/*
 * Looks up the collect section row's header views, empty views, horizontal list and empty-state
 * button, and stores them in the holder's fields when the holder is built. Each lookup throws,
 * naming the field, if the layout lacks that id or the view has another type. unbind nulls every
 * field and throws if it is called a second time.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$CollectViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.CollectViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicFragment$DynamicAdapter$CollectViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleColorLump = Utils.findRequiredView(source, R.id.title_color_lump, "field 'titleColorLump'");
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleMore = Utils.findRequiredViewAsType(source, R.id.title_more, "field 'titleMore'", TextView.class);
    // empty and list use framework ids rather than the app's own, so the row layout has to declare
    // android:id/empty and android:id/list.
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.noneCollect = Utils.findRequiredViewAsType(source, R.id.none_collect, "field 'noneCollect'", LinearLayout.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.none_collect_button, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleColorLump = null;
    target.titleTitle = null;
    target.titleMore = null;
    target.empty = null;
    target.list = null;
    target.noneCollect = null;
    target.mButton = null;

    this.target = null;
  }
}
