/*
 * Populates a SignViewHolder's title and signGrid fields from the section view and nulls them
 * again in unbind. The constructor runs on the UI thread and throws when a required view is
 * absent, putting the quoted field name in the message. unbind first nulls the holder's fields and
 * then drops its own target, so any second call fails with IllegalStateException.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.ui.widget.InnerGridView;

import scrollviewpager.R;

/**
 * title is looked up in scrollviewpager.R and sign_grid in master.R. sign_grid must be a
 * InnerGridView, or the lookup throws.
 */
public class PersonalInfoIntroduceFragment$IntroduceAdapter$SignViewHolder_ViewBinding<T extends PersonalInfoIntroduceFragment.IntroduceAdapter.SignViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoIntroduceFragment$IntroduceAdapter$SignViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.signGrid = Utils.findRequiredViewAsType(source, master.R.id.sign_grid, "field 'signGrid'", InnerGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.signGrid = null;

    this.target = null;
  }
}
