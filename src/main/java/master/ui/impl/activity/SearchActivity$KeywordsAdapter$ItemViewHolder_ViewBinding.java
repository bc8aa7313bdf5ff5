/*
 * Binds the single suggestion TextView of a keywords row holder by id and clears it again in
 * unbind.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class SearchActivity$KeywordsAdapter$ItemViewHolder_ViewBinding<T extends SearchActivity.KeywordsAdapter.ItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchActivity$KeywordsAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.keywordsSearch = Utils.findRequiredViewAsType(source, R.id.keywords_search, "field 'keywordsSearch'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind; target is nulled last, so only the first call gets
        // past this check.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.keywordsSearch = null;

        this.target = null;
    }
}
