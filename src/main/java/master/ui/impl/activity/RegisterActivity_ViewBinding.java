/*
 * Binds RegisterActivity's views from the inflated layout onto its fields and sends clicks on the
 * code-request text, the go button and the eye button to the activity's one onClick method. The
 * constructor runs the superclass binding first, then looks up each view by id. If a view is
 * missing or of another class, it fails with a message naming the field. unbind reverses this: it
 * clears every bound field and detaches the three click listeners.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * Views that received click listeners, kept so unbind can remove those listeners; the
     * activity's own fields are nulled there and could not be used for that.
     */
    private View requestCodeView;
    private View btGoView;
    private View ibEyeView;

    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        View view;
        // The plain View is fetched once so the same reference serves the typed field, the stored
        // view and the listener; castView then checks that it really is a MaskTextView.
        view = Utils.findRequiredView(source, R.id.request_code, "field 'requestCode' and method 'onClick'");
        target.requestCode = Utils.castView(view, R.id.request_code, "field 'requestCode'", MaskTextView.class);
        requestCodeView = view;
        // Debounced listener: a second tap that arrives before the first one has finished
        // dispatching is ignored rather than calling onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        view = Utils.findRequiredView(source, R.id.bt_go, "field 'btGo' and method 'onClick'");
        target.btGo = Utils.castView(view, R.id.bt_go, "field 'btGo'", Button.class);
        btGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        view = Utils.findRequiredView(source, R.id.register_ib_eye, "field 'ibEye' and method 'onClick'");
        target.ibEye = Utils.castView(view, R.id.register_ib_eye, "field 'ibEye'", ImageButton.class);
        ibEyeView = view;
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
        // Read into a local before super.unbind(), so the nulling below works on the same target
        // whatever the base unbind does to the field.
        T target = this.target;

        super.unbind();
        target.phone = null;
        target.etPassword = null;
        target.code = null;
        target.requestCode = null;
        target.btGo = null;
        target.ibEye = null;
        target.verifError = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners, which capture the activity.
        requestCodeView.setOnClickListener(null);
        requestCodeView = null;
        btGoView.setOnClickListener(null);
        btGoView = null;
        ibEyeView.setOnClickListener(null);
        ibEyeView = null;
    }
}
