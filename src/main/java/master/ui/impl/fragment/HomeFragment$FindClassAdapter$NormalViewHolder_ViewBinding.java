/*
 * Binds a paged row onto its holder: the constructor stores a RelativeLayout, a ViewPager and a
 * page indicator from the row view, and unbind clears all three and the held target.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.MeasureIconPageIndicator;

public class HomeFragment$FindClassAdapter$NormalViewHolder_ViewBinding<T extends HomeFragment.FindClassAdapter.NormalViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$FindClassAdapter$NormalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.normalVp = Utils.findRequiredViewAsType(source, R.id.normal_vp, "field 'normalVp'", ViewPager.class);
    // Unlike the other two lookups, this one is optional: if the layout has no normal_lpi view the
    // field is left null instead of throwing, so holder code must null-check normalLpi before use.
    target.normalLpi = Utils.findOptionalViewAsType(source, R.id.normal_lpi, "field 'normalLpi'", MeasureIconPageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.normalVp = null;
    target.normalLpi = null;

    this.target = null;
  }
}
