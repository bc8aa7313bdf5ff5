/*
 * Backs a list with a network request from createLoader, reads every state from that loader, and
 * redraws whenever the loader reports a result. onAttached creates the loader and registers this
 * object as its listener; until then the model is unprepared. On refresh, paged loaders are
 * reloaded and other loaders are executed again. On scrolling to the bottom, only paged loaders
 * load more.
 */
package master.listmodel;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.base.PagedLoader;

public abstract class NetworkListImpl extends BaseListImpl implements NetworkRequest.RequestListener {
    protected BaseRequest loader;

    @Override
    public boolean isUnprepared(){
        return loader==null;
    }

    /**
     * Reached only after isUnprepared returned false in getState, so loader is non-null here and
     * in the checks below.
     */
    @Override
    public boolean needsFetch(){
        return loader.isIdle() || loader.isExpired();
    }

    @Override
    public boolean isEmpty(){
        return loader.isEmpty();
    }

    @Override
    public boolean isError(){
        return loader.isFailed();
    }

    @Override
    public boolean isNew(){
        return loader.isSuccess();
    }

    @Override
    public boolean isFetching(){
        return loader.isLoading();
    }

    @Override
    public void fetchData(){
        if(loader instanceof PagedLoader && loader.isIdle()){
            ((PagedLoader) loader).reload();
        }else{
            loader.execute();
        }
    }

    // Paged loaders that already hold items keep the list visible instead of the wait view.
    @Override
    public void showFetching(){
        // With getCount at 0 the wait view is shown; with 30 loaded items the list stays as
        // it is.
        if(!(loader instanceof PagedLoader) || ((PagedLoader) loader).getCount() <=0){
            super.showFetching();
        }
    }

    @Override
    public void onScrolledToBottom(){
        if(loader!=null){
            // more holds isFinished for a paged loader and true otherwise. Only a paged loader
            // whose last request succeeded and that is not finished asks for its next page; other
            // loaders never load from here.
            boolean more = loader instanceof PagedLoader? ((PagedLoader) loader).isFinished(): true;
            if(loader.isSuccess() && !more){
                loader.execute();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String error) {
        // Only results from the current loader trigger a redraw; results from other requests are
        // ignored.
        if(request == loader){
            updateView(error);
            if(mSwipeRefreshLayout!=null)
                mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAttached(){
        loader = createLoader();
        if(loader!=null){
            loader.addListener(this);
        }
    }


    @Override
    public void clearScrollListeners(){
        super.clearScrollListeners();
        if(loader!=null)loader.removeListener(this);
    }

    @Override
    public void onRefresh(){
        // With no loader there is nothing to load, so only the spinner that a swipe started is
        // stopped.
        if(loader==null){
            if(mSwipeRefreshLayout!=null)mSwipeRefreshLayout.setRefreshing(false);
        }else{
            if(loader instanceof PagedLoader){
                ((PagedLoader) loader).reload();
            }else{
                loader.execute();
            }
        }
    }

    public abstract BaseRequest createLoader();

    @Override
    public void showErrorView(String message) {
        super.showErrorView(message);
        if(mError instanceof TextView)((TextView) mError).setText(message);
    }

    public static abstract class NetworkListAdapter<VH extends RecyclerView.ViewHolder> extends StableIdAdapter<VH>{
        /**
         * Reports zero items unless a subclass overrides getItemCount.
         */
        @Override
        public int getItemCount() {
            return 0;
        }
    }
}
