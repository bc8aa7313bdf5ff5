/*
 * Fills a Chat2ViewHolder's time and detail TextViews with ButterKnife lookups on its row view,
 * and clears both in unbind. A missing or wrongly typed view makes the constructor throw, with the
 * field named in the message. After unbind the target reference is null, so calling unbind again
 * throws IllegalStateException.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class PersonalInfoIntroduceFragment$ChatAdapter$Chat2ViewHolder_ViewBinding<T extends PersonalInfoIntroduceFragment.ChatAdapter.Chat2ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoIntroduceFragment$ChatAdapter$Chat2ViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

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
