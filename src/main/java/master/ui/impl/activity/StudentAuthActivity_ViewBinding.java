/*
 * Finds the content frame, the type spinner and the loading view of StudentAuthActivity and
 * assigns them to its fields. There are no click bindings, so unbind only clears these three
 * fields.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;
import master.ui.widget.nicespinner.NiceSpinner;

public class StudentAuthActivity_ViewBinding<T extends StudentAuthActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public StudentAuthActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.contet = Utils.findRequiredViewAsType(source, R.id.content, "field 'contet'", FrameLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", NiceSpinner.class);
    target.wait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'wait'",
        LoadingProgress.class);
  }

  @Override
  public void unbind() {
    // Saved before super.unbind() and used after that call to clear the fields.
    T target = this.target;
    super.unbind();

    target.contet = null;
    target.spinner = null;
    target.wait = null;
  }
}
