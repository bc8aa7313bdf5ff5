/*
 * Assigns the activity's five view fields from the inflated layout and routes clicks on the empty
 * view to onClickEmpty; unbind undoes both.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.MaskTextView;

public class MineDownloadPartActivity_ViewBinding<T extends MineDownloadPartActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can remove the click listener from the empty view.
   */
  private View viewEmpty;

  @UiThread
  public MineDownloadPartActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty' and method 'onClickEmpty'");
    target.mEmpty = Utils.castView(view, android.R.id.empty, "field 'mEmpty'", TextView.class);
    viewEmpty = view;
    // The debouncing listener drops rapid repeat clicks, so a burst of taps calls onClickEmpty
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmpty();
      }
    });
    target.mAll = Utils.findRequiredViewAsType(source, R.id.all, "field 'mAll'", MaskTextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", MaskTextView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The base binding is released first; then these fields are cleared and the listener is
    // removed, so the views no longer reach the activity.
    super.unbind();

    target.mMore = null;
    target.mEmpty = null;
    target.mAll = null;
    target.mDelete = null;
    target.mBottom = null;

    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
  }
}
