/*
 * Wires the views of a ChargeActivity layout into its fields when constructed and clears those
 * same fields on unbind. It is layered on the base activity binding, which runs first in both
 * directions.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class ChargeActivity_ViewBinding<T extends ChargeActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ChargeActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup fails with an exception naming the field if its id is missing, and the typed
    // ones also fail if the view has another class, so a layout lacking any of these seven ids
    // cannot be bound.
    target.mCharge = Utils.findRequiredViewAsType(source, R.id.charge, "field 'mCharge'", TextView.class);
    target.mPayByAlipay = Utils.findRequiredViewAsType(source, R.id.pay_by_alipay, "field 'mPayByAlipay'", CheckedTextView.class);
    target.mPayByWeixin = Utils.findRequiredViewAsType(source, R.id.pay_by_weixin, "field 'mPayByWeixin'", CheckedTextView.class);
    // These three stay plain View, so no class is checked for them.
    target.mAreaAlipay = Utils.findRequiredView(source, R.id.area_alipay, "field 'mAreaAlipay'");
    target.mAreaWeixin = Utils.findRequiredView(source, R.id.area_weixin, "field 'mAreaWeixin'");
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is held in a local before the base unbind runs, so the seven fields can still be
    // cleared through it afterwards.
    ChargeActivity target = this.target;
    super.unbind();

    target.mCharge = null;
    target.mPayByAlipay = null;
    target.mPayByWeixin = null;
    target.mAreaAlipay = null;
    target.mAreaWeixin = null;
    target.mContent = null;
    target.desc = null;
  }
}
