/*
 * Connects InfoBaseFragment's view fields to views in the inflated layout, routes clicks on four
 * views to the fragment's handler methods, and undoes all of it on unbind. The constructor finds
 * each required view by id, casts it where the field has a narrower type, and keeps the four
 * clickable views so unbind can clear their listeners. unbind works once; afterwards the
 * fragment's bound fields are null.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class InfoBaseFragment_ViewBinding<T extends InfoBaseFragment> implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds it null and throws.
     */
    protected T target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View birthdayView;

    private View imageView;

    private View updateView;

    private View cityView;

    @UiThread
    public InfoBaseFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.radioIdentify = Utils.findRequiredViewAsType(source, R.id.ra1, "field 'radioIdentify'", RadioGroup.class);
        target.edit_nicheng = Utils.findRequiredViewAsType(source, R.id.edit_nicheng, "field 'edit_nicheng'", EditText.class);
        target.boy = Utils.findRequiredViewAsType(source, R.id.ra_boy, "field 'boy'", RadioButton.class);
        target.girl = Utils.findRequiredViewAsType(source, R.id.ra_girl, "field 'girl'", RadioButton.class);
        target.sexGroup = Utils.findRequiredViewAsType(source, R.id.ra2, "field 'sexGroup'", RadioGroup.class);
        // edit_birthday is both a field and a click target, so it is found once as a plain View,
        // then cast and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.edit_birthday, "field 'edit_birthday' and method 'choiceBri'");
        target.edit_birthday = Utils.castView(view, R.id.edit_birthday, "field 'edit_birthday'", TextView.class);
        birthdayView = view;
        // Each debouncing listener forwards to the matching fragment method, such as choiceBri
        // here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceBri();
            }
        });
        target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'image' and method 'clickImage'");
        target.image = Utils.castView(view, R.id.iv_head, "field 'image'", ImageView.class);
        imageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImage();
            }
        });
        // mWait is declared as a plain View, so it needs no cast.
        target.mWait = Utils.findRequiredView(source, com.master.teach.me.R.id.wait, "field 'mWait'");
        target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
        target.ra_student = Utils.findRequiredViewAsType(source, R.id.ra_student, "field 'ra_student'", RadioButton.class);
        target.ra_family = Utils.findRequiredViewAsType(source, R.id.ra_family, "field 'ra_family'", RadioButton.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        // btn_update and r_dizhi have no matching fields; only click listeners are attached to
        // them.
        updateView = Utils.findRequiredView(source, R.id.btn_update, "method 'updateInfo'");
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateInfo();
            }
        });
        cityView = Utils.findRequiredView(source, R.id.r_dizhi, "method 'chooseCity'");
        cityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseCity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice or unbinding a binding that never completed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets fragment code such as onEventMainThread detect that no view is
        // bound.
        target.radioIdentify = null;
        target.edit_nicheng = null;
        target.boy = null;
        target.girl = null;
        target.sexGroup = null;
        target.edit_birthday = null;
        target.city_name = null;
        target.image = null;
        target.mWait = null;
        target.scroll = null;
        target.ra_student = null;
        target.ra_family = null;
        target.username = null;

        // Clearing the listeners drops the anonymous listeners, which hold a reference to the
        // target fragment.
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        imageView.setOnClickListener(null);
        imageView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        cityView.setOnClickListener(null);
        cityView = null;

        this.target = null;
    }
}
