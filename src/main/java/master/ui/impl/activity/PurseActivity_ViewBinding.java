/*
 * Butter Knife binding for PurseActivity. After the base binding, the constructor assigns the five
 * amount TextViews and attaches a debounced click listener to each of the seven wallet rows, all
 * forwarding to target.click with the tapped view. Each row view is kept in its own field so
 * unbind can remove its listener. unbind calls the base unbind, nulls the text fields, then
 * detaches and drops every row view.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class PurseActivity_ViewBinding<T extends PurseActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the listener each row was given.
   */
  private View tixianView;
  private View chongzhiView;
  private View exchangeView;
  private View incomeView;
  private View costView;
  private View xueyouView;
  private View tongjiView;

  @UiThread
  public PurseActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Reused for each row lookup before the view is stored in its own field.
    View view;
    target.jingbi = Utils.findRequiredViewAsType(source, R.id.jingbi, "field 'jingbi'", TextView.class);
    target.dongjie = Utils.findRequiredViewAsType(source, R.id.dongjie, "field 'dongjie'", TextView.class);
    target.can_tixian = Utils.findRequiredViewAsType(source, R.id.can_tixian, "field 'can_tixian'", TextView.class);
    target.xia_num = Utils.findRequiredViewAsType(source, R.id.xia_num, "field 'xia_num'", TextView.class);
    target.xiaxia_num = Utils.findRequiredViewAsType(source, R.id.xiaxia_num, "field 'xiaxia_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tixian_r, "method 'click'");
    tixianView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not start the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chongzhi_r, "method 'click'");
    chongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_r, "method 'click'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.income_r, "method 'click'");
    incomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cost_r, "method 'click'");
    costView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.xueyou_rr, "method 'click'");
    xueyouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tongji_r, "method 'click'");
    tongjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind so its fields can still be cleared afterwards.
    T target = this.target;

    super.unbind();

    target.jingbi = null;
    target.dongjie = null;
    target.can_tixian = null;
    target.xia_num = null;
    target.xiaxia_num = null;

    // Each listener is removed before the reference is dropped, so a detached row cannot still
    // call into the activity.
    tixianView.setOnClickListener(null);
    tixianView = null;
    chongzhiView.setOnClickListener(null);
    chongzhiView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    incomeView.setOnClickListener(null);
    incomeView = null;
    costView.setOnClickListener(null);
    costView = null;
    xueyouView.setOnClickListener(null);
    xueyouView = null;
    tongjiView.setOnClickListener(null);
    tongjiView = null;
  }
}
