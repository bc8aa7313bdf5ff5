/*
 * Binds the title text and the nested chat list of an introduction section to
 * IntroduceAdapter.ChatViewHolder, and clears both on unbind. The title id comes from the
 * scrollviewpager resource class and the list id from master.R, so the section layout must declare
 * both. Unbinding twice throws.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import scrollviewpager.R;

public class PersonalInfoActivity$IntroduceAdapter$ChatViewHolder_ViewBinding<T extends PersonalInfoActivity.IntroduceAdapter.ChatViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoActivity$IntroduceAdapter$ChatViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.chatRv = Utils.findRequiredViewAsType(source, master.R.id.chat_rv, "field 'chatRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.chatRv = null;

    this.target = null;
  }
}
