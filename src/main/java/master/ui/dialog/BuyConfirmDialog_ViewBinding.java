/*
 * Connects BuyConfirmDialog's close and buy fields to the views with those ids inside a given view
 * tree, failing if either view is missing or has the wrong type. unbind nulls both fields and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package master.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class BuyConfirmDialog_ViewBinding<T extends BuyConfirmDialog> implements Unbinder {
  protected T target;

  @UiThread
  public BuyConfirmDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    target.mBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'mBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClose = null;
    target.mBuy = null;

    this.target = null;
  }
}
