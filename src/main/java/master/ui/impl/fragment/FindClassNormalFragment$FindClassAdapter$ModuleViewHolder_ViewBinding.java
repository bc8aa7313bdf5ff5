/*
 * Wires a module header row's holder to its title views: a color block, a title text and a "more"
 * text. The constructor assigns all three from the row's view tree. unbind clears them and the
 * target together, and any later call throws.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class FindClassNormalFragment$FindClassAdapter$ModuleViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.ModuleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$ModuleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fetched as an untyped View with no cast, so any widget class declared at
    // R.id.title_color_lump fits this field.
    target.titleColorLump = Utils.findRequiredView(source, R.id.title_color_lump, "field 'titleColorLump'");
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleMore = Utils.findRequiredViewAsType(source, R.id.title_more, "field 'titleMore'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleColorLump = null;
    target.titleTitle = null;
    target.titleMore = null;

    this.target = null;
  }
}
