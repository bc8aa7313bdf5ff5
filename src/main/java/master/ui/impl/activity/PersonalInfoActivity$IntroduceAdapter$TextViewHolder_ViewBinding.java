/*
 * Binds the title and description text views of a TEXT section to IntroduceAdapter.TextViewHolder,
 * and clears them again on unbind. The title id is resolved through scrollviewpager.R and the
 * description id through master.R. Once unbind has nulled target, any further unbind throws
 * IllegalStateException.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import scrollviewpager.R;

public class PersonalInfoActivity$IntroduceAdapter$TextViewHolder_ViewBinding<T extends PersonalInfoActivity.IntroduceAdapter.TextViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoActivity$IntroduceAdapter$TextViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, master.R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.desc = null;

    this.target = null;
  }
}
