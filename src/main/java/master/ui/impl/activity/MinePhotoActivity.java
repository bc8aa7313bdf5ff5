/*
 * Shows the user's photos in a four-column grid, paged by one shared RequestPhotoList that is both
 * the list model's loader and the adapter's data source. While more pages remain and at least one
 * photo is loaded, a loading row is added at the end. The span lookup stretches that row across
 * all four columns, and the decoration leaves it without spacing. Tapping a photo opens
 * LargePhotoActivity with that photo's path.
 */
package master.ui.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.impl.RequestPhotoList;
import master.ui.base.BaseListActivity;
import master.util.ImageLoader;

public class MinePhotoActivity extends BaseListActivity {

    /**
     * Shared by the list model, adapter, span lookup and click handler; all read its count and
     * finished state the same way.
     */
    RequestPhotoList photoRequest = new RequestPhotoList();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_photo;
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl(){
            @Override
            public BaseRequest createLoader() {
                return photoRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new PhotoAdapter();
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager(Context context) {
                // Four columns, scrolling vertically.
                GridLayoutManager manager = new GridLayoutManager(MinePhotoActivity.this, 4, GridLayoutManager.VERTICAL, false);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // 加载中条目占满一行
                        int childCount = photoRequest.getCount();
                        // Repeats PhotoAdapter's count rule: with 8 photos loaded and more pending
                        // the count is 9, so position 8 (the loading row) spans all 4 columns and
                        // every photo spans 1.
                        int itemCount = childCount + (!photoRequest.isFinished() && childCount != 0 ? 1 : 0);
                        return photoRequest.getCount() != 0 && !photoRequest.isFinished() && position == itemCount - 1 ? 4 :1;
                    }
                });
                return manager;
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Photo cells get a 2 px bottom gap and a 2 px right gap, except when
                        // position % 4 is 0; for example position 4 gets right 0 and position 5
                        // gets right 2.
                        int position = parent.getChildAdapterPosition(view);
                        int itemViewType = parent.getAdapter().getItemViewType(position);
                        if(itemViewType  == PhotoAdapter.TYPE_ITEM) {
                            outRect.set(0, 0, ((position % 4) == 0 ? 0 : 2), 2);
                        } else {
                            // The loading row falls back to the default offsets.
                            super.getItemOffsets(outRect, view, parent, state);
                        }
                    }
                };
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView photoView;

        public PhotoViewHolder(View itemView, int type) {
            super(itemView);
            // Only photo rows get a click listener, so onClick never runs for the loading row.
            if(type == PhotoAdapter.TYPE_ITEM) {
                photoView = (ImageView) itemView.findViewById(R.id.iv);
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // dataList is indexed by adapter position; the loading row, which sits past the data,
            // has no listener.
            RequestPhotoList.ImageBean imageBean = (RequestPhotoList.ImageBean) photoRequest.dataList.get(position);
            Intent intent = new Intent(MinePhotoActivity.this, LargePhotoActivity.class);
            // LargePhotoActivity receives the photo's path as the url extra.
            startActivity(intent.putExtra("url", imageBean.path));
        }
    }


    class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder>{
        /**
         * View type codes returned by getItemViewType and checked by the holder, the span lookup
         * and the decoration.
         */
        private static final int TYPE_LOADING = 10;
        private static final int TYPE_ITEM = 11;


        PhotoAdapter(){
            // Stable ids are off, so RecyclerView matches rows by position when data changes.
            setHasStableIds(false);
        }
        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPhotoViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            bindPhotoViewHolder(holder, position);
        }

        public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_LOADING) {
                PhotoViewHolder photoViewHolder = new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false), viewType);
                return photoViewHolder;
            } else if (viewType == TYPE_ITEM) {
                PhotoViewHolder photoViewHolder =  new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_photo_item, parent, false), viewType);
                return photoViewHolder;
            }

            // getItemViewType yields only the two known types, so null is not returned in
            // practice.
            return null;
        }

        public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
            // Loading rows have nothing to bind.
            if(getItemViewType(position) == TYPE_ITEM){
                RequestPhotoList.ImageBean imageBean = (RequestPhotoList.ImageBean) photoRequest.dataList.get(position);
                // ImageLoader loads the photo's path into the cell's image view.
                ImageLoader.with(MinePhotoActivity.this).load(imageBean.path).into(holder.photoView);
            }
        }

        @Override
        public int getItemCount() {
            int childCount = photoRequest.getCount();
            // One extra loading row is added only while more pages remain and at least one photo
            // is loaded; an empty first page shows nothing.
            int itemCount = childCount + (!photoRequest.isFinished() && childCount != 0 ? 1 : 0);
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the loading row exactly when getItemCount added one.
            if( photoRequest.getCount() != 0 && !photoRequest.isFinished() && position == getItemCount() - 1 ){
                return TYPE_LOADING;
            }
            return TYPE_ITEM;
        }
    }
}
