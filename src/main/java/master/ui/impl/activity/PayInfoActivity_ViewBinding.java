/*
 * Connects PayInfoActivity's annotated fields to views in the inflated layout and routes clicks on
 * the ok view to onClickOk; unbind undoes both. The constructor looks up each id in source and
 * assigns the view straight to the activity's package-visible fields.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.master.teach.me.R;

import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;

public class PayInfoActivity_ViewBinding<T extends PayInfoActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View okView;

    @UiThread
    public PayInfoActivity_ViewBinding(final T target, View source) {
        super(target, source);
        // Each findRequired call throws when the id is missing or of another type, naming the
        // field from the description string in the message.
        target.mWait = Utils.findRequiredViewAsType(source, R.id.wait, "field 'mWait'", LoadingProgress.class);
        target.mNeed = Utils.findRequiredViewAsType(source, R.id.need, "field 'mNeed'", TextView.class);
        target.mBottom = Utils.findRequiredView(source, R.id.bottom, "field 'mBottom'");
        target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mExpire = Utils.findRequiredViewAsType(source, R.id.expire, "field 'mExpire'", TextView.class);
        target.mExpireLabel = Utils.findRequiredViewAsType(source, R.id.expire_label, "field 'mExpireLabel'", TextView.class);
        target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
        target.livingOrder_title = Utils.findRequiredViewAsType(source, R.id.living_order_title, "field 'livingOrder_title'", TextView.class);
        target.good_name = Utils.findRequiredView(source, R.id.good_name, "field 'good_name'");
        target.good_time = Utils.findRequiredView(source, R.id.good_time, "field 'good_time'");
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        target.lineTotal = Utils.findRequiredView(source, R.id.line_totali, "field 'lineTotal'");
        target.totaliPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'totaliPrice'", TextView.class);
        target.deductTv = Utils.findRequiredViewAsType(source, R.id.number_deduct, "field 'deductTv'", TextView.class);
        target.needPay = Utils.findRequiredViewAsType(source, R.id.should_pay, "field 'needPay'", TextView.class);
        target.lineTotalOld = Utils.findRequiredView(source, R.id.line_totali_old, "field 'lineTotalOld'");
        target.living_line1 = Utils.findRequiredView(source, R.id.living_order_line1, "field 'living_line1'");
        target.living_line2 = Utils.findRequiredView(source, R.id.living_order_line2, "field 'living_line2'");
        target.mIdCardEt = Utils.findRequiredViewAsType(source, R.id.id_card_et, "field 'mIdCardEt'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ok, "method 'onClickOk'");
        okView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap does not run onClickOk twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickOk();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is captured first so its fields can still be cleared after super.unbind()
        // runs.
        T target = this.target;

        super.unbind();
        target.mWait = null;
        target.mNeed = null;
        target.mBottom = null;
        target.mContent = null;
        target.mTitle = null;
        target.mExpire = null;
        target.mExpireLabel = null;
        target.mAmount = null;
        target.livingOrder_title = null;
        target.good_name = null;
        target.good_time = null;
        target.rootView = null;
        target.lineTotal = null;
        target.totaliPrice = null;
        target.deductTv = null;
        target.needPay = null;
        target.lineTotalOld = null;
        target.living_line1 = null;
        target.living_line2 = null;
        target.mIdCardEt = null;

        // Removing the listener stops the ok view from calling into the activity once unbinding is
        // done.
        okView.setOnClickListener(null);
        okView = null;
    }
}
