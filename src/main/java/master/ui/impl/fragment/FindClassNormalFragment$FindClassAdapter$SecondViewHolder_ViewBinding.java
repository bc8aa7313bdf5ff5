/*
 * Binds three clickable images and their container to the second-row holder and routes every
 * image's click to the holder's OnClick. Each image is found, cast, kept raw in a private field
 * and given a debouncing listener. unbind clears the holder fields, detaches the listeners through
 * the kept views, then drops the target. The kept views are dereferenced without null checks, so
 * unbind needs a completed constructor and runs once.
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

public class FindClassNormalFragment$FindClassAdapter$SecondViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.SecondViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.second1 because unbind nulls the holder field first and still needs
   * this view to remove its listener.
   */
  private View viewSecond1;

  private View viewSecond2;

  private View viewSecond3;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$SecondViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.second_1, "field 'second1' and method 'OnClick'");
    target.second1 = Utils.castView(view, R.id.second_1, "field 'second1'", ImageView.class);
    viewSecond1 = view;
    // The debouncing listener ignores a click that follows too closely after one it has just
    // handled, so a quick double tap reaches OnClick once. The tapped view is passed on, so the
    // single shared handler receives whichever image fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_2, "field 'second2' and method 'OnClick'");
    target.second2 = Utils.castView(view, R.id.second_2, "field 'second2'", ImageView.class);
    viewSecond2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_3, "field 'second3' and method 'OnClick'");
    target.second3 = Utils.castView(view, R.id.second_3, "field 'second3'", ImageView.class);
    viewSecond3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.second1 = null;
    target.second2 = null;
    target.second3 = null;
    target.layout = null;

    viewSecond1.setOnClickListener(null);
    viewSecond1 = null;
    viewSecond2.setOnClickListener(null);
    viewSecond2 = null;
    viewSecond3.setOnClickListener(null);
    viewSecond3 = null;

    this.target = null;
  }
}
