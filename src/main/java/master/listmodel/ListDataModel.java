/*
 * Shows a list that is already held, with no loading. getList is the only data source, and swipe
 * refresh is switched off after binding.
 */
package master.listmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class ListDataModel extends BaseListImpl {
    @Override
    public boolean isUnprepared(){
        return false;
    }

    @Override
    public boolean needsFetch(){
        return false;
    }

    @Override
    public boolean isEmpty(){
        // Because every other check is fixed, getState returns only StateEmpty, for a null or
        // zero-size list, or StateNew otherwise.
        List list = getList();
        return list == null || list.size() == 0;
    }

    @Override
    public boolean isError(){
        return false;
    }

    @Override
    public boolean isNew(){
        return true;
    }

    @Override
    public boolean isFetching(){
        return false;
    }

    @Override
    public void fetchData(){

    }

    @Override
    public void onScrolledToBottom(){

    }

    @Override
    public void bind(Context context, Object ui, int recyclerViewId){
        super.bind(context, ui, recyclerViewId);
        // Runs after super.bind has looked up mSwipeRefreshLayout, so there is a view for the
        // disable to act on.
        setRefreshEnabled(false);
    }

    @Override
    public void onRefresh(){

    }

    @Override
    public void onAttached() {

    }

    protected abstract List getList();

    public static abstract class ListDataAdapter<VH extends RecyclerView.ViewHolder> extends StableIdAdapter<VH>{

    }

}
