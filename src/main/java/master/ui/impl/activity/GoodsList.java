/*
 * Shows a list of goods fetched by RequestGoodList, each row a cover image sized to the screen
 * width, and opens another screen when a row is tapped. The base list activity gets its loader and
 * adapter through createListModel. That model hands over the shared goodsRequest, so the adapter
 * and the view holders read rows straight from goodsRequest.dataList. The item count stays zero
 * until the request reports success, so no row is bound before data exists.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.impl.RequestGoodList;
import master.ui.base.BaseListActivity;
import master.util.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GoodsList extends BaseListActivity {
    /**
     * The list model uses this as its loader, and the adapter and holders use it as their data
     * source.
     */
    RequestGoodList goodsRequest = new RequestGoodList();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodlist;
    }

    @Override
    public ListModel createListModel() {
        // Returns the same goodsRequest instance every time, so whatever the model loads fills the
        // list that the adapter reads.
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return goodsRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new GoodsAdapter();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.str_goodlist_title));
    }

    class GoodsAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every holder comes from createHolder, so the cast to GoodsViewHolder always holds.
            bindHolder((GoodsViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodlist, parent, false);
            return new GoodsViewHolder(view);
        }

        public void bindHolder(final GoodsViewHolder holder, int position) {
            // Rows are read from goodsRequest.dataList by position; getItemCount keeps position
            // within the list's size.
            RequestGoodList.ListEntity entity = (RequestGoodList.ListEntity) goodsRequest.dataList.get(position);
            ImageLoader.with(GoodsList.this).load(entity.pictrue).listener(new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason b_) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // scale the image height to the screen width
                    float h = ((float) ImageLoader.getScreenWidth()) / bitmap.getWidth() * bitmap.getHeight();
                    // Example: with a 1080-pixel screen and a 540 x 300 bitmap, h is 1080 / 540 x
                    // 300 = 600. The image is then at least 600 pixels tall and keeps its aspect
                    // ratio at full width.
                    holder.coverImage.setMinimumHeight((int) h);
                    holder.coverImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }).into(holder.coverImage);
        }

        @Override
        public int getItemCount() {
            // Zero while goodsRequest.isSuccess() is false, whatever dataList holds.
            return goodsRequest.isSuccess() ? goodsRequest.dataList.size() : 0;
        }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView coverImage;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.bg_iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION arrives when the item was removed, or the data changed, before the click
            // was handled; returning here avoids indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RequestGoodList.ListEntity entity = (RequestGoodList.ListEntity) goodsRequest.dataList.get(position);
            Intent intent;
            // Type 1 opens CourseDetailsActivity with gid under "id". Type 2 opens
            // LiveDetailsActivity with it under "crid". Type 3 opens PayInfoActivity with gid as a
            // string under "goods_id" plus "type" 7. Any other type does nothing.
            switch (entity.type) {
                case 1:
                    intent = new Intent(GoodsList.this, CourseDetailsActivity.class);
                    intent.putExtra("id", entity.gid);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(GoodsList.this, LiveDetailsActivity.class);
                    intent.putExtra("crid", entity.gid);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(GoodsList.this, PayInfoActivity.class);
                    intent.putExtra("goods_id", "" + entity.gid);
                    intent.putExtra("type", 7);

                    startActivity(intent);
                    break;
            }
        }
    }

}
