/*
 * Binds only the teacher activity's fragment container by id and clears it on unbind. The tab
 * group is not bound here because it sits in the action bar view rather than in the content
 * layout.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class AllTeacherActivity_ViewBinding<T extends AllTeacherActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public AllTeacherActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.container = null;
  }
}
