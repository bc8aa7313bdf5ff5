/*
 * Wires the footer row of the course list: the constructor finds the add-course view in the
 * inflated row, stores it in the holder's field and routes its clicks, debounced by ButterKnife,
 * to the holder's OnClick, and unbind undoes all of this.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class CourseSettingActivity$CourseAdapter$FooterViewHolder_ViewBinding<T extends CourseSettingActivity.CourseAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  private View btnAddNewCourseView;

  @UiThread
  public CourseSettingActivity$CourseAdapter$FooterViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_new_course, "field 'btnAddNewCourse' and method 'OnClick'");
    target.btnAddNewCourse = Utils.castView(view, R.id.btn_add_new_course, "field 'btnAddNewCourse'", RelativeLayout.class);
    btnAddNewCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here, so the view and its listener are
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnAddNewCourse = null;

    btnAddNewCourseView.setOnClickListener(null);
    btnAddNewCourseView = null;

    this.target = null;
  }
}
