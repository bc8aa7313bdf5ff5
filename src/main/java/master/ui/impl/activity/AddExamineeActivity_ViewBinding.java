/*
 * Wires the activity's fields to views found by id in the layout and routes clicks on six of them
 * to the activity's handler methods. The constructor must run before any handler touches a field,
 * and a missing view or one of the wrong type makes Utils throw at bind time. unbind clears every
 * field and click listener so the views stop calling back into the activity.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

/**
 * T is the activity type whose fields are assigned; the base binding handles the fields it
 * declares.
 */
public class AddExamineeActivity_ViewBinding<T extends AddExamineeActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * These six views are kept only so unbind can remove their click listeners.
     */
    private View addIdImageView;
    private View addCunView;
    private View birthdayView;
    private View nationalityView;
    private View ethnicView;
    private View commitView;

    @UiThread
    public AddExamineeActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.add_idimg, "field 'add_idImage' and method 'add_idimg'");
        target.add_idImage = Utils.castView(view, R.id.add_idimg, "field 'add_idImage'", ImageView.class);
        addIdImageView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap calls add_idimg once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add_idimg();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_cun, "field 'add_cun' and method 'addCun'");
        target.add_cun = Utils.castView(view, R.id.add_cun, "field 'add_cun'", ImageView.class);
        addCunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCun();
            }
        });
        target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_nicheng, "field 'edit_name'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.ra2, "field 'radioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'clickBirthday'");
        target.birthday = Utils.castView(view, R.id.birthday, "field 'birthday'", TextView.class);
        birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBirthday();
            }
        });
        target.idcard = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'idcard'", EditText.class);
        view = Utils.findRequiredView(source, R.id.nationality, "field 'guojia' and method 'clickNationality'");
        target.guojia = Utils.castView(view, R.id.nationality, "field 'guojia'", TextView.class);
        nationalityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNationality();
            }
        });
        view = Utils.findRequiredView(source, R.id.ethnic, "field 'minzu' and method 'clickEthnic'");
        target.minzu = Utils.castView(view, R.id.ethnic, "field 'minzu'", EditText.class);
        ethnicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEthnic();
            }
        });
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
        target.postcode = Utils.findRequiredViewAsType(source, R.id.postcode, "field 'postcode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'addCommmit'");
        target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCommmit();
            }
        });
        target.ra_boy = Utils.findRequiredViewAsType(source, R.id.ra_boy, "field 'ra_boy'", RadioButton.class);
        target.ra_girl = Utils.findRequiredViewAsType(source, R.id.ra_girl, "field 'ra_girl'", RadioButton.class);
        // The wait id comes from a different R class than the other ids.
        target.mWait = Utils.findRequiredView(source, com.master.teach.me.R.id.wait, "field 'mWait'");
    }

    @Override
    public void unbind() {
        // Kept in a local so the target's fields can still be cleared after super.unbind runs.
        T target = this.target;
        super.unbind();

        target.add_idImage = null;
        target.add_cun = null;
        target.edit_name = null;
        target.phone = null;
        target.radioGroup = null;
        target.birthday = null;
        target.idcard = null;
        target.guojia = null;
        target.minzu = null;
        target.address = null;
        target.postcode = null;
        target.commit = null;
        target.ra_boy = null;
        target.ra_girl = null;
        target.mWait = null;

        // Removing the listeners stops the views from holding handlers that call into the unbound
        // activity.
        addIdImageView.setOnClickListener(null);
        addIdImageView = null;
        addCunView.setOnClickListener(null);
        addCunView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        nationalityView.setOnClickListener(null);
        nationalityView = null;
        ethnicView.setOnClickListener(null);
        ethnicView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
