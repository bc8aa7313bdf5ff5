package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.CustomRadioGroup2;

/**
 * Finds the course radio group and the fragment container in the source view and stores them in
 * the activity, throwing if either is missing or of the wrong type. unbind nulls both fields after
 * the base class unbinds.
 */
public class TeacherCourseActivity_ViewBinding<T extends TeacherCourseActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public TeacherCourseActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.courseOptions = Utils.findRequiredViewAsType(source, R.id.course_options, "field 'courseOptions'", CustomRadioGroup2.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.courseOptions = null;
        target.container = null;
    }
}
