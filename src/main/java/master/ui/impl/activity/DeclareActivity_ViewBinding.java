/*
 * Assigns the activity's mContent and mWait from the layout when constructed and sets them back to
 * null in unbind. The wait view's id comes from the com.master.teach.me resource class, and the
 * content id comes from master.R.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;

public class DeclareActivity_ViewBinding<T extends DeclareActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public DeclareActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mWait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'mWait'",
        LoadingProgress.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mContent = null;
    target.mWait = null;
  }
}
