/*
 * Binds a banner row's views onto its holder: the constructor looks up a RelativeLayout and a
 * ConvenientBanner in the row view and stores them in the holder's fields, and unbind clears both
 * fields.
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

public class HomeFragment$FindClassAdapter$BannerViewHolder_ViewBinding<T extends HomeFragment.FindClassAdapter.BannerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$FindClassAdapter$BannerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.viewflow = Utils.findRequiredViewAsType(source, R.id.viewflow, "field 'viewflow'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The stored target doubles as the bound flag, so calling unbind a second time throws here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.viewflow = null;

    this.target = null;
  }
}
