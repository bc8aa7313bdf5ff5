/*
 * Binds MainActivity's bottomNavigationBar field to the bottom_navigation_bar view in source,
 * failing at bind time if that view is missing or is not a BottomNavigationBar. unbind clears the
 * field after the base binding's own unbind has run.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.bottomNavigationBar = null;
  }
}
