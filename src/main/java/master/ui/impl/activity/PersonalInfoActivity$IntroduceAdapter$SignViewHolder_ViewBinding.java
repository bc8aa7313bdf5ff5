/*
 * Binds the title text and the tag flow layout of a label section to
 * IntroduceAdapter.SignViewHolder, then clears them on unbind. The title id comes from the
 * scrollviewpager resource class and the grid id from master.R. SignViewHolder turns off focus on
 * the grid right after binding, so the grid field must be set here.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import scrollviewpager.R;

public class PersonalInfoActivity$IntroduceAdapter$SignViewHolder_ViewBinding<T extends PersonalInfoActivity.IntroduceAdapter.SignViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoActivity$IntroduceAdapter$SignViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.signGrid = Utils.findRequiredViewAsType(source, master.R.id.sign_grid, "field 'signGrid'", TagFlowLayout.class);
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
