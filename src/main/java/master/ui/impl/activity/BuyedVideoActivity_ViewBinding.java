/*
 * Binds course_options, container and search into BuyedVideoActivity and routes search clicks to
 * its onClick through a debouncing listener. unbind clears the three fields and detaches that
 * listener.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.CustomRadioGroup2;

public class BuyedVideoActivity_ViewBinding<T extends BuyedVideoActivity> extends BaseActivity_ViewBinding<T> {
  private View searchView;

  @UiThread
  public BuyedVideoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.courseOptions = Utils.findRequiredViewAsType(source, R.id.course_options, "field 'courseOptions'", CustomRadioGroup2.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    View view;
    // The lookup is a required one, so the layout must contain search for binding to succeed.
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.courseOptions = null;
    target.container = null;
    target.search = null;

    // The kept searchView reference is what lets the listener be removed here after the target's
    // field is cleared.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
