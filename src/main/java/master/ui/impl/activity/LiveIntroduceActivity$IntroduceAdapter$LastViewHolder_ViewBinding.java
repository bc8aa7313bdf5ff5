/*
 * Binds the views of the last introduction row onto a LastViewHolder and clears them again. The
 * constructor finds each required view in the row and stores it on the holder. It also gives
 * to_live and to_contract debouncing listeners that pass clicks to the holder's OnClick. unbind
 * then undoes the fields and listeners and may be called only once.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class LiveIntroduceActivity$IntroduceAdapter$LastViewHolder_ViewBinding<T extends LiveIntroduceActivity.IntroduceAdapter.LastViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener from the to_live button; the next field does
   * the same for to_contract.
   */
  private View view2131624730;

  private View view2131624732;

  @UiThread
  public LiveIntroduceActivity$IntroduceAdapter$LastViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this field and method description if the row layout lacks the
    // id, so a missing view shows up when the row is bound.
    view = Utils.findRequiredView(source, R.id.to_live, "field 'toLive' and method 'OnClick'");
    target.toLive = Utils.castView(view, R.id.to_live, "field 'toLive'", Button.class);
    view2131624730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.to_contract, "field 'toContract' and method 'OnClick'");
    target.toContract = Utils.castView(view, R.id.to_contract, "field 'toContract'", TextView.class);
    view2131624732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toLive = null;
    target.text = null;
    target.image = null;
    target.toContract = null;

    // Removing the listeners drops their captured reference to the holder before the view
    // references themselves are nulled.
    view2131624730.setOnClickListener(null);
    view2131624730 = null;
    view2131624732.setOnClickListener(null);
    view2131624732 = null;

    this.target = null;
  }
}
