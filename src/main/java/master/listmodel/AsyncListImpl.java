/*
 * Loads a whole list once on a background AsyncTask and maps the result onto the shared list
 * states. fetchData and onRefresh start a LoadTask only when none exists or the last one finished.
 * The task calls loadInBackground off the main thread, stores the result in data and calls
 * onDataLoaded, which redraws through updateView and stops the refresh spinner. The loadTask and
 * data fields together decide the state: no task means a fetch is needed, a loaded empty list
 * means empty, and any other loaded list means new.
 */
package master.listmodel;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;

import java.util.List;

public abstract class AsyncListImpl<T> extends BaseListImpl implements SwipeRefreshLayout.OnRefreshListener {

    List<T> data;
    AsyncListImpl.LoadTask loadTask;

    public List<T> getData() {
        return data;
    }

    /**
     * Clearing loadTask makes needsFetch true, so the next updateView starts a fresh load through
     * showNeedFetch.
     */
    public void reset(){
        data = null;
        loadTask = null;
    }

    @Override
    public boolean isUnprepared(){
        return false;
    }

    @Override
    public boolean needsFetch(){
        return loadTask==null;
    }

    @Override
    public boolean isEmpty(){
        return data!=null && data.size()==0;
    }

    @Override
    public boolean isError(){
        return false;
    }

    /**
     * Once data is set, this state is checked before fetching, so a refresh over loaded data keeps
     * the list shown instead of the wait view.
     */
    @Override
    public boolean isNew(){
        return data!=null;
    }

    @Override
    public boolean isFetching(){
        return loadTask!=null && loadTask.getStatus()==AsyncTask.Status.RUNNING;
    }

    @Override
    public void fetchData(){
        if(loadTask==null || loadTask.getStatus()== AsyncTask.Status.FINISHED){
            loadTask = new AsyncListImpl.LoadTask();
            loadTask.execute();
        }
    }

    @Override
    public void onScrolledToBottom(){

    }

    @Override
    public void onAttached() {

    }

    @Override
    public void clearScrollListeners(){
        super.clearScrollListeners();
        if(loadTask!=null && loadTask.getStatus()== AsyncTask.Status.RUNNING)loadTask.cancel(true);
    }

    @Override
    public void onRefresh() {
        if(loadTask==null || loadTask.getStatus()== AsyncTask.Status.FINISHED){
            loadTask = new AsyncListImpl.LoadTask();
            loadTask.execute();
        }
    }

    protected abstract List<T> loadInBackground();

    protected void onDataLoaded(List<T> data) {
        updateView(null);
        if(mSwipeRefreshLayout!=null) mSwipeRefreshLayout.setRefreshing(false);
    }

    class LoadTask extends AsyncTask<Void, Void, List<T>> {

        @Override
        protected List<T> doInBackground(Void... params) {
            return loadData(params);
        }

        @Override
        protected void onPostExecute(List<T> result) {
            deliverResult(result);
        }


        protected List<T> loadData(Void... voids) {
            return AsyncListImpl.this.loadInBackground();
        }

        // Results of a cancelled task are dropped.
        protected void deliverResult(List<T> result) {
            if (isCancelled()) {
                return;
            }

            data = result;
            AsyncListImpl.this.onDataLoaded(data);
        }
    }
}
