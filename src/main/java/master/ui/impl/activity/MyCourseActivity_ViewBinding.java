/*
 * Binds the container and search views into MyCourseActivity and sends debounced clicks on the
 * search view to its onClick. unbind reads the target before calling super.unbind(), then clears
 * the fields and removes the click listener.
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

public class MyCourseActivity_ViewBinding<T extends MyCourseActivity> extends BaseActivity_ViewBinding<T> {
  private View searchView;

  @UiThread
  public MyCourseActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // A single lookup supplies both the search field and the click target; the view is kept in
    // searchView so unbind can detach the listener.
    View view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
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

    target.container = null;
    target.search = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
