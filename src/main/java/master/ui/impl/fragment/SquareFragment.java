/*
 * Shows a list backed by the home posts request. createListModel supplies that request as the
 * loader. When that same request object reports success, the fetched datas list is stored in posts
 * and pushed into the SquareAdapter field, which then redraws. Rows are inflated from
 * item_find_class_square, and their views are bound through ButterKnife.
 */
package master.ui.impl.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestHomePosts;
import master.ui.base.BaseListFragment;

public class SquareFragment extends BaseListFragment {
    private List<RequestHomePosts.StructBean.DatasBean> posts;
    /**
     * The adapter is made while posts is still null; the posts request's result is handed to it
     * when it arrives.
     */
    SquareAdapter adapter = new SquareAdapter(posts);
    /**
     * One request instance lives for the fragment's lifetime, and onRequestResult compares against
     * it by identity.
     */
    RequestHomePosts request = new RequestHomePosts();

    public static SquareFragment newInstance(String param1, String param2) {
        SquareFragment fragment = new SquareFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // Returns the same request object each time rather than a new one, which is what
                // lets the identity check in onRequestResult match.
                return request;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                // Returns null, so this method does not give the list model the SquareAdapter
                // field.
                return null;
            }

            @Override
            public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus newStatus, String source) {
                // super runs first, so the list model does its own status handling before the
                // adapter is updated.
                super.onRequestResult(request, newStatus, source);
                // The parameter shadows the field, hence SquareFragment.this.request; results from
                // any other request, or with any status other than Success, are ignored.
                if (request == SquareFragment.this.request && newStatus == NetworkRequest.RequestStatus.Success) {
                    RequestHomePosts.StructBean struct = SquareFragment.this.request.getData();
                    posts = struct.datas;
                    // The adapter reads datas directly, so replacing the list reference and then
                    // calling notifyDataSetChanged redraws every row.
                    SquareFragment.this.adapter.datas = posts;
                    SquareFragment.this.adapter.notifyDataSetChanged();
                }
            }
        };
    }

    public class SquareAdapter extends RecyclerView.Adapter {
        List<RequestHomePosts.StructBean.DatasBean> datas;

        SquareAdapter(List<RequestHomePosts.StructBean.DatasBean> datas) {
            this.datas = datas;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSquareViewHolder((SquareViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            return createSquareViewHolder(group, viewType);
        }

        @Override
        public int getItemCount() {
            // Counts from datas, the list assigned in onRequestResult.
            return datas.size();
        }

        public SquareViewHolder createSquareViewHolder(ViewGroup group, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
            // parent is still passed so the layout's params are resolved.
            SquareViewHolder holder = new SquareViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.item_find_class_square, group, false));
            return holder;
        }

        public void bindSquareViewHolder(SquareViewHolder holder, int position) {
        }

        class SquareViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.square_avatar)
            ImageView squareAvatar;
            @BindView(R.id.square_name)
            TextView squareName;
            @BindView(R.id.square_time)
            TextView squareTime;
            @BindView(R.id.square_location)
            TextView squareLocation;
            @BindView(R.id.square_content)
            RelativeLayout squareContent;
            @BindView(R.id.transmit)
            ImageView transmit;
            @BindView(R.id.praise)
            ImageView praise;
            @BindView(R.id.comment)
            ImageView comment;

            SquareViewHolder(View view) {
                super(view);
                // ButterKnife.bind fills the @BindView fields through the generated
                // SquareViewHolder_ViewBinding, throwing if any id is missing.
                ButterKnife.bind(this, view);
            }
        }
    }
}
