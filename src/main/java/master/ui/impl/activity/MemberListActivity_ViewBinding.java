/*
 * Connects MemberListActivity's progress field to the view with id wait, cast to LoadingProgress,
 * and sets the field back to null on unbind after the base class has unbound its own views.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.master.teach.me.R;

import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;

public class MemberListActivity_ViewBinding<T extends MemberListActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MemberListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.progress = Utils.findRequiredViewAsType(source, R.id.wait, "field 'progress'", LoadingProgress.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.progress = null;
  }
}
