/*
 * Binds views in a layout to an AllLiveCourseFragment's fields and routes four clickable views to
 * its methods, then undoes both in unbind. The constructor looks up each required view by id in
 * source and casts it to the field's widget type. It keeps the clickable views in its own fields
 * so unbind can detach their listeners later. unbind may run only once after construction.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class AllLiveCourseFragment_ViewBinding<T extends AllLiveCourseFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the close listener; the other three view fields serve the same
   * purpose.
   */
  private View cate2RView;

  private View scopeButtonView;

  private View cateButtonView;

  private View orderButtonView;

  @UiThread
  public AllLiveCourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view is not of
    // the given type.
    target.cate2_img = Utils.findRequiredViewAsType(source, R.id.cate2_img, "field 'cate2_img'", ImageView.class);
    target.cate1_r = Utils.findRequiredViewAsType(source, R.id.cate1_r, "field 'cate1_r'", LinearLayout.class);
    target.cate1_img = Utils.findRequiredViewAsType(source, R.id.cate1_img, "field 'cate1_img'", ImageView.class);
    target.cate2_listView = Utils.findRequiredViewAsType(source, R.id.cate2_listview, "field 'cate2_listView'", ListView.class);
    target.cate3_listview = Utils.findRequiredViewAsType(source, R.id.cate3_listview, "field 'cate3_listview'", ListView.class);
    // cate2_r is both a field and a click target, so the view is found once, cast for the field
    // and kept uncast for the listener.
    View view = Utils.findRequiredView(source, R.id.cate2_r, "field 'cate2_r' and method 'close'");
    target.cate2_r = Utils.castView(view, R.id.cate2_r, "field 'cate2_r'", RelativeLayout.class);
    cate2RView = view;
    // The debouncing listener calls doClick instead of onClick and skips clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.cate2_rr = Utils.findRequiredViewAsType(source, R.id.cate2_rr, "field 'cate2_rr'", RelativeLayout.class);
    target.line_tip = Utils.findRequiredViewAsType(source, R.id.line_tip, "field 'line_tip'", ImageView.class);
    target.cate1_listview = Utils.findRequiredViewAsType(source, R.id.cate_city_listview, "field 'cate1_listview'", ListView.class);
    target.MajorText = Utils.findRequiredViewAsType(source, R.id.text_quyu, "field 'MajorText'", TextView.class);
    target.ProcessText = Utils.findRequiredViewAsType(source, R.id.text_fenlei, "field 'ProcessText'", TextView.class);
    // These three buttons have no fragment field, so their views are kept only in this binding.
    scopeButtonView = Utils.findRequiredView(source, R.id.btn_scope, "method 'clickMojor'");
    scopeButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMojor();
      }
    });
    cateButtonView = Utils.findRequiredView(source, R.id.btn_cate, "method 'clickProcess'");
    cateButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProcess();
      }
    });
    orderButtonView = Utils.findRequiredView(source, R.id.btn_order, "method 'clickOrder'");
    orderButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cate2_img = null;
    target.cate1_r = null;
    target.cate1_img = null;
    target.cate2_listView = null;
    target.cate3_listview = null;
    target.cate2_r = null;
    target.cate2_rr = null;
    target.line_tip = null;
    target.cate1_listview = null;
    target.MajorText = null;
    target.ProcessText = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    cate2RView.setOnClickListener(null);
    cate2RView = null;
    scopeButtonView.setOnClickListener(null);
    scopeButtonView = null;
    cateButtonView.setOnClickListener(null);
    cateButtonView = null;
    orderButtonView.setOnClickListener(null);
    orderButtonView = null;

    // Clearing target last makes any later unbind fail the check above.
    this.target = null;
  }
}
