/*
 * Binds a text row onto its holder: the constructor fills a TextView and its RelativeLayout parent
 * from the row view, and unbind nulls both and then the stored target.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class HomeFragment$FindClassAdapter$WordsViewHolder_ViewBinding<T extends HomeFragment.FindClassAdapter.WordsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$FindClassAdapter$WordsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.wordsText = Utils.findRequiredViewAsType(source, R.id.words_text, "field 'wordsText'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that was already unbound, so a second unbind call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wordsText = null;
    target.layout = null;

    this.target = null;
  }
}
