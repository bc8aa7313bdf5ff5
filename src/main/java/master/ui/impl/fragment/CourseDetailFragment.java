/*
 * Shows a course's details as a RecyclerView list plus a WebView, both fed by a RequestCourseNew
 * taken from ContextScopedCache for the host activity. CourseAdapter builds its rows from that
 * response: a loading row before data arrives, then an optional free-video header with one row per
 * free video, a content row, and a final "more" row when course_html is non-empty. refreshWebView
 * runs on view creation and after each request result to load that HTML and show or hide the
 * WebView. The host activity must implement ScrollableList, which supplies the first row's top
 * padding and the list's scroll listener. setSelectedPosition checks one free-video row and
 * redraws the list.
 */
package master.ui.impl.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import master.R;
import master.inject.ContextScopedCache;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestCourseNew;
import master.ui.base.BaseListFragment;
import master.ui.base.ScrollableList;
import master.ui.widget.CircleStatusView;
import master.util.ActivityUrlRouter;
import master.util.ColorUtil;
import master.util.ImageLoader;

public class CourseDetailFragment extends BaseListFragment {

    RequestCourseNew courseRequest;
    @BindView(R.id.webView)
    WebView mWebView;
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_FREE_HEADER = 2;
    private static final int TYPE_MORE = 3;
    private static final int TYPE_CONTENT = 4;

    private final String tagName = "CourseDetailFragment";
    /**
     * This is an index into free_video for the checked row, or -1 for none. The matching adapter
     * position is one higher because row 0 is the free-video header.
     */
    private int selectedIndex = -1;

    public CourseDetailFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail;
    }

    @Nullable
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshWebView reads courseRequest, which only createLoader assigns, so the loader must
        // already exist here. The host activity must implement ScrollableList or the cast below
        // throws ClassCastException.
        ActivityUrlRouter.setupWebView(mWebView);
        refreshWebView();
        listModel.getRecyclerView().addOnScrollListener(((ScrollableList) getActivity()).getScrollListener());
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // The request comes from ContextScopedCache keyed by the host activity and
                // RequestCourseNew.class rather than being created here.
                courseRequest = ContextScopedCache.getInstance(getActivity(), RequestCourseNew.class);
                return courseRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new CourseAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // The first row is pushed down by the activity's page size. The last row
                        // gets the bottom_menu dimension below it and every other row gets
                        // gap_min, so with 6 rows, position 5 gets bottom_menu and positions 0 to
                        // 4 get gap_min.
                        int pos = parent.getChildAdapterPosition(view);
                        outRect.set(0, pos == 0 ? ((ScrollableList)getActivity()).getPageSize() : 0, 0, (pos + 1 == adapter.getItemCount()) ? getResources().getDimensionPixelSize(R.dimen.bottom_menu) : getResources().getDimensionPixelSize(R.dimen.gap_min));
                    }
                };
            }

            @Override
            public void onRequestResult(NetworkRequest networkRequest, NetworkRequest.RequestStatus status, String content) {
                super.onRequestResult(networkRequest, status, content);
                // Each result also updates the WebView, so it shows or hides in step with the
                // list.
                refreshWebView();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, not just this one. The
        // WebView's own onResume and onPause are called through callWebViewMethod.
        mWebView.resumeTimers();
        callWebViewMethod("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        mWebView.pauseTimers();
        callWebViewMethod("onPause");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (mWebView != null) {
                // The page is replaced by about:blank before destroy. Any exception from either
                // call is printed and swallowed, so view teardown continues.
                mWebView.loadUrl("about:blank");
                mWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up a public no-argument WebView method by name through reflection and invokes it. A
     * null WebView is skipped, and any lookup or invocation failure is printed and ignored.
     */
    private void callWebViewMethod(String methodName) {
        if (mWebView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshWebView() {
        // The WebView is visible only when the request succeeded and course_html is non-empty, and
        // INVISIBLE keeps its layout space. On success the HTML is loaded with an empty base URL
        // as UTF-8, even when it is empty and hidden. Otherwise about:blank is loaded.
        mWebView.setVisibility(courseRequest.isSuccess() && courseRequest.getData().datas.course_html != null && courseRequest.getData().datas.course_html.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (courseRequest.isSuccess()) {
            mWebView.loadDataWithBaseURL("", courseRequest.getData().datas.course_html, "text/html", "UTF-8", null);
        } else {
            mWebView.loadUrl("about:blank");
        }
    }

    public void setSelectedPosition(int position) {
        // Only a change of index redraws the list. The value is a free_video index, and bindItem
        // compares it against position - 1.
        if (position != selectedIndex) {
            selectedIndex = position;
            listModel.updateView(null);
        }
    }

    class CourseAdapter extends NetworkListImpl.NetworkListAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CourseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * Maps each of the five view types to its own layout, and any other type returns null.
         */
        public CourseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            Log.i(tagName, "viewType:" + viewType);
            if (viewType == TYPE_LOADING) {
                return new CourseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_loading, parent, false), viewType);
            } else if (viewType == TYPE_FREE_HEADER) {
                return new CourseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_course_detail_free, parent, false), viewType);
            } else if (viewType == TYPE_VIDEO) {
                return new CourseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_course_directory_free, parent, false), viewType);
            } else if (viewType == TYPE_CONTENT) {
                return new CourseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_course_detail_content, parent, false), viewType);
            } else if (viewType == TYPE_MORE) {
                return new CourseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_course_detail_more, parent, false), viewType);
            }
            return null;
        }

        public void bindItem(CourseViewHolder holder, int position) {
            // Only video and content rows carry data, so the loading, header and more rows are
            // left as inflated.
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_VIDEO) {
                //目录
                RequestCourseNew.StructBean.DataBean.FreeVideoBean freeVideoBean = courseRequest.getData().datas.free_video.get(position - 1);
                holder.titleView.setText(freeVideoBean.curr_episode + ". " + freeVideoBean.name);
                holder.toggleView.setChecked(position - 1 == selectedIndex);
                holder.titleView.setChecked(position - 1 == selectedIndex);
                // Progress maps to one of three statuses: 100 or more gives 2, 0 or less gives 0,
                // and anything between gives 1, so 45 gives 1.
                holder.progressView.setStatus(freeVideoBean.learn_progress_rate >= 100 ? 2 : (freeVideoBean.learn_progress_rate <= 0 ? 0 : 1));
            } else if (itemViewType == TYPE_CONTENT) {
                //内容
                try {
                    // A failure converting course_arrange is printed and skipped, so the remaining
                    // fields are still filled.
                    holder.updateInfoView.setText(Html.fromHtml(courseRequest.getData().datas.info.course_arrange));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new TagAdapter over student_label is set on every bind.
                holder.tagGrid.setAdapter(new TagAdapter(getActivity(), courseRequest.getData().datas.info.student_label));
                holder.destinationView.setText(ColorUtil.format(courseRequest.getData().datas.info.purpose, ""));
                holder.featureView.setText(courseRequest.getData().datas.info.introduction);
                ImageLoader.with(getActivity())
                        .load(courseRequest.getData().datas.teacher_info.avatar)
                        .placeholder(R.drawable.ic_launcher)
                        .into(holder.faceView);
                holder.nameView.setText(courseRequest.getData().datas.teacher_info.teacher_name);
                holder.honorView.setText(courseRequest.getData().datas.teacher_info.teacher_title);
                holder.contentView.setText(courseRequest.getData().datas.teacher_info.teacher_intro);
            }
        }

        @Override
        public int getItemCount() {
            // One row exists before any data arrives, as the loading row, and it remains
            // afterwards as the content row. A non-empty free_video list adds a header plus one
            // row per video, and non-empty course_html adds the more row, so 3 free videos and
            // some HTML give 1 + 4 + 1 = 6.
            int count = 1;
            if (courseRequest.getData() != null) {
                if (courseRequest.getData().datas.free_video != null && courseRequest.getData().datas.free_video.size() > 0)
                    count += 1 + courseRequest.getData().datas.free_video.size();
                if (courseRequest.getData().datas.course_html != null && courseRequest.getData().datas.course_html.length() > 0)
                    count += 1;
                Log.i(tagName, "count:" + count);
            }
            return count;
        }


        @Override
        public int getItemViewType(int position) {
            // Chooses the type by position: 0 with no data is loading, 0 with free videos is the
            // header, and 1 up to the free_video size are videos. The last row is more when
            // course_html is non-empty, and the rest is content. With 3 videos and HTML over 6
            // rows, 0 is the header, 1 to 3 are videos, 4 is content and 5 is more.
            return position == 0 && courseRequest.getData() == null ? TYPE_LOADING :
                    (position == 0 && courseRequest.getData().datas.free_video != null && courseRequest.getData().datas.free_video.size() > 0 ? TYPE_FREE_HEADER :
                            (courseRequest.getData().datas.free_video != null && courseRequest.getData().datas.free_video.size() > 0 && position <= courseRequest.getData().datas.free_video.size() ? TYPE_VIDEO :
                                    (courseRequest.getData().datas.course_html != null && courseRequest.getData().datas.course_html.length() > 0 && (position + 1) == getItemCount() ? TYPE_MORE : TYPE_CONTENT)));
        }
    }

    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckedTextView toggleView;

        CircleStatusView progressView;

        CheckedTextView titleView;

        TextView updateInfoView;

        GridView tagGrid;

        TextView destinationView;
        TextView featureView;

        ImageView faceView;
        TextView nameView;
        TextView honorView;
        TextView contentView;
        View teacherMoreView;

        public CourseViewHolder(View itemView, int type) {
            super(itemView);
            // Only video and content rows look up their child views and register this holder as a
            // click listener, so other types keep null fields.
            if (type == TYPE_VIDEO) {
                toggleView = (CheckedTextView) itemView.findViewById(R.id.toggle);
                progressView = (CircleStatusView) itemView.findViewById(R.id.progress);
                titleView = (CheckedTextView) itemView.findViewById(scrollviewpager.R.id.title);
                itemView.setOnClickListener(this);
            } else if (type == TYPE_CONTENT) {
                updateInfoView = (TextView) itemView.findViewById(R.id.update_info);
                tagGrid = (GridView) itemView.findViewById(R.id.tag_list);

                destinationView = (TextView) itemView.findViewById(R.id.destination);
                featureView = (TextView) itemView.findViewById(R.id.feature);

                teacherMoreView = itemView.findViewById(R.id.teacher_more);
                faceView = (ImageView) itemView.findViewById(R.id.face);
                nameView = (TextView) itemView.findViewById(R.id.name);
                honorView = (TextView) itemView.findViewById(R.id.honor);
                contentView = (TextView) itemView.findViewById(R.id.content);
                teacherMoreView.setOnClickListener(this);
            }

        }


        @Override
        public void onClick(View v) {

        }


    }

    /**
     * Feeds the tag grid one item_tag_mode view per string in the list, and getItemId gives 0 for
     * every tag.
     */
    public class TagAdapter extends BaseAdapter {

        List<String> tags = null;

        Context context = null;

        LayoutInflater inflater = null;

        public TagAdapter(Context context, ArrayList<String> tagList) {
            super();
            this.tags = tagList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagViewHolder tagHolder;
            // A recycled convertView carries its TagViewHolder in its tag, so views are looked up
            // only when a new one is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tag_mode, parent, false);
                tagHolder = new TagViewHolder(convertView);
                convertView.setTag(tagHolder);
            } else {
                tagHolder = (TagViewHolder) convertView.getTag();
            }
            tagHolder.bindTag(tags.get(position));
            return convertView;
        }

        public class TagViewHolder {

            public TagViewHolder(View view) {
                tagView = (TextView) view.findViewById(R.id.tag);
            }

            public void bindTag(String tag) {
                tagView.setText(tag);
            }

            public TextView tagView;

        }
    }
}
