/*
 * Binds WithdrawMoneyIndexActivity's views by id and wires btn_next's clicks to clickNext; unbind
 * nulls the same fields and detaches that listener. The button view is kept in a field, because
 * unbind must reach it after the target's own field has been cleared.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class WithdrawMoneyIndexActivity_ViewBinding<T extends WithdrawMoneyIndexActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Held only so unbind can remove the click listener it installed.
     */
    private View nextButtonView;

    @UiThread
    public WithdrawMoneyIndexActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.can_withdraw = Utils.findRequiredViewAsType(source, R.id.can_withdraw, "field 'can_withdraw'", TextView.class);
        target.reality_tip = Utils.findRequiredViewAsType(source, R.id.reality_can_tip, "field 'reality_tip'", TextView.class);
        target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", TextView.class);
        target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", TextView.class);
        target.tip3 = Utils.findRequiredViewAsType(source, R.id.tip3, "field 'tip3'", TextView.class);
        target.tip4 = Utils.findRequiredViewAsType(source, R.id.tip4, "field 'tip4'", TextView.class);
        target.tip5 = Utils.findRequiredViewAsType(source, R.id.tip5, "field 'tip5'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        View view;
        // The button is found once as a plain View, then cast to Button for the field, and that
        // same View gets the listener; the description names both the field and the method for the
        // missing-view error.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'clickNext'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        nextButtonView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // main-thread pass has finished, so a quick double tap calls clickNext once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNext();
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local before super.unbind, so the fields can still be cleared even
        // if the base unbind drops its own reference.
        T target = this.target;

        super.unbind();

        target.can_withdraw = null;
        target.reality_tip = null;
        target.tip1 = null;
        target.tip2 = null;
        target.tip3 = null;
        target.tip4 = null;
        target.tip5 = null;
        target.editText = null;
        target.btn_next = null;

        // Removing the listener stops the button from holding the activity through the anonymous
        // class; the view reference is then dropped as well.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
