/*
 * Looks up a TextViewHolder's title and desc TextViews in its row view and stores them on the
 * holder. unbind sets both back to null and then forgets the holder. Construction throws if either
 * view is missing or is not a TextView. Once the bindings are cleared, a further unbind throws
 * IllegalStateException.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import scrollviewpager.R;

public class PersonalInfoIntroduceFragment$IntroduceAdapter$TextViewHolder_ViewBinding<T extends PersonalInfoIntroduceFragment.IntroduceAdapter.TextViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoIntroduceFragment$IntroduceAdapter$TextViewHolder_ViewBinding(T target,
      View source) {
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
