/*
 * Binds the time and detail text views of one row to a Chat2ViewHolder, then clears them on
 * unbind. Lookups happen inside the row's root view passed to the constructor. Unbind nulls target
 * last, so it can run once per binding.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class PersonalInfoActivity$ChatAdapter$Chat2ViewHolder_ViewBinding<T extends PersonalInfoActivity.ChatAdapter.Chat2ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoActivity$ChatAdapter$Chat2ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if source lacks this id or holds something other than a TextView there.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time = null;
    target.detail = null;

    this.target = null;
  }
}
