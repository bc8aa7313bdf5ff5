/*
 * Binds PayActivity's four view fields for Butter Knife: the constructor finds each view by id in
 * the source view and assigns it, and unbind clears them again.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;

public class PayActivity_ViewBinding<T extends PayActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public PayActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mAreaAlipay = Utils.findRequiredView(source, R.id.area_alipay, "field 'mAreaAlipay'");
        target.mAreaWeixin = Utils.findRequiredView(source, R.id.area_weixin, "field 'mAreaWeixin'");
        // findRequiredViewAsType also checks the view's class, so binding fails right here if the
        // wait or need id is not a LoadingProgress or a TextView.
        target.mWait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'mWait'", LoadingProgress.class);
        target.mNeed = Utils.findRequiredViewAsType(source, R.id.need, "field 'mNeed'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied before super.unbind runs, so its fields can still be nulled after
        // the base class has done its own unbinding.
        T target = this.target;

        super.unbind();

        target.mAreaAlipay = null;
        target.mAreaWeixin = null;
        target.mWait = null;
        target.mNeed = null;
    }
}
