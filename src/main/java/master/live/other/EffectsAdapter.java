/*
 * Binds EffectInfo entries to gift effect rows, each running a number count and then sliding out.
 * Items are appended with addItem and never removed. Once an item's slide-out starts, its showed
 * flag is set, so later binds of that position hide the row with GONE instead of replaying it.
 */
package master.live.other;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import master.R;
import master.live.c.EffectInfo;
import master.ui.widget.MagicTextView;
import master.util.ImageLoader;
import master.util.Logger;

public class EffectsAdapter extends RecyclerView.Adapter {
    private Context context;
    private final String tag = "EffectsAdapter";

     ArrayList<EffectInfo> items = new ArrayList<>();
     ArrayList<Integer> ids = new ArrayList<>();

    public EffectsAdapter(Context context) {
        this.context = context;
    }

    public void addItem(EffectInfo item) {
        items.add(item);
        // After the add, getItemCount() - 1 is the new item's index; for example, adding the third
        // item notifies position 2.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.living_effect_gift_item, parent, false);
        EffectViewHolder viewHolder = new EffectViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EffectViewHolder viewHolder = (EffectViewHolder) holder;
        EffectInfo info = items.get(position);
        viewHolder.nameText.setText(info.getName() + ": ");
        ImageLoader.with(context).load(info.getHeadUrl()).into(viewHolder.headImage);
        viewHolder.descText.setText("送给老师");
        Logger.debug(tag,"position: "+position);
        // Holders are recycled, so both branches set visibility, and the visible branch clears any
        // translation left by an earlier slide-out.
        if (info.isShowed()) {
            viewHolder.itemView.setVisibility(View.GONE);
            Logger.debug(tag,"position:"+position+" :setVisibility(View.INVISIBLE)");
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.itemView.setTranslationX(0f);
        }
        // once the number animation ends, slide the item out to the left and mark it as shown
        viewHolder.wbNumber.setAnimEndInterface(new MagicTextView.AnimEndListener() {
            @Override
            public void onAnimEnd() {
                // Skips both the slide-out and the showed flag when the row is not on screen, so
                // such an item plays again the next time it is bound.
                if(viewHolder.itemView.isShown()){
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationX", 0f, -viewHolder.itemView.getWidth() - 100);
                animator.setDuration(500).start();
                    // Uses the position captured at bind time; no change is notified, so the flag
                    // only takes effect on the next bind of that row.
                    items.get(position).setShowed(true);
                    Logger.debug(tag," showed position:"+position+"--count:"+getItemCount());
                }
            }
        });
        // Starts the count on every bind, including for rows just hidden as already shown.
        viewHolder.wbNumber.showNumber(info.getNumber());
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, descText;
        MagicTextView wbNumber;
        ImageView headImage, wbImage;

        public EffectViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.living_effect_head_iv);
            wbImage = (ImageView) itemView.findViewById(R.id.living_effect_wb_iv);
            nameText = (TextView) itemView.findViewById(R.id.living_effect_iv_name);
            descText = (TextView) itemView.findViewById(R.id.living_effect_iv_desc);

            wbNumber = (MagicTextView) itemView.findViewById(R.id.living_effect_wb_number);
        }
    }
}
