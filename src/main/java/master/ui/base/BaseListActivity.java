/*
 * Activity showing a single list whose ListModel is created by the subclass and bound to
 * android.R.id.list in the shared state-list layout. The model is reloaded on creation and again
 * on each new intent, and its scroll listeners are cleared on destroy.
 */
package master.ui.base;

import android.content.Intent;
import android.os.Bundle;

import master.R;
import master.listmodel.ListModel;

public abstract class BaseListActivity extends BaseActivity {

    protected static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Equals 11, one more than DEFAULT_PAGE_SIZE.
     */
    protected final int LOAD_PAGE_SIZE = 1+DEFAULT_PAGE_SIZE;

    protected ListModel listModel;

    public BaseListActivity() {
        super();
        // Runs inside the constructor, before the subclass's own field initializers, so
        // createListModel must not rely on subclass fields.
        listModel = createListModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate so the layout holding the list already exists.
        listModel.bind(this, this, android.R.id.list);
        listModel.onAttached();
        listModel.updateView(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_state_list;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the new intent before the model reloads.
        setIntent(intent);
        listModel.onAttached();
        listModel.updateView(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listModel.clearScrollListeners();
    }

    public abstract ListModel createListModel();

}
