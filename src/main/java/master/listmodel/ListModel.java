/*
 * Declares the contract a list screen uses: state questions, view switches for each state, setup
 * of the RecyclerView, and refresh and scroll hooks.
 */
package master.listmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public interface ListModel {
    /**
     * BaseListImpl.getState tests these in declaration order up to StateFetching and falls back to
     * StateUnkown.
     */
    enum State {
        StateUnprepare,
        StateNeedFetch,
        StateEmpty,
        StateError,
        StateNew,
        StateFetching,
        StateUnkown
    }

    State getState();

    boolean isUnprepared();

    boolean needsFetch();

    boolean isEmpty();

    boolean isError();

    boolean isNew();

    boolean isFetching();

    void handleUnprepared();

    void showNeedFetch();

    void fetchData();

    void showEmptyState(String error);

    void showErrorState(String error);

    void showNew();

    void showFetching();

    void showWaitView();

    void hideWaitView();

    void showEmptyView(String message);

    void hideEmptyView();

    void showErrorView(String message);

    void hideErrorView();

    /**
     * The error reaches only the empty and error displays; most callers in this package pass null.
     */
    void updateView(String error);

    void bind(Context context, Object ui, int recyclerViewId);

    RecyclerView.LayoutManager createLayoutManager(Context context);

    RecyclerView.ItemDecoration createItemDecoration();

    RecyclerView.Adapter createAdapter();

    /**
     * Implementations also stop background work here: AsyncListImpl cancels a running task and
     * NetworkListImpl unregisters from its loader.
     */
    void clearScrollListeners();

    void onScrolledToBottom();

    void refresh();

    void setRefreshEnabled(boolean enable);

    RecyclerView getRecyclerView();

    void notifyDataChanged();

    void onAttached();
}
