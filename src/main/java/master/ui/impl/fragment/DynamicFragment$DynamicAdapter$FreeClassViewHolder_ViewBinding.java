/*
 * Resolves the free-class section row's header strip, title, 'more' text and inner RecyclerView
 * into the holder's fields. unbind clears them and refuses to run twice.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$FreeClassViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.FreeClassViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicFragment$DynamicAdapter$FreeClassViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The color strip is fetched as a plain View with no cast, because the holder only sets its
    // background color.
    target.titleColorLump = Utils.findRequiredView(source, R.id.title_color_lump, "field 'titleColorLump'");
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleMore = Utils.findRequiredViewAsType(source, R.id.title_more, "field 'titleMore'", TextView.class);
    // FreeClassViewHolder gives this list a layout manager in its constructor, and
    // onBindViewHolder replaces it on every bind.
    target.freeClassRv = Utils.findRequiredViewAsType(source, R.id.free_class_rv, "field 'freeClassRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleColorLump = null;
    target.titleTitle = null;
    target.titleMore = null;
    target.freeClassRv = null;

    this.target = null;
  }
}
