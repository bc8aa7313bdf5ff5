/*
 * Shows card entries (title, intro and start time) from RequestLiveStates.CardData in a
 * RecyclerView. The adapter holds no cards until setCards is called. The overridden create and
 * bind callbacks delegate to inflateViewHolder and bindViewHolder.
 */
package master.live.other;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import master.R;
import master.network.impl.RequestLiveStates;

public class FreeListAdapter extends RecyclerView.Adapter {
    private ArrayList<RequestLiveStates.CardData> cards;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FreeListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FreeListAdapter(Context context) {
        this.context = context;
    }

    public void setCards(ArrayList<RequestLiveStates.CardData> cards) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear only after another notify call.
        this.cards = cards;
        // Redraws every row because the whole list may differ.
        notifyDataSetChanged();
    }

    public FreeListViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_list_item_layout, parent, false);
        return new FreeListViewHolder(view);

    }

    public void bindViewHolder(FreeListViewHolder holder, int position) {
        // Each field is shown as given, with no formatting of startime.
        RequestLiveStates.CardData data = cards.get(position);
        holder.titleText.setText(data.title);
        holder.descText.setText(data.intro);
        holder.startTimeText.setText(data.startime);
    }

    @Override
    public int getItemCount() {
        // Covers the time before setCards and any setCards(null).
        if (cards == null)
            return 0;
        return cards.size();
    }


    class FreeListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText, descText, startTimeText;

        public FreeListViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
            startTimeText = (TextView) itemView.findViewById(R.id.start_time);
            descText = (TextView) itemView.findViewById(R.id.desc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
