/*
 * Shows a list screen whose content comes from one RequestLiveIntroduce call. createListModel
 * gives the base list activity the request and adapter held in this activity's fields. onCreate
 * registers the activity as that request's listener, and onRequestResult passes a successful
 * response to the adapter and the action bar title. Each row is an image stretched to screen width
 * with its height kept in proportion. The last row also carries two buttons that open
 * LiveSettingActivity or ContractActivity.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLiveIntroduce;
import master.ui.base.BaseListActivity;
import master.util.ImageLoader;

public class LiveIntroduceActivity extends BaseListActivity implements NetworkRequest.RequestListener {
    RequestLiveIntroduce request = new RequestLiveIntroduce();
    IntroduceAdapter adapter = new IntroduceAdapter();

    /**
     * Returns the field instances rather than new ones. That way the loader the list model runs is
     * the one onCreate listens to, and the adapter it shows is the one onRequestResult fills.
     */
    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return LiveIntroduceActivity.this.request;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return LiveIntroduceActivity.this.adapter;
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request.addListener(this);
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // The parameter shadows the field, so this compares the reporting request with this
        // activity's own. A success from any other request, and every failure, falls through to
        // the toast.
        if (request == this.request && status == NetworkRequest.RequestStatus.Success) {
            RequestLiveIntroduce.StructBean structBean = this.request.getData();
            setActionBarTitle(structBean.title);
            adapter.setItems(structBean.content);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public class IntroduceAdapter extends NetworkListImpl.NetworkListAdapter {
        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_LAST = 1;
        /**
         * Null until the first successful response; getItemCount reports zero meanwhile, so the
         * bind methods are not reached with a null list.
         */
        List<RequestLiveIntroduce.StructBean.ContentBean> items;

        /**
         * Stores the list reference and redraws every row, since the whole content may differ from
         * the previous response.
         */
        public void setItems(List<RequestLiveIntroduce.StructBean.ContentBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the two types from getItemViewType reach this switch; any other value would
            // leave the holder null.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_NORMAL:
                    holder = new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_introduce_normal, parent, false));
                    break;
                case TYPE_LAST:
                    holder = new LastViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_introduce_last, parent, false));
                    break;
            }
            return holder;
        }

        // The last item gets the layout with the action buttons
        @Override
        public int getItemViewType(int position) {
            // With three items, position 2 gets TYPE_LAST and positions 0 and 1 get TYPE_NORMAL; a
            // single item is both first and last, so it gets the button layout.
            return position == items.size() - 1 ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RequestLiveIntroduce.StructBean.ContentBean contentBean = items.get(position);
            Log.d("tag", "xxxxxxx:" + items.size());
            // Height over weight gives the image's aspect ratio, so the row scales to screen width
            // without distortion. With height 1200, weight 600 and a 1080 pixel screen, rate is
            // 2.0 and the row is 2160 pixels tall.
            double rate = contentBean.height / contentBean.weight;
            int height = (int) (ImageLoader.getScreenWidth() * rate);
            Log.d("tag", "xxxxxxx:  height:" + height + "rate:" + rate);
            // The type is worked out from the same position that onCreateViewHolder used, so each
            // cast matches the holder class created for it; both branches size and load the image
            // the same way.
            switch (getItemViewType(position)) {
                case TYPE_NORMAL:
                    NormalViewHolder viewHolder = (NormalViewHolder) holder;
                    ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = ImageLoader.getScreenWidth();
                    viewHolder.image.setLayoutParams(layoutParams);
                    ImageLoader.with(LiveIntroduceActivity.this).load(contentBean.url).into(viewHolder.image);
                    break;
                case TYPE_LAST:
                    LastViewHolder lastHolder = (LastViewHolder) holder;
                    ViewGroup.LayoutParams lastParams = lastHolder.image.getLayoutParams();
                    lastParams.height = height;
                    lastParams.width = ImageLoader.getScreenWidth();
                    lastHolder.image.setLayoutParams(lastParams);
                    ImageLoader.with(LiveIntroduceActivity.this).load(contentBean.url).into(lastHolder.image);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public class NormalViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.image)
            ImageView image;
            public NormalViewHolder(View itemView) {
                super(itemView);
                // Fills image through the NormalViewHolder binding, which throws if the inflated
                // layout lacks that id.
                ButterKnife.bind(this, itemView);
            }


        }
        public class LastViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.to_live)
            Button toLive;
            @BindView(R.id.text)
            TextView text;
            @BindView(R.id.image)
            ImageView image;
            @BindView(R.id.to_contract)
            TextView toContract;
            public LastViewHolder(View itemView) {
                super(itemView);
                // Fills the four fields and wires both buttons to OnClick through the
                // LastViewHolder binding.
                ButterKnife.bind(this, itemView);
            }
            @OnClick({R.id.to_live,R.id.to_contract})
            public void OnClick(View v){
                // Both screens are started from the enclosing activity, since the holder itself is
                // not a Context.
                switch (v.getId()){
                    case R.id.to_live:
                        startActivity(new Intent(LiveIntroduceActivity.this,LiveSettingActivity.class));
                        break;
                    case R.id.to_contract:
                        startActivity(new Intent(LiveIntroduceActivity.this,ContractActivity.class));
                        break;
                }
            }
        }

    }
}
