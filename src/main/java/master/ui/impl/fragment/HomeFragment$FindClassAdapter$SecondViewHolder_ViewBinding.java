/*
 * Binds a row of three ImageViews and a LinearLayout onto its holder, and gives each image a
 * debounced click listener that passes the clicked view to the holder's OnClick, so that one
 * handler tells the three apart by the view it receives. The found views are also kept in this
 * binding's own fields, so unbind can detach the listeners after it has nulled the holder's
 * fields.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class HomeFragment$FindClassAdapter$SecondViewHolder_ViewBinding<T extends HomeFragment.FindClassAdapter.SecondViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.second1 because unbind nulls the holder's field first and still needs
   * this reference to remove the listener.
   */
  private View second1View;

  private View second2View;

  private View second3View;

  @UiThread
  public HomeFragment$FindClassAdapter$SecondViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are split so the same view can both fill the field and take the listener;
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.second_1, "field 'second1' and method 'OnClick'");
    target.second1 = Utils.castView(view, R.id.second_1, "field 'second1'", ImageView.class);
    second1View = view;
    // The debounced listener drops a click that arrives before the previous one has finished being
    // handled, so a rapid double tap on one image reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_2, "field 'second2' and method 'OnClick'");
    target.second2 = Utils.castView(view, R.id.second_2, "field 'second2'", ImageView.class);
    second2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_3, "field 'second3' and method 'OnClick'");
    target.second3 = Utils.castView(view, R.id.second_3, "field 'second3'", ImageView.class);
    second3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.second1 = null;
    target.second2 = null;
    target.second3 = null;
    target.layout = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // holder reachable through the views; the null check above ensures these fields are still set.
    second1View.setOnClickListener(null);
    second1View = null;
    second2View.setOnClickListener(null);
    second2View = null;
    second3View.setOnClickListener(null);
    second3View = null;

    this.target = null;
  }
}
