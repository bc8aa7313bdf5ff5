/*
 * Binds the five views of one course row to the fields of an ItemViewHolder, and sets them back to
 * null on unbind. The constructor must run before the holder's fields are used.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class AddCourseActivity$addCourseAdapter$ItemViewHolder_ViewBinding<T extends AddCourseActivity.addCourseAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddCourseActivity$addCourseAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row layout or the view
    // has a different type.
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", ImageView.class);
    target.etAddCourseName = Utils.findRequiredViewAsType(source, R.id.et_add_course_name, "field 'etAddCourseName'", TextView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", ImageButton.class);
    target.etInputCourseName = Utils.findRequiredViewAsType(source, R.id.et_input_course_name, "field 'etInputCourseName'", EditText.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_edit_input_course_name, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The last step clears target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnEdit = null;
    target.etAddCourseName = null;
    target.btnSelect = null;
    target.etInputCourseName = null;
    target.rl = null;

    this.target = null;
  }
}
