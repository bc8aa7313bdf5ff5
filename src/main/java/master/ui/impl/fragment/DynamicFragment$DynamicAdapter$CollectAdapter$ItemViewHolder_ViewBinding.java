/*
 * Connects the views of one course card in the collect row's horizontal list to its holder's
 * fields, and sends clicks on the card to the holder's onClick. The constructor does every lookup
 * up front. unbind reverses that work and can run only once: a second call finds target null and
 * throws.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$CollectAdapter$ItemViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.CollectAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener from the card view.
   */
  private View stream2View;

  @UiThread
  public DynamicFragment$DynamicAdapter$CollectAdapter$ItemViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    target.stream2Title = Utils.findRequiredViewAsType(source, R.id.stream_2_title, "field 'stream2Title'", TextView.class);
    target.stream2Name = Utils.findRequiredViewAsType(source, R.id.stream_2_name, "field 'stream2Name'", TextView.class);
    target.stream2Avatar = Utils.findRequiredViewAsType(source, R.id.stream_2_avatar, "field 'stream2Avatar'", ImageView.class);
    // Fetched as a plain View first because it is used twice: once as the stream2 field after the
    // cast, and once as the host of the listener.
    view = Utils.findRequiredView(source, R.id.stream_2, "field 'stream2' and method 'onClick'");
    target.stream2 = Utils.castView(view, R.id.stream_2, "field 'stream2'", RelativeLayout.class);
    stream2View = view;
    // CollectAdapter's bindItemViewHolder later calls setOnClickListener on this same card, and a
    // view holds a single click listener, so that call replaces this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stream2Title = null;
    target.stream2Name = null;
    target.stream2Avatar = null;
    target.stream2 = null;

    stream2View.setOnClickListener(null);
    stream2View = null;

    this.target = null;
  }
}
