/*
 * Binds a words row's holder to its text view and the RelativeLayout around it, then releases
 * both. The constructor requires both ids. unbind nulls the two fields and the target, so calling
 * it again throws IllegalStateException.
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

public class FindClassNormalFragment$FindClassAdapter$WordsViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.WordsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$WordsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.wordsText = Utils.findRequiredViewAsType(source, R.id.words_text, "field 'wordsText'", TextView.class);
    // R.id.layout is bound as a LinearLayout in other holders, but here it must be a
    // RelativeLayout, or the cast fails at bind time.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wordsText = null;
    target.layout = null;

    this.target = null;
  }
}
