/*
 * Binds the grid, activation code row, content, progress view, pay button and banner into
 * OpenVipActivity. It also routes debounced clicks on pay to onClickPay and clicks on agreement to
 * onClickAgreement. unbind clears those fields and removes both listeners.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.InnerGridView;
import master.ui.widget.LoadingProgress;

public class OpenVipActivity_ViewBinding<T extends OpenVipActivity> extends BaseActivity_ViewBinding<T> {
  private View payView;

  private View agreementView;

  @UiThread
  public OpenVipActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", InnerGridView.class);
    target.mActivationCode = Utils.findRequiredView(source, R.id.activation_code, "field 'mActivationCode'");
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mWait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'mWait'", LoadingProgress.class);
    // The pay view serves as both the mPay field and a click target, and is kept in payView so its
    // listener can be removed later.
    View view = Utils.findRequiredView(source, R.id.pay, "field 'mPay' and method 'onClickPay'");
    target.mPay = Utils.castView(view, R.id.pay, "field 'mPay'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPay();
      }
    });
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", ImageView.class);
    // The agreement view is bound only for its click listener and has no field on the target;
    // agreementView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.agreement, "method 'onClickAgreement'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreement();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mGrid = null;
    target.mActivationCode = null;
    target.mContent = null;
    target.mWait = null;
    target.mPay = null;
    target.mBanner = null;

    // Removing the listeners drops the views' references to the target along with the cleared
    // fields.
    payView.setOnClickListener(null);
    payView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
