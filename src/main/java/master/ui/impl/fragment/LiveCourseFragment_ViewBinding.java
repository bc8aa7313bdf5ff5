/*
 * Wires LiveCourseFragment's annotated fields to the views in its layout and routes clicks on the
 * buyed_layout, shopping_car and pay views to its onClick. The constructor looks up each view by
 * id, and the lookup fails if a required view is missing or has the wrong type. The three
 * clickable views are kept so unbind can detach their listeners. unbind nulls every bound field
 * and works only once, since a second call finds target cleared and throws.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.MaskTextView;

public class LiveCourseFragment_ViewBinding<T extends LiveCourseFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the buyed_layout view so unbind can remove its click listener.
   */
  private View view2131624589;

  /**
   * Holds the shopping_car view for the same reason.
   */
  private View view2131624323;

  /**
   * Holds the pay view for the same reason.
   */
  private View view2131624587;

  @UiThread
  public LiveCourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.buyedList = Utils.findRequiredViewAsType(source, R.id.buyedList, "field 'buyedList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buyed_layout, "field 'buyedLayout' and method 'onClick'");
    target.buyedLayout = Utils.castView(view, R.id.buyed_layout, "field 'buyedLayout'", FrameLayout.class);
    view2131624589 = view;
    // DebouncingOnClickListener passes the click to target.onClick and ignores repeat clicks that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopping_car, "field 'shoppingCar' and method 'onClick'");
    target.shoppingCar = Utils.castView(view, R.id.shopping_car, "field 'shoppingCar'", ImageView.class);
    view2131624323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", MaskTextView.class);
    target.totalPrices = Utils.findRequiredViewAsType(source, R.id.total_prices, "field 'totalPrices'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onClick'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", Button.class);
    view2131624587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bottomView is kept as a plain View, so no cast is needed.
    target.bottomView = Utils.findRequiredView(source, R.id.buttom, "field 'bottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after a first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buyedList = null;
    target.buyedLayout = null;
    target.shoppingCar = null;
    target.number = null;
    target.totalPrices = null;
    target.pay = null;
    target.bottomView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    view2131624589.setOnClickListener(null);
    view2131624589 = null;
    view2131624323.setOnClickListener(null);
    view2131624323 = null;
    view2131624587.setOnClickListener(null);
    view2131624587 = null;

    this.target = null;
  }
}
