/*
 * Assigns a TextAreaViewHolder's title TextView (a scrollviewpager.R id) and its desc TextView (a
 * master.R id) from the row view, and clears them in unbind. It uses the same id pair as the
 * TextViewHolder binding, so both row layouts need title and desc. A missing view throws at
 * construction, and unbinding twice throws IllegalStateException.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import scrollviewpager.R;

public class PersonalInfoIntroduceFragment$IntroduceAdapter$TextAreaViewHolder_ViewBinding<T extends PersonalInfoIntroduceFragment.IntroduceAdapter.TextAreaViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoIntroduceFragment$IntroduceAdapter$TextAreaViewHolder_ViewBinding(T target,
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
