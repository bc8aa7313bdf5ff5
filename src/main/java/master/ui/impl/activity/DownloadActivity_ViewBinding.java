/*
 * Binds the select-all, confirm, bottom bar and clarity views of DownloadActivity's layout to its
 * @BindView fields by id, after the base binding has run. Each lookup is required and typed, so a
 * missing id or a wrong view class fails at bind time. unbind clears the four fields after the
 * base unbind.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.MaskTextView;

public class DownloadActivity_ViewBinding<T extends DownloadActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public DownloadActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mAll = Utils.findRequiredViewAsType(source, R.id.all, "field 'mAll'", MaskTextView.class);
    target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", MaskTextView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayoutCompat.class);
    target.mClarity = Utils.findRequiredViewAsType(source, R.id.clarity, "field 'mClarity'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is held in a local, so the clearing below does not read this.target after the
    // base unbind.
    T target = this.target;

    super.unbind();

    target.mAll = null;
    target.mOk = null;
    target.mBottom = null;
    target.mClarity = null;
  }
}
