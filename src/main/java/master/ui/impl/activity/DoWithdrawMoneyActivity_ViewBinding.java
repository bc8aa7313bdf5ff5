/*
 * Links DoWithdrawMoneyActivity's eight view fields to the layout and wires two click handlers,
 * each through a DebouncingOnClickListener that debounces repeated taps: jilu calls clickJilu and
 * btn_next calls clickNext. unbind nulls the fields and removes both listeners through the views
 * kept in viewJilu and viewBtnNext.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class DoWithdrawMoneyActivity_ViewBinding<T extends DoWithdrawMoneyActivity> extends BaseActivity_ViewBinding<T> {
  private View viewJilu;

  /**
   * btn_next has no field in the activity, so this is the only reference unbind can use to detach
   * its listener.
   */
  private View viewBtnNext;

  @UiThread
  public DoWithdrawMoneyActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.banks = Utils.findRequiredViewAsType(source, R.id.banks, "field 'banks'", Spinner.class);
    target.idcard = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'idcard'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.kaihu = Utils.findRequiredViewAsType(source, R.id.kaihu, "field 'kaihu'", EditText.class);
    target.bankcardnum = Utils.findRequiredViewAsType(source, R.id.bankcardnum, "field 'bankcardnum'", EditText.class);
    target.rootR = Utils.findRequiredViewAsType(source, R.id.rootR, "field 'rootR'", RelativeLayout.class);
    // One lookup serves both the jilu field and its click handler, and the message names both for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.jilu, "field 'jilu' and method 'clickJilu'");
    target.jilu = Utils.castView(view, R.id.jilu, "field 'jilu'", TextView.class);
    viewJilu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickJilu();
      }
    });
    target.success_r = Utils.findRequiredViewAsType(source, R.id.success_r, "field 'success_r'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'clickNext'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local first so its fields can still be cleared after
    // super.unbind() runs.
    T target = this.target;
    super.unbind();

    target.banks = null;
    target.idcard = null;
    target.name = null;
    target.kaihu = null;
    target.bankcardnum = null;
    target.rootR = null;
    target.jilu = null;
    target.success_r = null;

    viewJilu.setOnClickListener(null);
    viewJilu = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
