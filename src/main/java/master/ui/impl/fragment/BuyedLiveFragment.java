/*
 * Lists the live courses the user has bought, using a RecyclerView driven by NetworkListImpl and
 * one RequestBuyedLive. The list model is refreshed on every resume. The adapter reads the count
 * and items directly from the request. An empty view appears only when the request succeeds with
 * no items. Tapping a row opens LiveDetailsActivity with that item's crid.
 */
package master.ui.impl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestBuyedLive;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.LiveDetailsActivity;
import master.ui.widget.EmptyView2;
import master.util.ImageLoader;

public class BuyedLiveFragment extends BaseListFragment {

    static final int TYPE_FIRST = 0;
    static final int TYPE_SECOND = 1;

    @BindView(R.id.emptyView)
    EmptyView2 empty;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;

    private String tagName = BuyedLiveFragment.class.getSimpleName();

    /**
     * The loader, the adapter and the row click handler all share this single instance. Adapter
     * positions are indexes into its latest results.
     */
    RequestBuyedLive buyedLiveRequest = new RequestBuyedLive();

    public BuyedLiveFragment() {
        // Required empty public constructor
    }


    public static BuyedLiveFragment newInstance(String param1, String param2) {
        BuyedLiveFragment fragment = new BuyedLiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the list reflects purchases made on other screens after
        // returning here.
        listModel.refresh();
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return buyedLiveRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new LiveListAdapter();
            }

            @Override
            public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
                super.onRequestResult(request, status, message);
                // The empty view is shown only after a successful load with zero items. A failed
                // load hides it.
                empty.setVisibility(buyedLiveRequest.isSuccess() && buyedLiveRequest.getCount() == 0 ? View.VISIBLE : View.GONE);
                empty.setErrReason(getEmptyContent());
            }

            public String getEmptyContent() {
                return "没有买课哦";
            }

            @Override
            public void onScrolledToBottom() {
            }

            class LiveListAdapter extends NetworkListAdapter<LiveViewHolder> {
                @Override
                public int getItemCount() {
                    return buyedLiveRequest.getCount();
                }

                @Override
                public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new LiveViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_video_mode, parent, false));
                }

                @Override
                public void onBindViewHolder(LiveViewHolder holder, int position) {
                    RequestBuyedLive.StructBean.DataBean item = buyedLiveRequest.getItem(position);
                    holder.title.setText(item.title);
                    // The teacher name and the live time share one line, joined by a single space.
                    holder.teacherName.setText(item.teacher_name + " " + item.live_time);
                    ImageLoader.with(getActivity()).load(item.pic).into(holder.cover);
                }
            }
        };
    }

    class LiveViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView teacherName;
        final ImageView cover;

        LiveViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            teacherName = (TextView) itemView.findViewById(R.id.teacher_name);
            cover = (ImageView) itemView.findViewById(R.id.bg_iv);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // The holder may have no adapter position, for example while it is being removed.
                // The click is then ignored instead of indexing the request with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                RequestBuyedLive.StructBean.DataBean item = buyedLiveRequest.getItem(position);
                Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
                intent.putExtra("crid", item.crid);
                startActivity(intent);
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buyed_live;
    }
}
