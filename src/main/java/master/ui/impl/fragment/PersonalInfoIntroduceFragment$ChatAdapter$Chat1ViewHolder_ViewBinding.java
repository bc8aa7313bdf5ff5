/*
 * Wires the three TextViews of a Chat1ViewHolder row (start_time, end_time and detail) from the
 * row view into the holder's fields through ButterKnife, and clears them again in unbind. The
 * constructor throws if any of these ids is missing or holds another view class, and the quoted
 * field name appears in that exception's message. unbind works once: it nulls target, so a second
 * call throws IllegalStateException.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class PersonalInfoIntroduceFragment$ChatAdapter$Chat1ViewHolder_ViewBinding<T extends PersonalInfoIntroduceFragment.ChatAdapter.Chat1ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoIntroduceFragment$ChatAdapter$Chat1ViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.startTime = null;
    target.endTime = null;
    target.detail = null;

    this.target = null;
  }
}
