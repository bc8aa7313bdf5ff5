/*
 * Binds ExchangeActivity's two input fields and its wait view to views found in the source layout.
 * It also wires the exchange button to clickExchange through a debouncing listener. unbind clears
 * those fields and removes the listener after the base class unbind.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class ExchangeActivity_ViewBinding<T extends ExchangeActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * The button is kept so that unbind can remove its click listener.
   */
  private View exchangeButton;

  @UiThread
  public ExchangeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.id = Utils.findRequiredViewAsType(source, R.id.card, "field 'id'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.mWait = Utils.findRequiredView(source, com.master.teach.me.R.id.wait, "field 'mWait'");
    exchangeButton = Utils.findRequiredView(source, R.id.btn_exchange, "method 'clickExchange'");
    exchangeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExchange();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local before super.unbind runs, so the fields below are cleared
    // on that same instance.
    T target = this.target;
    super.unbind();

    target.id = null;
    target.pwd = null;
    target.mWait = null;

    exchangeButton.setOnClickListener(null);
    exchangeButton = null;
  }
}
