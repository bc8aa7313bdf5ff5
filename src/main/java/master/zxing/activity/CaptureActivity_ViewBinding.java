/*
 * Binds the LoadingProgress with id wait into mWait after the base class binds its own views. On
 * unbind it clears that field after the base unbind.
 */
package master.zxing.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.master.teach.me.R;

import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;

public class CaptureActivity_ViewBinding<T extends CaptureActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public CaptureActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mWait = Utils.findRequiredViewAsType(source, R.id.wait, "field 'mWait'", LoadingProgress.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mWait = null;
  }
}
