/*
 * Shows the videos the user has bought in a RecyclerView, all driven by one RequestBuyedVideo
 * created in the constructor. createListModel hands the base list an anonymous NetworkListImpl
 * that uses this request as its loader. Its adapter reads row count, view types and row data from
 * that same request. After each request result, the bound empty view is shown or hidden, and when
 * nothing was bought it offers a jump to the all-courses screen. onResume refreshes the list model
 * every time the fragment resumes.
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
import master.network.impl.RequestBuyedVideo;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.AllCourseActivity;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.widget.EmptyView2;
import master.util.ImageLoader;
import master.util.LoginUtil;

public class BuyedVideoFragment extends BaseListFragment {
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BuyedVideoFragment.
     */
    public static BuyedVideoFragment newInstance(String param1, String param2) {
        BuyedVideoFragment fragment = new BuyedVideoFragment();
        // The two strings are stored under ARG_PARAM1 and ARG_PARAM2 in the arguments bundle, and
        // onCreate reads them back into mParam1 and mParam2.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String tagName = BuyedVideoFragment.class.getSimpleName();
    /**
     * BuyedVideoFragment_ViewBinding fills this from R.id.emptyView, and onRequestResult shows or
     * hides it after every request result.
     */
    @BindView(R.id.emptyView)
    EmptyView2 empty;
    private String mParam1;
    private String mParam2;
    /**
     * createLoader returns this request, and the adapter reads its count, finished flag and
     * dataList, so adapter positions index dataList directly.
     */
    RequestBuyedVideo videoRequest;

    public BuyedVideoFragment() {
        // Required empty public constructor
        videoRequest = new RequestBuyedVideo();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return videoRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new VideoListAdapter();
            }

            @Override
            public void onRequestResult(NetworkRequest networkRequest, NetworkRequest.RequestStatus status, String content) {
                // The base handling runs first and the count is checked only afterwards, so the
                // empty view reflects the result just processed.
                super.onRequestResult(networkRequest, status, content);

                // With no items, the empty view appears with a message and a button label, and its
                // retry action opens AllCourseActivity with the extra index set to "0". Any
                // non-zero count hides it.
                if (videoRequest.getCount() == 0){
                    empty.setVisibility(View.VISIBLE);
                    empty.setErrReason("没有买过视频课");
                    empty.setmReatry("找课程");
                    empty.setmRetryClickListener(new EmptyView2.RetryListener() {
                        @Override
                        public void onRetry() {
                            Intent intent = new Intent(getActivity(), AllCourseActivity.class);
                            intent.putExtra("index", "0");
                            startActivity(intent);
                        }
                    });
                }else{
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

            class VideoListAdapter extends NetworkListAdapter {
                VideoListAdapter() {
                    // Stable ids are on, but getItemId returns the position, so an id stays with a
                    // row slot rather than with a particular video.
                    setHasStableIds(true);
                }


                @Override
                public long getItemId(int position) {
                    return position;
                }

                /**
                 * Returns a video holder or a loading holder by view type. Any other type yields
                 * null, though getItemViewType only produces these two.
                 */
                public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
                    if (viewType == TYPE_VIDEO) {
                        return new VideoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_video_mode, parent, false), viewType);
                    } else if (viewType == TYPE_LOADING) {
                        return new VideoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_loading, parent, false), viewType);
                    }
                    return null;

                }

                @Override
                public int getItemCount() {
                    // The count stays zero while LoginUtil.needLogin() is true. Otherwise 10
                    // loaded items with more pages give 11 rows, 10 items on the last page give
                    // 10, and 0 items give 0 with no loading row.
                    int count = 0;
                    if (!LoginUtil.needLogin()){
                        count = videoRequest.getCount();
                        // one extra loading row while more pages remain
                        count += (videoRequest.isFinished()||count==0) ? 0 : 1;
                    }
                    return count;
                }


                @Override
                public int getItemViewType(int position) {
                    // Only the last row of a non-empty, unfinished list is a loading row. With 10
                    // items and more to come, getItemCount is 11, position 10 is TYPE_LOADING and
                    // positions 0 to 9 are TYPE_VIDEO.
                    return videoRequest.getCount() == 0 || videoRequest.isFinished() || position != getItemCount() - 1 ? TYPE_VIDEO : TYPE_LOADING;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindVideo((VideoViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return inflateViewHolder(parent, viewType);
                }

                public void bindVideo(VideoViewHolder holder, int position) {
                    // Loading rows have no text or image views, so only video rows are bound.
                    // Because the loading row is always last, a video row's position is also its
                    // dataList index.
                    if (getItemViewType(position) == TYPE_VIDEO) {
                        RequestBuyedVideo.StructBean.DataBean structBean = (RequestBuyedVideo.StructBean.DataBean) videoRequest.dataList.get(position);
                        holder.titleView.setText(structBean.name);
                        holder.teacherNameView.setText(structBean.expire_desc);
                        ImageLoader.with(getActivity())
                                .load(structBean.picture)
                                .into(holder.coverView);
                    }

                }


                class VideoViewHolder extends RecyclerView.ViewHolder {
                    TextView titleView;
                    TextView teacherNameView;
                    ImageView coverView;

                    public VideoViewHolder(View itemView, int viewType) {
                        super(itemView);
                        // Only video rows look up their views and take clicks, so a loading row
                        // leaves these fields null.
                        if (viewType == TYPE_VIDEO) {
                            titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
                            teacherNameView = (TextView) itemView.findViewById(R.id.teacher_name);
                            coverView = (ImageView) itemView.findViewById(R.id.bg_iv);

                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VideoViewHolder.this.onClick();

                                }
                            });

                        }
                    }

                    public void onClick() {
                        int position = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION while the holder has no current
                        // adapter position, for example during removal or before a pending layout,
                        // so the click is dropped then.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        RequestBuyedVideo.StructBean.DataBean structBean = (RequestBuyedVideo.StructBean.DataBean) videoRequest.dataList.get(position);

                        Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                        intent.putExtra("id", structBean.id);
                        startActivity(intent);

                    }
                }

            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buyed_video;
    }

    static final int TYPE_LOADING = 0;
    static final int TYPE_VIDEO = 1;


    @Override
    public void onResume() {
        super.onResume();
        // The list model is refreshed on every resume, not only on first display.
        listModel.refresh();
    }
}
