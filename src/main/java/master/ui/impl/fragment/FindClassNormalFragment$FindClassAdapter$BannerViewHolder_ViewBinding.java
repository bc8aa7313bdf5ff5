/*
 * Binds a banner row's holder to two views in its layout and releases them later. The constructor
 * finds the outer RelativeLayout and the ConvenientBanner carousel by id and stores them on the
 * holder. unbind nulls both fields and drops the target.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import master.R;

public class FindClassNormalFragment$FindClassAdapter$BannerViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.BannerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$BannerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.viewflow = Utils.findRequiredViewAsType(source, R.id.viewflow, "field 'viewflow'", ConvenientBanner.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a repeat call fails loudly instead of
    // clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.viewflow = null;

    this.target = null;
  }
}
