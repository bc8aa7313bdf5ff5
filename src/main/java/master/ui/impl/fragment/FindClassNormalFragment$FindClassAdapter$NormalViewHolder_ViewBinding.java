/*
 * Binds a normal row's holder to its RelativeLayout container, a ViewPager and a page indicator,
 * then releases them. The container and pager lookups are required and throw if the id is missing
 * or the widget type differs. The indicator lookup is optional.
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

public class FindClassNormalFragment$FindClassAdapter$NormalViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.NormalViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$NormalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.normalVp = Utils.findRequiredViewAsType(source, R.id.normal_vp, "field 'normalVp'", ViewPager.class);
    // Optional lookup: if the inflated layout has no R.id.normal_lpi, normalLpi is set to null
    // instead of failing, so any code using it must handle null.
    target.normalLpi = Utils.findOptionalViewAsType(source, R.id.normal_lpi, "field 'normalLpi'", MeasureIconPageIndicator.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.normalVp = null;
    target.normalLpi = null;

    this.target = null;
  }
}
