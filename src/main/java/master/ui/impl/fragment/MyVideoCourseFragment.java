/*
 * Lists the video courses returned by a RequestMyVideoList in a two-column grid, ending in a
 * full-width loading row while more pages remain. One request object feeds the loader, the adapter
 * and the span lookup, so row count, view type and span size all come from its count and finished
 * flag. When a result leaves the request empty, the empty view's button asks for confirmation and
 * then calls the phone number given in the response data. Tapping a card opens
 * CourseDetailsActivity with that course's id.
 */
package master.ui.impl.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import master.R;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestMyVideoList;
import master.listmodel.NetworkListImpl;
import master.listmodel.ListModel;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.widget.EmptyView2;
import master.util.ImageLoader;
import master.util.LoginUtil;

public class MyVideoCourseFragment extends BaseListFragment {

    /**
     * MyVideoCourseFragment_ViewBinding assigns this and unbind nulls it; onRequestResult shows or
     * hides it after each load.
     */
    @BindView(R.id.emptyView)
    EmptyView2 empty;
    /**
     * These two values tell the footer row from a course card in getItemViewType, createItemHolder
     * and the holder's constructor.
     */
    final static int TYPE_LOADING = 0;
    final static int TYPE_ITEM = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private String TAG = MyVideoCourseFragment.class.getSimpleName();

    public MyVideoCourseFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle survives fragment recreation, which is why both strings go there for
     * onCreate to read back.
     */
    public static MyVideoCourseFragment newInstance(String param1, String param2) {
        MyVideoCourseFragment fragment = new MyVideoCourseFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fields stay null if the fragment was created without newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_video_course;
    }

    /**
     * The loader, the adapter and the span lookup all share this instance and read its state live.
     */
    RequestMyVideoList request = new RequestMyVideoList();

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return request;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new VideoItemAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

            @Override
            public void onRequestResult(NetworkRequest req, NetworkRequest.RequestStatus status, String hint) {
                // The base result handling runs first. The empty view is set up when no items came
                // back, and hidden otherwise.
                super.onRequestResult(req, status, hint);
                if (request.getCount() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    empty.setErrReason("你还没有开设视频课");
                    empty.setmReatry("申请开设课程");
                    // Each empty result installs a fresh listener, and the phone number is read
                    // only when the dialog's positive button is pressed.
                    empty.setmRetryClickListener(new EmptyView2.RetryListener() {
                        @Override
                        public void onRetry() {
                            new android.support.v7.app.AlertDialog.Builder(getActivity()).setMessage("是否拨打客服电话？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // ACTION_CALL places the call directly instead of only
                                            // opening the dialer with the number filled in.
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            Uri data = Uri.parse("tel:" + request.getData().phone);
                                            intent.setData(data);
                                            startActivity(intent);
                                        }
                                    }).create().show();

                        }
                    });
                } else {
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager(Context context) {
                // Cards take one of the two spans, and the loading row takes both.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int count = request.getCount();
                        // For example, 6 unfinished items give realCount 7, so position 6 spans 2;
                        // once the request is finished, realCount is 6 and every position spans 1.
                        int realCount = count + (request.isFinished() || count == 0 ? 0 : 1);
                        // This mirrors getItemCount, which shows no rows while login is needed.
                        if (LoginUtil.needLogin()) {
                            realCount = 0;
                        }
                        //如果是最后一个则占满一行
                        return (request.getCount() == 0 || request.isFinished() || position != (realCount - 1)) ? 1 : 2;
                    }
                });
                return layoutManager;
            }

            // Rows are never copied here; every count, type and item is read from the request when
            // asked for.
            class VideoItemAdapter extends NetworkListAdapter {

                public VideoItemAdapter() {
                    setHasStableIds(true);
                }

                @Override
                public long getItemId(int position) {
                    // Ids equal positions, so an id names an index, not a course.
                    return position;
                }

                /**
                 * item_video_mode is inflated for cards and item_loading for the footer; an
                 * unknown type returns null.
                 */
                public VideoViewHolder createItemHolder(ViewGroup parent, int viewType) {
                    View root = null;
                    if (viewType == TYPE_ITEM) {
                        root = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_mode, parent, false);
                        return new VideoViewHolder(root, viewType);
                    } else if (viewType == TYPE_LOADING) {
                        root = LayoutInflater.from(getActivity()).inflate(R.layout.item_loading, parent, false);
                        return new VideoViewHolder(root, viewType);
                    }
                    return null;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createItemHolder(parent, viewType);
                }

                /**
                 * For example, with 3 unfinished items, getItemCount is 4 and only position 3 is
                 * TYPE_LOADING; with 0 items or a finished request, every position is TYPE_ITEM.
                 */
                @Override
                public int getItemViewType(int position) {
                    //判断最后一条是否是加载更多或者加载失败
                    return request.getCount() == 0 || request.isFinished() || position != getItemCount() - 1 ? TYPE_ITEM : TYPE_LOADING;

                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindItem((VideoViewHolder) holder, position);
                }

                @Override
                public int getItemCount() {
                    // This is 0 while login is needed; otherwise it is the count plus one footer
                    // when items exist and more are pending.
                    int realCount = 0;
                    if (!LoginUtil.needLogin()) {
                        int count = request.getCount();
                        realCount = count + (request.isFinished() || count == 0 ? 0 : 1);
                    }
                    return realCount;
                }

                public void bindItem(VideoViewHolder holder, int position) {
                    // The footer holder has no fields, so only card positions, which all lie below
                    // the request's count, are read and bound.
                    int type = getItemViewType(position);
                    if (type == TYPE_ITEM) {
                        RequestMyVideoList.StructBean.DataBean dataBean = request.getItem(position);
                        holder.titleView.setText(dataBean.name);
                        // Episode total goes in teacher_name and watch count in price; these
                        // layout ids are shared with the live-course cards.
                        holder.teacherNameView.setText("共" + dataBean.total_eposide + "节");
                        ImageLoader.with(getActivity())
                                .load(dataBean.picture)
                                .into(holder.bgView);
                        holder.priceView.setText(dataBean.num_watch + "人");
                    }
                }

                /**
                 * Only card holders look up child views and get a click handler; the footer
                 * holder's fields stay null.
                 */
                class VideoViewHolder extends RecyclerView.ViewHolder {
                    public VideoViewHolder(View itemView, int type) {
                        super(itemView);

                        if (type == TYPE_ITEM) {
                            titleView = (TextView) itemView.findViewById(R.id.title);
                            teacherNameView = (TextView) itemView.findViewById(R.id.teacher_name);
                            bgView = (ImageView) itemView.findViewById(R.id.bg_iv);
                            priceView = (TextView) itemView.findViewById(R.id.price);
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // getAdapterPosition returns NO_POSITION while the holder is
                                    // being removed or is waiting for layout, so such taps are
                                    // ignored.
                                    int position = getAdapterPosition();
                                    if (position == RecyclerView.NO_POSITION) {
                                        return;
                                    }
                                    // The item is read at tap time, so it reflects the request's
                                    // current contents at that position.
                                    RequestMyVideoList.StructBean.DataBean dataBean = request.getItem(position);
                                    Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                                    intent.putExtra("id", dataBean.id);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    TextView titleView;
                    TextView teacherNameView;
                    ImageView bgView;
                    TextView priceView;
                }

            }
        };
    }
}
