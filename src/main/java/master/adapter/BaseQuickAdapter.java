/*
 * Shows a RecyclerView list in which position 0 is the header when one is set, and any other
 * position maps to data at that position minus the header count. Item rows are inflated from the
 * one layout, wired to the item click listener and filled by convert. The header row is used as
 * given and is never bound. Item holders keep a link back to the adapter, so child clicks set up
 * in BaseViewHolder reach the child listener with the same shift.
 */
package master.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 的适配器：每行用同一个布局，子类在 convert 里填一行；可加一个头部。
 * 点击回调里的位置是数据里的位置（不算头部）。
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    private final int layoutResId;
    private final List<T> data;
    private View headerView;
    private OnItemClickListener onItemClickListener;
    /**
     * Package-private so that BaseViewHolder's child click handlers can read it.
     */
    OnItemChildClickListener onItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setHeaderView(View header) {
        headerView = header;
        // Adding or removing the header shifts every position and changes the count, so the whole
        // list is redrawn.
        notifyDataSetChanged();
    }

    int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + (data == null ? 0 : data.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is TYPE_HEADER and every other position is TYPE_ITEM; without
        // one, every position is an item.
        return position < getHeaderCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return (K) new BaseViewHolder(headerView);
        }
        final K holder = (K) new BaseViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time. NO_POSITION means the row
                // is being removed or is not laid out yet, so no callback fires then. Example:
                // with a header, a click at adapter position 3 reports data position 2.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                            holder.getAdapterPosition() - getHeaderCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            convert(holder, data.get(position - getHeaderCount()));
        }
    }
}
