/*
 * Fills the four optional view fields of a BaseListImpl from a root view by id, and clears them
 * again on unbind. Each lookup yields null when the id is absent, which is why every use of these
 * fields is null-checked.
 */
package master.listmodel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class BaseListImpl_ViewBinding<T extends BaseListImpl> implements Unbinder {
    protected T target;

    @UiThread
    public BaseListImpl_ViewBinding(T target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmpty = source.findViewById(android.R.id.empty);
        target.mError = source.findViewById(R.id.retry);
        target.mWait = source.findViewById(com.master.teach.me.R.id.wait);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSwipeRefreshLayout = null;
        target.mEmpty = null;
        target.mError = null;
        target.mWait = null;

        this.target = null;
    }
}
