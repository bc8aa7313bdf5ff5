/*
 * Connects the six views of a course section row to a CourseAdapter.ViewHolder: colored strip,
 * title, more link, empty text, nested course list and loading indicator. The holder's constructor
 * triggers this binding before it configures the nested list, so list is already set when it is
 * used. Unbind nulls all six fields and the holder reference, and a second call throws.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.InnerRecyclerView;
import master.ui.widget.LoadingProgress;

public class PersonalInfoActivity$CourseAdapter$ViewHolder_ViewBinding<T extends PersonalInfoActivity.CourseAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoActivity$CourseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.courseView = Utils.findRequiredView(source, R.id.course_view, "field 'courseView'");
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'courseTitle'", TextView.class);
    target.courseMore = Utils.findRequiredViewAsType(source, R.id.course_more, "field 'courseMore'", TextView.class);
    // The empty text and the list use Android's framework ids rather than the app's own, so the
    // row layout must declare them with those ids.
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", InnerRecyclerView.class);
    // The loading indicator id is taken from the com.master.teach.me resource class, not master.R.
    target.wait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'wait'", LoadingProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseView = null;
    target.courseTitle = null;
    target.courseMore = null;
    target.empty = null;
    target.list = null;
    target.wait = null;

    this.target = null;
  }
}
