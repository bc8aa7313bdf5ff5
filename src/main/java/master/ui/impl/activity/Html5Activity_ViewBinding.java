/*
 * Binds Html5Activity's progress bar and web view by id after the base bindings, and clears them
 * again on unbind.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class Html5Activity_ViewBinding<T extends Html5Activity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public Html5Activity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType fails if the id is missing or holds another view type, so the
        // layout must contain both views.
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local first, so its fields can still be cleared after the
        // base unbind runs.
        T target = this.target;
        super.unbind();

        target.mProgress = null;
        target.mWebView = null;
    }
}
