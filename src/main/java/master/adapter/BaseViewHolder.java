/*
 * Looks up a row's child views by id on every call and sets text, checked state or a click handler
 * on them; each setter returns the holder, so calls can be chained.
 */
package master.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * BaseQuickAdapter 的行：按 id 找子控件并设置它们。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by BaseQuickAdapter on item rows only; the header's holder keeps null, so child clicks
     * there are ignored.
     */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked: if the id's view is not the type the caller assigns it to, a
        // ClassCastException is thrown at that assignment.
        return (T) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    /** 点这个子控件时通知适配器的 OnItemChildClickListener。 */
    public BaseViewHolder addOnClickListener(final int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and shifted by the header count, the same way
                // item clicks are.
                if (adapter != null && adapter.onItemChildClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    adapter.onItemChildClickListener.onItemChildClick(adapter, v,
                            getAdapterPosition() - adapter.getHeaderCount());
                }
            }
        });
        return this;
    }
}
