/*
 * Fills ShareActivityDialog's close, image, title and ok fields from a view tree by id. The title
 * id comes from scrollviewpager.R and the rest from master.R, and each lookup fails if the view is
 * absent or has another type. unbind clears all four fields and the target, so a repeated unbind
 * throws IllegalStateException instead of silently passing.
 */
package master.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class ShareActivityDialog_ViewBinding<T extends ShareActivityDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ShareActivityDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, scrollviewpager.R.id.title, "field 'mTitle'", TextView.class);
    target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClose = null;
    target.mImage = null;
    target.mTitle = null;
    target.mOk = null;

    this.target = null;
  }
}
