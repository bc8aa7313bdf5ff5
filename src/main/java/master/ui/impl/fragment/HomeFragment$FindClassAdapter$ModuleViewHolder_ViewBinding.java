/*
 * Binds a module title row onto its holder: the constructor fills a colour view and two TextViews
 * from the row view, and unbind nulls them and forgets the holder. unbind may run only once per
 * binding.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class HomeFragment$FindClassAdapter$ModuleViewHolder_ViewBinding<T extends HomeFragment.FindClassAdapter.ModuleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$FindClassAdapter$ModuleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView applies no type check, so any View under this id is accepted, while the two
    // text lookups below throw if the view is not a TextView.
    target.titleColorLump = Utils.findRequiredView(source, R.id.title_color_lump, "field 'titleColorLump'");
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleMore = Utils.findRequiredViewAsType(source, R.id.title_more, "field 'titleMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleColorLump = null;
    target.titleTitle = null;
    target.titleMore = null;

    this.target = null;
  }
}
