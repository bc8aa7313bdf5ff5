/*
 * Connects an AllVideoCourseFragment to the views of its inflated layout and detaches them again.
 * The constructor looks up each id under the source view and stores it in the matching fragment
 * field. It also attaches ButterKnife's debouncing click listeners to four views, and each
 * listener forwards to a no-argument handler on the fragment. unbind nulls those fields, removes
 * the listeners and clears the target. It may run only once, because a second call finds the
 * target already null and throws.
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

public class AllVideoCourseFragment_ViewBinding<T extends AllVideoCourseFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener after the fragment's
   * own fields have been nulled.
   */
  private View cate2RView;

  private View scopeBtn;

  private View cateBtn;

  private View orderBtn;

  @UiThread
  public AllVideoCourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cate2_img = Utils.findRequiredViewAsType(source, R.id.cate2_img, "field 'cate2_img'", ImageView.class);
    target.cate1_r = Utils.findRequiredViewAsType(source, R.id.cate1_r, "field 'cate1_r'", LinearLayout.class);
    target.cate1_img = Utils.findRequiredViewAsType(source, R.id.cate1_img, "field 'cate1_img'", ImageView.class);
    target.cate2_listView = Utils.findRequiredViewAsType(source, R.id.cate2_listview, "field 'cate2_listView'", ListView.class);
    target.cate3_listview = Utils.findRequiredViewAsType(source, R.id.cate3_listview, "field 'cate3_listview'", ListView.class);
    // cate2_r is both a field and a click target, so it is found once as a plain View, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.cate2_r, "field 'cate2_r' and method 'close'");
    target.cate2_r = Utils.castView(view, R.id.cate2_r, "field 'cate2_r'", RelativeLayout.class);
    cate2RView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.cate2_rr = Utils.findRequiredViewAsType(source, R.id.cate2_rr, "field 'cate2_rr'", RelativeLayout.class);
    target.line_tip = Utils.findRequiredViewAsType(source, R.id.line_tip, "field 'line_tip'", ImageView.class);
    // The field name does not follow the id here: cate_city_listview fills cate1_listview, and the
    // same goes for text_quyu and text_fenlei below. Renaming either side must keep these pairs
    // intact.
    target.cate1_listview = Utils.findRequiredViewAsType(source, R.id.cate_city_listview, "field 'cate1_listview'", ListView.class);
    target.MajorText = Utils.findRequiredViewAsType(source, R.id.text_quyu, "field 'MajorText'", TextView.class);
    target.ProcessText = Utils.findRequiredViewAsType(source, R.id.text_fenlei, "field 'ProcessText'", TextView.class);
    // btn_scope, btn_cate and btn_order get no fragment field. They are looked up only to attach
    // their click handlers.
    view = Utils.findRequiredView(source, R.id.btn_scope, "method 'clickMojor'");
    scopeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMojor();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cate, "method 'clickProcess'");
    cateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProcess();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order, "method 'clickOrder'");
    orderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // this.target is nulled at the end of unbind, so calling unbind twice fails here instead of
    // touching views that have already been released.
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

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    cate2RView.setOnClickListener(null);
    cate2RView = null;
    scopeBtn.setOnClickListener(null);
    scopeBtn = null;
    cateBtn.setOnClickListener(null);
    cateBtn = null;
    orderBtn.setOnClickListener(null);
    orderBtn = null;

    this.target = null;
  }
}
