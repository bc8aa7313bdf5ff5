/*
 * Activity that hosts several ListModels, each registered through addListModel with a container id
 * and the id passed to bind. On create each model is bound, either inside its container view or
 * against the whole activity, and then loaded. All models reload on each new intent and have their
 * scroll listeners cleared on destroy.
 */
package master.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

import master.R;
import master.listmodel.ListModel;

/**
 * hosts several list models, each bound to its own container view
 * */
public abstract class MultiListActivity extends BaseActivity {

    /**
     * Insertion order is kept, so models bind and load in the order they were added. Because the
     * model is the key, adding the same model again replaces its ids instead of adding a second
     * entry.
     */
    protected Map<ListModel, Pair<Integer, Integer>> listModels = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only models added before this loop runs get bound, so subclasses must add them earlier,
        // for example in their constructor.
        for (Map.Entry<ListModel, Pair<Integer, Integer>> entry : listModels.entrySet()) {
            // A container id above 0 confines the lookup to that view. With 0, as the one-argument
            // addListModel passes, the lookup uses the whole activity.
            if (entry.getValue() != null && entry.getValue().first > 0) {
                entry.getKey().bind(this, findViewById(entry.getValue().first), entry.getValue().second);
            } else {
                entry.getKey().bind(this, this, entry.getValue().second);
            }
            entry.getKey().onAttached();
            entry.getKey().updateView(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        for (Map.Entry<ListModel, Pair<Integer, Integer>> entry : listModels.entrySet()) {
            entry.getKey().onAttached();
            entry.getKey().updateView(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<ListModel, Pair<Integer, Integer>> entry : listModels.entrySet()) {
            entry.getKey().clearScrollListeners();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_state_list;
    }

    public void addListModel( ListModel listModel) {
        // Container 0 binds against the whole activity, using the standard list id.
        addListModel(listModel, 0, android.R.id.list);
    }

    public void addListModel( ListModel listModel, int containerViewId, int emptyViewId) {
        listModels.put(listModel, new Pair<>(containerViewId, emptyViewId));
    }
}
