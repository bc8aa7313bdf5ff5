/*
 * Binds CourseDetailFragment's mWebView to the required WebView with id webView on construction,
 * and clears it in unbind. A second unbind finds target null and throws IllegalStateException.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class CourseDetailFragment_ViewBinding<T extends CourseDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;

    this.target = null;
  }
}
