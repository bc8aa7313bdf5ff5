/*
 * Fills the three view fields of a hot-search row holder by id from the row view and clears them
 * again in unbind. A missing view, or one of another class, makes the constructor throw with the
 * field named in the message.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.MaskTextView;

public class SearchActivity$ItemHolder_ViewBinding<T extends SearchActivity.ItemHolder> implements Unbinder {
    /**
     * Holder being bound; also serves as the marker that unbind has already run once it is null.
     */
    protected T target;

    @UiThread
    public SearchActivity$ItemHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.hotSearchItemNumber = Utils.findRequiredViewAsType(source, R.id.hot_search_item_number, "field 'hotSearchItemNumber'", MaskTextView.class);
        target.hotSearchItemContent = Utils.findRequiredViewAsType(source, R.id.hot_search_item_content, "field 'hotSearchItemContent'", TextView.class);
        target.hotSearchItem = Utils.findRequiredViewAsType(source, R.id.hot_search_item, "field 'hotSearchItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the null left at the end of the first call and throws, so unbind
        // may run only once per binding.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.hotSearchItemNumber = null;
        target.hotSearchItemContent = null;
        target.hotSearchItem = null;

        this.target = null;
    }
}
