/*
 * Connects AllTeacherFragment to its layout for Butterknife. The constructor looks up each
 * annotated view by id, casts it into the matching fragment field, and attaches debouncing click
 * listeners that call close, clickMojor, clickProcess and clickOrder. The four clicked views are
 * kept in private fields so unbind can detach their listeners. unbind then nulls every bound field
 * and the target, and a second call throws IllegalStateException.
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

public class AllTeacherFragment_ViewBinding<T extends AllTeacherFragment> implements Unbinder {
  protected T target;

  private View viewCate2R;

  private View viewBtnScope;

  private View viewBtnCate;

  private View viewBtnOrder;

  @UiThread
  public AllTeacherFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cate2_img = Utils.findRequiredViewAsType(source, R.id.cate2_img, "field 'cate2_img'", ImageView.class);
    target.cate1_r = Utils.findRequiredViewAsType(source, R.id.cate1_r, "field 'cate1_r'", LinearLayout.class);
    target.cate1_img = Utils.findRequiredViewAsType(source, R.id.cate1_img, "field 'cate1_img'", ImageView.class);
    target.cate2_listView = Utils.findRequiredViewAsType(source, R.id.cate2_listview, "field 'cate2_listView'", ListView.class);
    target.cate3_listview = Utils.findRequiredViewAsType(source, R.id.cate3_listview, "field 'cate3_listview'", ListView.class);
    // cate2_r is both a bound field and a click target, so it is found once, cast into the field,
    // and the same view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.cate2_r, "field 'cate2_r' and method 'close'");
    target.cate2_r = Utils.castView(view, R.id.cate2_r, "field 'cate2_r'", RelativeLayout.class);
    viewCate2R = view;
    // DebouncingOnClickListener drops a click that arrives before its shared flag is reset on the
    // main thread, so a quick second tap is not delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    target.cate2_rr = Utils.findRequiredViewAsType(source, R.id.cate2_rr, "field 'cate2_rr'", RelativeLayout.class);
    target.line_tip = Utils.findRequiredViewAsType(source, R.id.line_tip, "field 'line_tip'", ImageView.class);
    target.cate1_listview = Utils.findRequiredViewAsType(source, R.id.cate_city_listview, "field 'cate1_listview'", ListView.class);
    target.MajorText = Utils.findRequiredViewAsType(source, R.id.text_quyu, "field 'MajorText'", TextView.class);
    target.ProcessText = Utils.findRequiredViewAsType(source, R.id.text_fenlei, "field 'ProcessText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_scope, "method 'clickMojor'");
    viewBtnScope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickMojor();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cate, "method 'clickProcess'");
    viewBtnCate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickProcess();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order, "method 'clickOrder'");
    viewBtnOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled last, so this check makes a second unbind throw instead of touching
    // fields that are already cleared.
    T target = this.target;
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

    // Each stored view loses its listener, which holds the target, before the stored reference
    // itself is cleared.
    viewCate2R.setOnClickListener(null);
    viewCate2R = null;
    viewBtnScope.setOnClickListener(null);
    viewBtnScope = null;
    viewBtnCate.setOnClickListener(null);
    viewBtnCate = null;
    viewBtnOrder.setOnClickListener(null);
    viewBtnOrder = null;

    this.target = null;
  }
}
