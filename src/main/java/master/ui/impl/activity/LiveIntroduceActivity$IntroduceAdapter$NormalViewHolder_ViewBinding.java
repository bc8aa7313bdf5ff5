/*
 * Binds the one image view of a normal introduction row onto a NormalViewHolder, throwing at
 * construction if the row layout has no image id; unbind clears the field and the holder reference
 * and throws if called a second time.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class LiveIntroduceActivity$IntroduceAdapter$NormalViewHolder_ViewBinding<T extends LiveIntroduceActivity.IntroduceAdapter.NormalViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LiveIntroduceActivity$IntroduceAdapter$NormalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;

    this.target = null;
  }
}
