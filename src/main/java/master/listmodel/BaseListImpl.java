/*
 * Holds the view side shared by the list models: it binds the optional swipe, empty, retry and
 * wait views plus a RecyclerView, and switches among them from a single state. Subclasses answer
 * the is... questions, getState turns the answers into one State, and updateView calls the
 * matching show method and then refreshes the adapter. bind must run before clearScrollListeners
 * or any scrolling, since both use recyclerView. A load-more scroll listener added in bind calls
 * back into onScrolledToBottom, and both the retry view and the swipe layout route into onRefresh.
 */
package master.listmodel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import master.R;
import master.ui.widget.ItemDecorations;
import master.util.ImageLoader;

public abstract class BaseListImpl implements SwipeRefreshLayout.OnRefreshListener, ListModel {
    @Nullable
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Nullable
    @BindView(android.R.id.empty)
    protected View mEmpty;
    @Nullable
    @BindView(R.id.retry)
    protected View mError;
    @Nullable
    @BindView(com.master.teach.me.R.id.wait)
    protected View mWait;

    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;

    /**
     * The checks run in a fixed order and the first true one wins, so a model that is both empty
     * and failed reports StateEmpty. StateUnkown comes back only when every check is false.
     */
    @Override
    public State getState(){
        return isUnprepared()?State.StateUnprepare:
                        needsFetch()?State.StateNeedFetch:
                                isEmpty()?State.StateEmpty:
                                        isError()?State.StateError:
                                                isNew()?State.StateNew:
                                                        isFetching()?State.StateFetching: State.StateUnkown;
    }

    @Override
    public void handleUnprepared() {

    }

    /**
     * Starts the load first, then shows only the wait view; the state is not rechecked here.
     */
    @Override
    public void showNeedFetch() {
        fetchData();
        hideEmptyView();
        hideErrorView();
        showWaitView();
    }

    @Override
    public void showEmptyState(String error){
        hideWaitView();
        hideErrorView();
        showEmptyView(error);
    }

    @Override
    public void showErrorState(String error) {
        hideWaitView();
        hideEmptyView();
        showErrorView(error);
    }

    @Override
    public void showNew(){
        hideErrorView();
        hideWaitView();
        hideEmptyView();
    }

    @Override
    public void showFetching(){
        hideEmptyView();
        hideErrorView();
        showWaitView();
    }

    // Shows the views matching the current state and refreshes the adapter.
    @Override
    public void updateView(String error) {
        State state = getState();
        switch (state) {
            case StateUnprepare:
                handleUnprepared();
                break;
            case StateNeedFetch:
                showNeedFetch();
                break;
            case StateEmpty:
                showEmptyState(error);
                break;
            case StateError:
                showErrorState(error);
                break;
            case StateNew:
                showNew();
                break;
            case StateFetching:
                showFetching();
                break;
        }
        // Runs for every state, including StateUnkown, which no case handles and so changes no
        // view.
        if(adapter!=null)adapter.notifyDataSetChanged();
    }

    @Override
    public void showWaitView() {
        if (mWait != null) {
            mWait.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void hideWaitView() {
        if (mWait != null) {
            mWait.setVisibility(View.GONE);
        }
    }

    /**
     * The message is ignored here; NetworkListImpl overrides the error display to put its message
     * on a TextView retry view.
     */
    @Override
    public void showEmptyView(String message) {
        if (mEmpty != null) {
            mEmpty.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void hideEmptyView() {
        if (mEmpty != null) {
            mEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView(String message) {
        if (mError != null) {
            mError.setVisibility(View.VISIBLE);


        }
    }

    @Override
    public void hideErrorView() {
        if (mError != null) {
            mError.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * recyclerView is set only by bind, so bind must have run first.
     */
    @Override
    public void clearScrollListeners() {
        recyclerView.clearOnScrollListeners();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new ItemDecorations.LineItemDecoration();
    }

    // Binds the views of an Activity, View or Dialog and sets up the list.
    @Override
    public void bind(Context context, Object ui, int recyclerViewId) {
        // ui must be an Activity, View or Dialog. For any other object no views are bound and
        // recyclerView keeps its old value, which is null on a first call.
        if (ui instanceof Activity) {
            ButterKnife.bind(this, (Activity) ui);
            recyclerView = ButterKnife.findById((Activity) ui, recyclerViewId);
        } else if (ui instanceof View) {
            ButterKnife.bind(this, (View) ui);
            recyclerView = ButterKnife.findById((View) ui, recyclerViewId);
        } else if (ui instanceof Dialog) {
            ButterKnife.bind(this, (Dialog) ui);
            recyclerView = ButterKnife.findById((Dialog) ui, recyclerViewId);
        }

        // createAdapter is called on each bind, so binding again gives the list a new adapter.
        adapter = createAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(createLayoutManager(context));

        recyclerView.setAdapter(adapter);

        // With no item animator, notifyDataSetChanged redraws items without change animations.
        recyclerView.setItemAnimator(null);

        // The first listener drives onScrolledToBottom. Both are removed by clearScrollListeners,
        // which clears every scroll listener on the view.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener());
        recyclerView.addOnScrollListener(new ImageLoader.PagingScrollListener(false, true));

        RecyclerView.ItemDecoration decor = createItemDecoration();
        if (decor != null) recyclerView.addItemDecoration(decor);

        if (mError != null) {
            // Tapping the retry view loads again, with the wait view in its place.
            mError.setOnClickListener(v -> {
                onRefresh();
                updateView(null);
            });
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        }
    }

    @Override
    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * Shows the spinner directly, then starts the load through onRefresh, the same entry point a
     * swipe gesture uses.
     */
    @Override
    public void refresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (mSwipeRefreshLayout!=null)mSwipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // Reports when scrolling stops with the last item visible.
    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Set on each scroll and read when scrolling stops, so the bottom check reflects the last
         * scroll position.
         */
        public boolean atBottom;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(newState == RecyclerView.SCROLL_STATE_IDLE && atBottom) {
                    onScrolledToBottom();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager =
                    BaseListImpl.this.recyclerView.getLayoutManager();
            // Only linear layouts (GridLayoutManager extends LinearLayoutManager) update atBottom.
            // With other layout managers it keeps its last value, which starts out false.
            if(layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                final int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                final int itemCount = layoutManager.getItemCount();
                // With 20 items and position 19 visible, atBottom is true. An empty list never
                // counts as being at the bottom.
                atBottom = itemCount > 0 && lastPos >= itemCount - 1;
            }
        }
    }

    /**
     * Turns on stable ids in the constructor and uses the position as the id, so an item's id
     * changes when items before it are inserted or removed.
     */
    public static abstract class StableIdAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public StableIdAdapter() {
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
