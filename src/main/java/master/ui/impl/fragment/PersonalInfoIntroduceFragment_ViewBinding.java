/*
 * Attaches the fragment's four views to its fields: the authentication button, the empty_own
 * layout, the empty text and the android.R.id.list RecyclerView. ButterKnife.bind(this, view) in
 * onCreateView triggers this, and unbind nulls the fields again. Each lookup requires the view to
 * exist with the stated class, or construction throws. The stored target becomes null after
 * unbind, so unbind works once and then throws IllegalStateException.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class PersonalInfoIntroduceFragment_ViewBinding<T extends PersonalInfoIntroduceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoIntroduceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.toAuthentication = Utils.findRequiredViewAsType(source, R.id.to_authentication, "field 'toAuthentication'", Button.class);
    target.emptyOwn = Utils.findRequiredViewAsType(source, R.id.empty_own, "field 'emptyOwn'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toAuthentication = null;
    target.emptyOwn = null;
    target.empty = null;
    target.list = null;

    this.target = null;
  }
}
