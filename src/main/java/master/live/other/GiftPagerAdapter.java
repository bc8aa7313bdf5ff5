/*
 * Pages a flat gift list through a ViewPager, eight gifts per page, each page a non-scrolling
 * four-column grid. The constructor splits the list into pages once. instantiateItem builds a page
 * view with its own GiftGridAdapter and returns the view itself as the page key. Each gift cell
 * animates on press and, on release, checks the LiveManager balance against the gift's num before
 * passing the gift and its icon view to the GiftClickListener.
 */
package master.live.other;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import master.R;
import master.live.manager.LiveManager;
import master.network.impl.RequestLiveGiftList;
import master.util.ImageLoader;

public class GiftPagerAdapter extends PagerAdapter {
    private ArrayList<ArrayList<RequestLiveGiftList.GiftBean>> pages = new ArrayList<>();
    private Context context;
    private GiftClickListener listener;
    public GiftPagerAdapter( ArrayList<RequestLiveGiftList.GiftBean> gifts,Context context, GiftClickListener listener) {
        this.context = context;
        this.listener = listener;

        // split the gifts into pages of 8
        ArrayList<RequestLiveGiftList.GiftBean> tmp=null;
        for (int i = 0; i <gifts.size(); i++) {
            // A new page begins at every multiple of 8, and the previous page is stored first
            // except at index 0.
            if(i%8==0){
                if(i>0)
                this.pages.add(tmp);
                tmp=new ArrayList<>();
            }
            tmp.add(gifts.get(i));
            // The last gift closes the final, possibly partial page: 10 gifts give pages of 8 and
            // 2, 8 gifts give one page, and an empty list gives none, so getCount() is 0.
            if(i==gifts.size()-1){
                this.pages.add(tmp);
            }
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison matches view and
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = LayoutInflater.from(context).inflate(R.layout.gift_pager_layout, container, false);
        RecyclerView list = (RecyclerView) item.findViewById(R.id.list);
        // Both scroll directions are disabled, so a page of 8 gifts shows as two fixed rows of
        // four.
        list.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        list.setAdapter(new GiftGridAdapter(pages.get(position)));
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view added in instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    class GiftGridAdapter extends RecyclerView.Adapter {
        private ArrayList<RequestLiveGiftList.GiftBean> gifts;

        GiftGridAdapter( ArrayList<RequestLiveGiftList.GiftBean> gifts) {
            this.gifts = gifts;
        }
        public GiftViewHolder inflateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item_layout, parent, false);
            return new GiftViewHolder(view);

        }

        public void bindViewHolder(GiftViewHolder holder, final int position) {
            ImageLoader.with(context).load(gifts.get(position).icon).into(holder.iconImage);
            // num serves both as the price shown and as the amount compared with the balance on
            // release.
            holder.priceText.setText(" "+gifts.get(position).num);
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only DOWN and UP start animations; other actions, such as MOVE or CANCEL,
                    // are consumed by the return true without any effect.
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_scale_down));
                            break;
                        case MotionEvent.ACTION_UP:
                            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_scale_up));
                            // not enough coins for this gift
                            if(LiveManager.getInstance().getBalance()<gifts.get(position).num){
                                Toast.makeText(context,"您的鲸币数量不足",Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // listener may be null, in which case a release with enough balance
                            // only plays the scale-up.
                            if(listener!=null){
                                listener.onGiftClick(gifts.get(position),holder.iconImage);
                            }
                            break;
                    }
                    return true;
                }
            });

        }

        @Override
        public int getItemCount() {
            if (gifts == null)
                return 0;
            return gifts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((GiftViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView priceText;

        public GiftViewHolder(View itemView) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.price);
            iconImage = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
    public interface GiftClickListener{
        void onGiftClick(RequestLiveGiftList.GiftBean gift,ImageView imageView );
    }
}
