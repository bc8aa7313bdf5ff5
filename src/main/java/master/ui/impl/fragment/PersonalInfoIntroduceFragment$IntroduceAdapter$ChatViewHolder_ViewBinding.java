/*
 * Binds a ChatViewHolder's title TextView and its nested chatRv RecyclerView from the section
 * view, and releases them in unbind. The title id comes from scrollviewpager.R and chat_rv from
 * master.R, so the chat item layout must carry both ids. An absent view or a wrong view class
 * makes construction throw, and a second unbind throws IllegalStateException.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import scrollviewpager.R;

public class PersonalInfoIntroduceFragment$IntroduceAdapter$ChatViewHolder_ViewBinding<T extends PersonalInfoIntroduceFragment.IntroduceAdapter.ChatViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoIntroduceFragment$IntroduceAdapter$ChatViewHolder_ViewBinding(T target,
      View source) {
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
