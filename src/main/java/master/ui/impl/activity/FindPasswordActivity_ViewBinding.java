/*
 * Connects FindPasswordActivity's annotated fields and its onClick handler to the inflated layout.
 * The constructor looks up each view by id, casts it to the field's type and assigns it on the
 * target. The code button, the submit button and the eye button each get a listener that forwards
 * to target.onClick. unbind reverses this: it clears the target's fields and detaches the
 * listeners, so the views no longer reference the activity.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.MaskTextView;

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept only so that unbind can detach the click listeners from these exact views.
     */
    private View viewBtGo;
    private View viewIbEye;
    private View viewRequestCode;

    @UiThread
    public FindPasswordActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // A required lookup throws if the id is absent or the view has the wrong type, and the
        // error message names the field.
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.request_code, "field 'requestCode' and method 'onClick'");
        target.requestCode = Utils.castView(view, R.id.request_code, "field 'requestCode'", MaskTextView.class);
        viewRequestCode = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap does not fire onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_go, "field 'btGo' and method 'onClick'");
        target.btGo = Utils.castView(view, R.id.bt_go, "field 'btGo'", Button.class);
        viewBtGo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_ib_eye, "field 'ibEye' and method 'onClick'");
        target.ibEye = Utils.castView(view, R.id.register_ib_eye, "field 'ibEye'", ImageButton.class);
        viewIbEye = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.verifError = Utils.findRequiredViewAsType(source, R.id.verification_error, "field 'verifError'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind() so the fields can still be cleared on it
        // afterwards.
        T target = this.target;

        super.unbind();

        target.phone = null;
        target.etPassword = null;
        target.code = null;
        target.requestCode = null;
        target.btGo = null;
        target.ibEye = null;
        target.verifError = null;

        viewRequestCode.setOnClickListener(null);
        viewRequestCode = null;
        viewBtGo.setOnClickListener(null);
        viewBtGo = null;
        viewIbEye.setOnClickListener(null);
        viewIbEye = null;
    }
}
