/*
 * Fragment showing a single list through a ListModel the subclass creates. The model is bound to
 * the view once that view exists and is reloaded only while the fragment is added, shown and
 * marked visible. The fragment also exposes the model's RecyclerView as its scroll target for
 * SmoothAppBarLayout.
 */
package master.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import master.R;
import master.listmodel.ListModel;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;
import me.henrytao.smoothappbarlayout.base.ObservableFragment;
import me.henrytao.smoothappbarlayout.base.Utils;

public abstract class BaseListFragment extends BaseFragment implements ObservableFragment {
    /**
     * Field initializer: runs during construction, before subclass fields are set, so
     * createListModel must not depend on them.
     */
    protected ListModel listModel = createListModel();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_state_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listModel.bind(getActivity(), view, android.R.id.list);
        // Called directly because a visible hint may arrive before the view exists, and this makes
        // the first load happen once the model is bound.
        onVisible();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void onVisible() {
        // Covers both ways of hiding, hide() and a false visibility hint. A fragment off screen in
        // a pager therefore does not load.
        if (isAdded() && !isHidden() && getUserVisibleHint()) {
            listModel.onAttached();
            listModel.updateView(null);
        }
    }

    @Override
    public View getScrollTarget() {
        return listModel.getRecyclerView();
    }

    @Override
    public boolean onOffsetChanged(SmoothAppBarLayout appBarLayout, View content, int verticalOffset) {
        // Delegates to the library, using the same RecyclerView as getScrollTarget.
        return Utils.syncOffset(appBarLayout, content, verticalOffset, getScrollTarget());
    }

    public abstract ListModel createListModel();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listModel.clearScrollListeners();
    }
}
