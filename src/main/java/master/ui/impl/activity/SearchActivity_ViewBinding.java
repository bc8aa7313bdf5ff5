/*
 * Binds SearchActivity's search box, search icon and three lists by id after the base activity
 * binding, and nulls them again in unbind. A missing or mistyped view makes the constructor throw,
 * naming the field. No listeners are attached here because SearchActivity wires its own in
 * initViews, so unbind only has fields to clear.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.ClearEditText;
import master.ui.widget.InnerRecyclerView;

public class SearchActivity_ViewBinding<T extends SearchActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.etClearSearch = Utils.findRequiredViewAsType(source, R.id.et_clear_search, "field 'etClearSearch'", ClearEditText.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mSearch'", ImageView.class);
        target.hotSearchRv = Utils.findRequiredViewAsType(source, R.id.hot_search_rv, "field 'hotSearchRv'", RecyclerView.class);
        target.recommendCourseRv = Utils.findRequiredViewAsType(source, R.id.recommend_course_rv, "field 'recommendCourseRv'", InnerRecyclerView.class);
        target.keywordsRv = Utils.findRequiredViewAsType(source, R.id.keywords_rv, "field 'keywordsRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Held in a local before super.unbind() so the fields below are cleared on that same
        // target whatever the base unbind does to the field.
        T target = this.target;

        super.unbind();
        target.etClearSearch = null;
        target.mSearch = null;
        target.hotSearchRv = null;
        target.recommendCourseRv = null;
        target.keywordsRv = null;
    }
}
