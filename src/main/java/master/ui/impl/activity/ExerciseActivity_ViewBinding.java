/*
 * Finds the list, the image and the stroke text view that ExerciseActivity needs in the source
 * view and assigns them to its fields. unbind sets them back to null after the base unbind. No
 * click listeners are wired here, because answer rows register their own.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.StrokeTextView;

public class ExerciseActivity_ViewBinding<T extends ExerciseActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ExerciseActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mWengweng = Utils.findRequiredViewAsType(source, R.id.wengweng, "field 'mWengweng'", ImageView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", StrokeTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before super.unbind, so the fields below are cleared on
    // the same instance.
    T target = this.target;
    super.unbind();

    target.mList = null;
    target.mWengweng = null;
    target.mTip = null;
  }
}
