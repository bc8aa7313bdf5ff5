/*
 * Connects the add view's clicks to TestStudentInfoFragment.add through a debounced listener, and
 * removes that listener on unbind. No view fields are assigned, so unbind only clears the listener
 * and target; a second call throws.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class TestStudentInfoFragment_ViewBinding<T extends TestStudentInfoFragment> implements Unbinder {
  protected T target;

  private View addView;

  @UiThread
  public TestStudentInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the add view, naming the add method in the error.
    view = Utils.findRequiredView(source, R.id.add, "method \'add\'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
