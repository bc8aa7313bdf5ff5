/*
 * Shows the live courses returned by a RequestMyLiveList in a two-column grid, with a full-width
 * loading row at the end while the request is unfinished. One request object feeds the loader, the
 * adapter and the span lookup, so item count, view type and span size are all worked out from its
 * current count and finished flag. After each result, an empty request brings up the empty view,
 * whose button opens LiveSettingActivity or a certification page depending on the response's
 * is_certify flag. While LoginUtil.needLogin() is true the adapter reports no rows.
 */
package master.ui.impl.fragment;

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

import master.R;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestMyLiveList;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.LiveSettingActivity;
import master.ui.widget.EmptyView2;
import master.util.ActivityUrlRouter;
import master.util.ImageLoader;
import master.util.LoginUtil;

/**
 * The layout comes from getLayoutId, and the rows, loader and grid manager all come from the list
 * model built in createListModel.
 */
public class MyLiveCourseFragment extends BaseListFragment {


    /**
     * MyLiveCourseFragment_ViewBinding fills this from R.id.emptyView, and onRequestResult reads
     * it; unbind sets it back to null.
     */
    @BindView(R.id.emptyView)
    EmptyView2 empty;
    /**
     * Marks the trailing loading row, while TYPE_ITEM marks a course card; the adapter and holder
     * branch on these two values.
     */
    final static int TYPE_LOADING = 0;
    final static int TYPE_ITEM = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private String TAG = MyLiveCourseFragment.class.getSimpleName();

    public MyLiveCourseFragment() {
        // Required empty public constructor
    }

    /**
     * The strings go into the arguments Bundle, which Android keeps when it recreates the
     * fragment, and onCreate reads them back.
     */
    public static MyLiveCourseFragment newInstance(String param1, String param2) {
        MyLiveCourseFragment fragment = new MyLiveCourseFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There are no arguments when the fragment is built with the empty constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_live_course;
    }

    /**
     * Every hook below reads this request's count, items, data and finished flag at the moment it
     * runs, so the grid follows whatever the latest load left in it.
     */
    RequestMyLiveList request = new RequestMyLiveList();

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return request;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new LiveItemAdapter();
            }

            @Override
            public void onRequestResult(NetworkRequest req, NetworkRequest.RequestStatus status, String hint) {
                // The base result handling runs first. The empty view is set up afterwards when
                // the request holds no items, and hidden otherwise.
                super.onRequestResult(req, status, hint);
                if (request.getCount() == 0) {
                    // When is_certify is true the button leads to live room setup; otherwise it
                    // leads to the certification page.
                    if (request.getData().is_certify) {
                        empty.setVisibility(View.VISIBLE);
                        empty.setErrReason("你还没有开设直播课\n在直播间设置课表信息后即可开课");
                        empty.setmReatry("开通直播间");
                        // Each empty result sets a new listener, so the button acts on the branch
                        // taken most recently.
                        empty.setmRetryClickListener(new EmptyView2.RetryListener() {
                            @Override
                            public void onRetry() {
                                Intent intent = new Intent(getActivity(), LiveSettingActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        empty.setErrReason("你还没有开设直播课\n认证教师后才可以开设直播课");
                        empty.setmReatry("立即认证");
                        empty.setmRetryClickListener(new EmptyView2.RetryListener() {
                            @Override
                            public void onRetry() {
                                // The URL is read from the response at tap time, not when the
                                // listener was set.
                                ActivityUrlRouter.openUrl(getActivity(), request.getData().certify_h5_url);
                            }
                        });
                    }
                } else {
                    // This hides a prompt left over from an earlier empty result once items
                    // arrive.
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager(Context context) {
                // There are two spans per row: a course card takes one and the loading row takes
                // both.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int count = request.getCount();
                        // This counts rows the same way getItemCount does. With 10 items and more
                        // to come, realCount is 11, so position 10 (the loading row) spans 2 and
                        // positions 0 to 9 span 1.
                        int realCount = count + (request.isFinished() || count == 0 ? 0 : 1);
                        // When login is needed the count is forced to zero, matching the adapter,
                        // which then shows no loading row.
                        if (LoginUtil.needLogin()) {
                            realCount = 0;
                        }
                        //如果是最后一个则占满一行
                        return (request.getCount() == 0 || request.isFinished() || position != (realCount - 1)) ? 1 : 2;
                    }
                });
                return layoutManager;
            }

            // The adapter keeps no list of its own; every count, type and item comes from the
            // shared request on demand.
            class LiveItemAdapter extends NetworkListAdapter {

                public LiveItemAdapter() {
                    setHasStableIds(true);
                }

                @Override
                public long getItemId(int position) {
                    // With stable ids on, the id is the index itself, so it follows the position
                    // rather than the course shown there.
                    return position;
                }

                /**
                 * item_video_mode is inflated for a card and item_loading for the footer; any
                 * other view type yields null.
                 */
                public LiveViewHolder createItemHolder(ViewGroup parent, int viewType) {
                    View root = null;
                    if (viewType == TYPE_ITEM) {
                        root = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_mode, parent, false);
                        return new LiveViewHolder(root, viewType);
                    } else if (viewType == TYPE_LOADING) {
                        root = LayoutInflater.from(getActivity()).inflate(R.layout.item_loading, parent, false);
                        return new LiveViewHolder(root, viewType);
                    }
                    return null;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createItemHolder(parent, viewType);
                }

                /**
                 * Only the last row can be TYPE_LOADING, and only while the request has items and
                 * is unfinished. For example, 4 unfinished items give 5 rows, and position 4 is
                 * loading.
                 */
                @Override
                public int getItemViewType(int position) {
                    //判断最后一条是否是加载更多或者加载失败
                    return request.getCount() == 0 || request.isFinished() || position != getItemCount() - 1 ? TYPE_ITEM : TYPE_LOADING;

                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindItem((LiveViewHolder) holder, position);
                }

                @Override
                public int getItemCount() {
                    // Examples: 0 items gives 0, 5 finished items give 5, and 5 unfinished items
                    // give 6.
                    int realCount = 0;
                    if (!LoginUtil.needLogin()) {
                        int count = request.getCount();
                        realCount = count + (request.isFinished() || count == 0 ? 0 : 1);
                    }
                    return realCount;
                }

                public void bindItem(LiveViewHolder holder, int position) {
                    // Only TYPE_ITEM positions are bound. Those positions fall below the request's
                    // count, so getItem receives a valid index.
                    int type = getItemViewType(position);
                    if (type == TYPE_ITEM) {
                        RequestMyLiveList.StructBean.DataBean dataBean = request.getItem(position);
                        holder.titleView.setText(dataBean.title);
                        ImageLoader.with(getActivity())
                                .load(dataBean.pic)
                                .into(holder.bgView);
                        holder.priceView.setText("共" + dataBean.buy_num + "人购买");

                        // State 1 shows the lesson count, 2 shows the live icon, and 3 shows
                        // live_time in the same text view. INVISIBLE keeps the hidden view's
                        // space. Any other value changes neither view, so a recycled holder keeps
                        // what it last showed.
                        switch (dataBean.is_live_state) {
                            case 1:
                                holder.teacherNameView.setVisibility(View.VISIBLE);
                                holder.teacherNameView.setText("共" + dataBean.live_num + "节");
                                holder.livingView.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                holder.livingView.setVisibility(View.VISIBLE);
                                holder.teacherNameView.setVisibility(View.INVISIBLE);
                                break;
                            case 3:
                                holder.teacherNameView.setVisibility(View.VISIBLE);
                                holder.teacherNameView.setText(dataBean.live_time);
                                holder.livingView.setVisibility(View.INVISIBLE);
                                break;
                        }


                    }
                }

                /**
                 * Only course cards look up their child views; a loading holder leaves every field
                 * null, and bindItem skips that type.
                 */
                class LiveViewHolder extends RecyclerView.ViewHolder {
                    public LiveViewHolder(View itemView, int type) {
                        super(itemView);

                        if (type == TYPE_ITEM) {
                            titleView = (TextView) itemView.findViewById(R.id.title);
                            teacherNameView = (TextView) itemView.findViewById(R.id.teacher_name);
                            bgView = (ImageView) itemView.findViewById(R.id.bg_iv);
                            priceView = (TextView) itemView.findViewById(R.id.price);
                            livingView = (ImageView) itemView.findViewById(R.id.living);
                            // Every card opens LiveSettingActivity without passing which course
                            // was tapped.
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), LiveSettingActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    TextView titleView;
                    TextView teacherNameView;
                    ImageView bgView;
                    TextView priceView;
                    ImageView livingView;
                }

            }
        };
    }
}
