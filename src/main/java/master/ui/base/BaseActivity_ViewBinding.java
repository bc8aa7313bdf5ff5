/*
 * Sets and clears BaseActivity's two optional view fields for ButterKnife.
 */
package master.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.teach.me.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The optional lookup leaves the field null when the view is missing, matching the
        // @Nullable fields.
        target.mActionBarTitle = Utils.findOptionalViewAsType(source, R.id.actionbar_title, "field 'mActionBarTitle'", TextView.class);
        target.mBack = Utils.findOptionalViewAsType(source, master.R.id.actionbar_back, "field 'mBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mActionBarTitle = null;
        target.mBack = null;

        this.target = null;
    }
}
