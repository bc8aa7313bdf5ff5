/*
 * Shows the user's followed courses in a two-column grid loaded through attentionRequest, with a
 * full-width loading row at the end while more pages remain. MyAdapter derives its row count and
 * view types from the request's count and finished flag and binds items from its dataList. The
 * grid's span lookup asks the adapter for each row's type to decide its width. Tapping an item
 * opens live details, or the login screen when login is needed, for live courses (is_tv_or_live
 * 2), and course details for all others.
 */
package master.ui.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.impl.RequestAttentionList;
import master.ui.base.BaseListActivity;
import master.util.ImageLoader;
import master.util.LoginUtil;

/**
 * 我的关注
 */

public class MyAttentionActivity extends BaseListActivity {

    /**
     * Declared final with constant values so they can serve as case labels in MyAdapter's
     * switches; the span lookup below also relies on the loading type being 1.
     */
    private final int loadingViewType = 1;
    private final int itemViewType = 2;

    /**
     * Serves as both the list model's loader and the adapter's data source.
     */
    RequestAttentionList attentionRequest = new RequestAttentionList();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.str_my_collection));
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return attentionRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new MyAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager(Context context) {
                GridLayoutManager glm = new GridLayoutManager(MyAttentionActivity.this,2);
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The loading row (type 1) takes both spans, so it fills the width; item
                        // rows take one span each, giving two per line. Example: 5 items not
                        // finished puts rows 0 to 4 in pairs and row 5 across the full width.
                        int type = listModel.getRecyclerView().getAdapter().getItemViewType(position);
                        switch (type){
                            case 1:
                                return 2;
                            default:
                                return 1;
                        }

                    }
                });
                return glm;
            }
        };
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case loadingViewType:
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading,parent,false),viewType);
                case itemViewType:
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_mode,parent,false),viewType);
            }
            // Only reached for a type other than the two that getItemViewType returns.
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final int viewType = getItemViewType(position);
            switch (viewType){
                case itemViewType:
                    // Loading rows fall through the switch unbound. The position indexes dataList
                    // directly because the loading row, when present, is always last.
                    RequestAttentionList.ItemBean bean = (RequestAttentionList.ItemBean) attentionRequest.dataList.get(position);
                    holder.title.setText(""+bean.name);
                    // For is_tv_or_live 1, the teacher name and description are shown and the live
                    // badge is hidden. For other values, the teacher line is cleared, the teacher
                    // name moves into the price view, and the badge shows only when is_on_live is
                    // 2.
                    if (bean.is_tv_or_live==1){
                        holder.teacherName.setText(""+bean.teacher_name);
                        holder.price.setText(""+bean.desc);
                        holder.living.setVisibility(View.INVISIBLE);
                    }else {
                        holder.teacherName.setText("");
                        holder.price.setText(""+bean.teacher_name);
                        if (bean.is_on_live==2){
                            holder.living.setVisibility(View.VISIBLE);
                        }else {
                            holder.living.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The picture is loaded on every bind, so a recycled row always gets the
                    // current item's image.
                    ImageLoader.with(MyAttentionActivity.this).load(bean.picture).into(holder.bgIv);
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // Same rule as in MineTicketActivity: 6 loaded and unfinished gives 7 rows, finished
            // gives 6, and 0 loaded gives 0 rows.
            int count = attentionRequest.getCount();
            //如果请求完毕就不显示底部条了
            int loadingView = (attentionRequest.isFinished() || count == 0) ? 0 : 1;
            return count + loadingView;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the extra last row added by getItemCount is the loading row; every other
            // position is an item.
            if (attentionRequest.getCount() != 0 && !attentionRequest.isFinished()&&position == getItemCount() - 1) {
                return loadingViewType;
            }
            return itemViewType;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.bg_iv)
            RoundedImageView bgIv;
            @BindView(scrollviewpager.R.id.title)
            TextView title;
            @BindView(R.id.teacher_name)
            TextView teacherName;
            @BindView(R.id.living)
            ImageView living;
            @BindView(R.id.price)
            TextView price;

            ViewHolder(View itemView, int viewType) {
                super(itemView);
                // Loading rows skip binding and click handling, so their fields stay null and
                // tapping them does nothing.
                if (viewType==itemViewType) {
                    ButterKnife.bind(this, itemView);
                    itemView.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                // The position is read at click time; NO_POSITION means the row has no current
                // adapter position, so the tap is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                RequestAttentionList.ItemBean bean = (RequestAttentionList.ItemBean) attentionRequest.dataList.get(position);
                //1-点播课程;2-直播课程
                Intent intent = null;
                if (bean.is_tv_or_live == 2) {
                    // Live courses require login. Without it, the login screen opens with the
                    // frommain extra and FLAG_ACTIVITY_NEW_TASK instead of the details screen.
                    if (!LoginUtil.needLogin()) {
                        intent = new Intent(MyAttentionActivity.this, LiveDetailsActivity.class);
                        intent.putExtra("crid", "" + bean.crid);
                        startActivity(intent);
                    } else {
                        intent = new Intent(MyAttentionActivity.this, LoginActivity.class);
                        intent.putExtra("frommain", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }else {
                    // All non-live courses open without a login check, passing tvid as the "id"
                    // extra, while live courses pass crid as a string.
                    intent = new Intent(MyAttentionActivity.this, CourseDetailsActivity.class);
                    intent.putExtra("id", bean.tvid);
                    startActivity(intent);
                }
            }
        }

    }
}
