/*
 * Binds the course activity's radio group and fragment container from the inflated layout by id,
 * and unbind sets both fields back to null so the activity stops holding the views.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.CustomRadioGroup2;

public class AllCourseActivity_ViewBinding<T extends AllCourseActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public AllCourseActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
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
