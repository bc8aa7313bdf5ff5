/*
 * Holds the list that an adapter for ListView or GridView reads, and answers count, item and id
 * from it, so that subclasses only build each row's view.
 */
package master.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView、GridView 的适配器：数据是一个列表，子类只写 getView。V 是显示它的控件类型。
 */
public abstract class BaseListAdapter<T, V> extends BaseAdapter {
    protected final Context context;
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
