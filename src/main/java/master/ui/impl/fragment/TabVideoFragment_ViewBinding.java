/*
 * Wires TabVideoFragment's tab layout, container and search views into its fields, routes search
 * clicks to its onClick, and undoes all of this on unbind. The search view is kept in searchView
 * so unbind can remove its listener. unbind can run once; a second call throws.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class TabVideoFragment_ViewBinding<T extends TabVideoFragment> implements Unbinder {
  protected T target;

  private View searchView;

  @UiThread
  public TabVideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field \'tabLayout\'", TabLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field \'container\'", FrameLayout.class);
    // The search view serves both a field and a click method, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.search, "field \'search\' and method \'onClick\'");
    target.search = Utils.castView(view, R.id.search, "field \'search\'", ImageView.class);
    searchView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap opens SearchActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.container = null;
    target.search = null;

    // Removing the listener also drops the listener's reference to target.
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
